/*
 * Each call reads the policy_url string resource and opens that address through the Compose
 * UriHandler.
 */
package com.cyrilix.screen.balance

import androidx.compose.ui.platform.UriHandler
import com.cyrilix.R

class AddingBalanceActivitySetPolicyTextLambda(
    private val uriHandler: UriHandler,
    private val activity: AddingBalanceActivity,
) : Function0<Unit> {
    override fun invoke() {
        val link = activity.resources.getString(R.string.policy_url)
        uriHandler.openUri(link)
    }
}
