/*
 * Maps each connector kind's string key to a string resource for its title and a color resource.
 */
package com.cyrilix.superapp.adapter.charging

import com.cyrilix.R

enum class StateFormat(val state: String, val title: Int, val color: Int) {
    CABLE("cable", R.string.cable, R.color.cable),
    SOCKET("socket",R.string.socket,  R.color.purple_socket);
}
