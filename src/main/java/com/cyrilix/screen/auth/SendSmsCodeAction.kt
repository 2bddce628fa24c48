/*
 * Callback that forwards the send SMS code click to the activity's view model.
 */
package com.cyrilix.screen.auth

class SendSmsCodeAction(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.onSendSmsCodeClick()
    }
}
