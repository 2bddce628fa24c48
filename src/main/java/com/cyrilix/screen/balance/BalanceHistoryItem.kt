/*
 * Draws one planned balance entry as a white rounded card in a lazy list, looked up by index in
 * the shared items list. The card has a header row with the name and an optional underlined
 * receipt link, then an optional description, then a footer row with the date and the signed
 * amount. The receipt link gets its click handling from NoRippleClickableModifier, which runs
 * OpenReceiptAction to open the entry's receipt.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.balance.BalancePlanned
import com.cyrilix.superapp.view.dpToSp

/**
 * One instance serves every row, and invoke is called with each row's index.
 */
internal class BalanceHistoryItem(
	val items: List<BalancePlanned>,
	val activity: BalanceActivity,
	)
{

	@Composable
	operator fun invoke(scope: LazyItemScope, i: Int)
	{
		// i must lie within items, otherwise the lookup throws IndexOutOfBoundsException.
		val item = items[i]

		// The padding before clip and background spaces the cards apart, while the padding after
		// background insets the content inside the card.
		Column(
			modifier = Modifier
				.padding(start = 16.dp,
					end = 16.dp,
					top = 4.dp,
					bottom = 4.dp)
				.clip(shape = RoundedCornerShape(20.dp))
				.fillMaxWidth()
				.wrapContentHeight()
				.background(colorResource(id = R.color.white))
				.padding(16.dp))
		{

			Row(verticalAlignment = Alignment.CenterVertically)
			{
				Text(item.name,
					modifier = Modifier.padding(end = 16.dp),
					color = colorResource(id = R.color.text),
					fontSize = 20.dp.dpToSp(),
					fontWeight = FontWeight.Bold)

				// Weight 1 makes the spacer take the leftover width, which pushes the receipt link
				// to the right end of the row.
				Spacer(modifier = Modifier
					.fillMaxWidth()
					.weight(1.0f))

				// The link appears only for a non-null, non-empty receiptUrl, so the click action
				// always has some string to parse.
				if(!item.receiptUrl.isNullOrEmpty())
				{
					Text(stringResource(R.string.cash_receipt),
						modifier = Modifier
							.padding(top = 4.dp)
							.composed { NoRippleClickableModifier(activity, item)(this) },
						color = colorResource(R.color.grey),
						fontSize = 13.dp.dpToSp(),
						textDecoration = TextDecoration.Underline
					)
				}
			}

			// A null description leaves out the whole line, but an empty string still adds a
			// padded empty Text.
			item.description?.let {
				Text(it,
					modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
					color = colorResource(id = R.color.text),
					fontSize = 13.dp.dpToSp())
			}

			Row(verticalAlignment = Alignment.CenterVertically)
			{
				// The amount fills the rest of the row and is right-aligned; a value of "-150"
				// starts with '-', so it gets the root colour.
				Text(item.date,
					modifier = Modifier.padding(top = 4.dp),
					color = colorResource(id = R.color.grey),
					fontSize = 13.dp.dpToSp())

				// Negative amounts use a different colour than incoming ones
				Text(stringResource(R.string.monthly_price_currency, item.value, item.currency),
					modifier = Modifier.fillMaxWidth(),
					color = colorResource(id = if(item.value[0].toString() == "-") R.color.root else R.color.green),
					fontSize = 16.dp.dpToSp(),
					textAlign = TextAlign.End)
			}

		}
	}
}
