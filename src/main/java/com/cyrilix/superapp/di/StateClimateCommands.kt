/*
 * Lists climate commands. Each pairs a numeric command code and its reverse code with a drawable
 * for each state, and findByField turns a received code back into its entry. Every entry uses the
 * same icon for both states, and only OFF_OUT_CLIMATE has two distinct codes.
 */
package com.cyrilix.superapp.di

import com.cyrilix.R

enum class StateClimateCommands(val type: Int, val typeReverse: Int, val icon: Int, val iconReverse: Int)  {
    AUTO_CLIMATE(10, 10, R.drawable.auto_climate, R.drawable.auto_climate),
    OFF_ON(11, 11, R.drawable.off, R.drawable.off),
    AC_CLIMATE(12, 12, R.drawable.ac_climate, R.drawable.ac_climate),
    ON_OUT_CLIMATE(13, 13, R.drawable.out_climate, R.drawable.out_climate),
    FRONT_CLIMATE(14, 14, R.drawable.front_climate, R.drawable.front_climate),
    BACK_CLIMATE(15, 15, R.drawable.back_climate, R.drawable.back_climate),
    IC_PTC(34, 34, R.drawable.ic_ptc, R.drawable.ic_ptc),
    /**
     * Shares the out_climate icon with ON_OUT_CLIMATE but uses its own codes, 77 forward and 78
     * reverse.
     */
    OFF_OUT_CLIMATE(77, 78, R.drawable.out_climate, R.drawable.out_climate),
    SYNC(76, 76, R.drawable.sync, R.drawable.sync);

    companion object {
        /**
         * Matches on type only, so the reverse code 78 and any unknown code both return null.
         */
        fun findByField(fieldValue: Int): StateClimateCommands? {
            return values().firstOrNull { it.type == fieldValue }
        }
    }

}

//AC  - 12
//ON_OUT - 13
//FRONT_CLAMA- 14
//BACK_CLAMA- 15
//IC_PTC - 34
//OFF_OUT - 77
//KEY_DOOR - 3
//FOR_TRUNK - 62
