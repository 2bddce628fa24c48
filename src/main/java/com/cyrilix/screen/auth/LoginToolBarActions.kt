package com.cyrilix.screen.auth

import unnamed.getCallCenter

/** The toolbar's hotline icon: the dialer with the call centre's number. */
internal class ToolBarFirstAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() = getCallCenter(activity)
}

/** The toolbar's other action: leaves the login. */
internal class ToolBarSecondAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
