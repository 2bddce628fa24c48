/*
 * Opens an entry's receipt URL in a light-themed Custom Tab launched from the balance activity.
 */
package com.cyrilix.screen.balance

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.cyrilix.coreviewmodel.data.balance.BalancePlanned

internal class OpenReceiptAction(val activity: BalanceActivity, val item: BalancePlanned): Function0<Unit>
{
	/**
	 * Builds a new intent on each click.
	 */
	override fun invoke()
	{
		CustomTabsIntent.Builder().setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT).build().also()
		{
			it.launchUrl(activity, Uri.parse(item.receiptUrl))
		}
	}
}
