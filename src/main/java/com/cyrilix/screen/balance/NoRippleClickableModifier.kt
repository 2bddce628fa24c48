/*
 * Wraps a modifier in a click handler that shows no ripple or other indication, and clicking it
 * runs OpenReceiptAction for the given activity and entry.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrilix.coreviewmodel.data.balance.BalancePlanned

internal class NoRippleClickableModifier(
	val activity: BalanceActivity,
	val item: BalancePlanned,
	)
{
	/**
	 * The interaction source is remembered so that it survives recomposition.
	 */
	@Composable
	operator fun invoke(modifier: Modifier) =
		modifier.clickable(
			remember { MutableInteractionSource() },
			indication = null,
			onClick = OpenReceiptAction(activity, item))
}
