package com.cyrilix.adapter.items

/**
 * A dialog button: its text, an optional icon and what a tap does.
 */
class ButtonDialog(
    val text: String,
    val icon: Int? = null,
    onClick: (() -> Unit)? = null
) {
    val onButtonClicked: (() -> Unit)? = onClick
}
