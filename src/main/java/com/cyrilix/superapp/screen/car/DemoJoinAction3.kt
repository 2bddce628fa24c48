/*
 * A callback that hands the activity's demoData to setDemo with "join".
 */
package com.cyrilix.superapp.screen.car

class DemoJoinAction3(private val activity: AutoActivity) : () -> Unit {

    override fun invoke() {
        activity.autoViewModel.setDemo(activity.demoData, "join")
    }

}
