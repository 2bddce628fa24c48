/*
 * Shows a full-screen review prompt. It first asks for a one-to-five star rating, then switches to
 * either a store-review view or a support-chat view depending on the score. Two remembered
 * integers drive it: the star count fills the stars and colours the main button, and the view
 * index picks every text and what the main button does. Pressing the button in the rating view
 * moves to view 1 for scores 4 or 5, or to view 2 for scores 1 to 3, and reports the score through
 * stepFirstListener. The top-right text closes the prompt from any view and writes a preference
 * value, as the body itself also does when it composes.
 */
package com.cyrilix.superapp.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.noRippleClickable

/**
 * The callbacks are invoked only from click handlers. stepFirstListener receives the chosen star
 * count when leaving the rating view, stepLastListener is called from the store view, and
 * closeListener is called from the top text and after launching the chat app.
 */
@Composable
fun ReviewsStar(
    context: Context,
    stepFirstListener: (Int) -> Unit,
    stepLastListener: () -> Unit,
    closeListener: () -> Unit
) {
    // Selected star count, where 0 means none chosen yet. Star taps set it to a value from 1 to 5,
    // and remember keeps it across recompositions.
    val stateReviewsStar = remember { mutableStateOf(0) }
    // Index of the shown view: 0 is rating, 1 is store review, 2 is support chat. Only the main
    // button's handler changes it, and only while it is 0, so views 1 and 2 are final.
    val stateReviewsView = remember { mutableStateOf(0) }
    // Whenever this body runs, PROBABILITY_REVIEWS in the private USER preferences is set to 4.
    // apply() writes asynchronously, and the close handler later overwrites the value with 20.
    val sharedPreferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putFloat("PROBABILITY_REVIEWS", 4f);
    editor.apply()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white))
    ) {
        // The label follows the view index: another_time in view 1, close in view 2, skip
        // otherwise. The click behaviour is identical in all three views.
        Text(
            text = if (stateReviewsView.value == 1) stringResource(R.string.another_time) else if (stateReviewsView.value == 2) stringResource(R.string.close) else stringResource(R.string.skip),
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .noRippleClickable {
                    // The preference write comes after closeListener inside the same lambda, so it
                    // still runs once the callback returns. It replaces the 4 stored on
                    // composition with 20.
                    closeListener()
                    val closeEditor = context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                    closeEditor.putFloat("PROBABILITY_REVIEWS", 20f);
                    closeEditor.apply()
                },
            color = colorResource(R.color.mid_gray),
            textAlign = TextAlign.End,
            fontSize = dpToSp(17.dp),
            fontWeight = FontWeight.Normal,
        )
        // This spacer and the one above the button take equal weight, splitting the leftover
        // height so the image and texts sit centred between the top text and the button.
        Spacer(modifier = Modifier
            .weight(1f)
            .fillMaxWidth())
        Image(
            painter = painterResource(R.drawable.reviews_notifications),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp),
            contentScale = ContentScale.FillHeight,
        )
        // The heading and the paragraph below switch on the same index with the same three cases
        // as the top label.
        Text(
            text = if (stateReviewsView.value == 1) stringResource(R.string.thank_you_so_much_your_assessment) else if (stateReviewsView.value == 2) stringResource(R.string.thank_your_assessment) else stringResource(R.string.thank_you_using_our_electric_car_charging_app),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.Text_Primary),
            fontSize = dpToSp(22.dp),
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = if (stateReviewsView.value == 1) stringResource(R.string.would_it_difficult_for_you_leave_review_us_on_apps_store_page) else if (stateReviewsView.value == 2) stringResource(R.string.try_provide_you_with_best_service_your_opinion_very_important_us) else stringResource(R.string.will_glad_if_you_leave_assessment_work_our_service),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 28.dp),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.Text_Primary),
            fontSize = dpToSp(17.dp),
            fontWeight = FontWeight.Normal,
        )
        // Stars are drawn only in the rating view. The chosen count stays in stateReviewsStar
        // after the view changes, which keeps the button coloured.
        if (stateReviewsView.value == 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Star n uses the filled drawable when the count is at least n, so tapping the
                // third star fills stars 1 to 3. Taps set the count rather than toggling it, so
                // tapping the same star again changes nothing.
                Icon(
                    painter = painterResource(if (stateReviewsStar.value < 1) R.drawable.star_reviews else R.drawable.star_reviews_on),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .noRippleClickable {
                            stateReviewsStar.value = 1
                        },
                    tint = colorResource(R.color.root),
                )
                Icon(
                    painter = painterResource(if (stateReviewsStar.value < 2) R.drawable.star_reviews else R.drawable.star_reviews_on),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .noRippleClickable {
                            stateReviewsStar.value = 2
                        },
                    tint = colorResource(R.color.root),
                )
                Icon(
                    painter = painterResource(if (stateReviewsStar.value < 3) R.drawable.star_reviews else R.drawable.star_reviews_on),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .noRippleClickable {
                            stateReviewsStar.value = 3
                        },
                    tint = colorResource(R.color.root),
                )
                Icon(
                    painter = painterResource(if (stateReviewsStar.value < 4) R.drawable.star_reviews else R.drawable.star_reviews_on),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .noRippleClickable {
                            stateReviewsStar.value = 4
                        },
                    tint = colorResource(R.color.root),
                )
                Icon(
                    painter = painterResource(if (stateReviewsStar.value < 5) R.drawable.star_reviews else R.drawable.star_reviews_on),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .noRippleClickable {
                            stateReviewsStar.value = 5
                        },
                    tint = colorResource(R.color.root),
                )
            }
        }
        Spacer(modifier = Modifier
            .weight(1f)
            .fillMaxWidth())
            // The colour stays grey until a star is chosen, but clicks are still handled. With a
            // count of 0 in view 0 neither range in the else branch matches, so nothing happens.
            // The bottom padding adds getNavigationBarHeightInDp to 16 dp so the button stays
            // above the navigation bar.
            ButtonColor(
                if (stateReviewsStar.value == 0) R.color.mid_gray else R.color.button_color,
                textColor = R.color.button_colorless,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 28.dp,
                        end = 16.dp,
                        bottom = 16.dp + getNavigationBarHeightInDp(
                            context
                        )
                    )
                    .fillMaxWidth(),
                null,
                text = if (stateReviewsView.value == 1) stringResource(R.string.open_store) else if (stateReviewsView.value == 2) stringResource(R.string.open_telegram) else stringResource(R.string.send_feedback),
                onClick = {
                    when (stateReviewsView.value) {
                        // In the store view, the next step is left entirely to the caller.
                        1 -> stepLastListener();
                        2 -> {
                            // In the support view, the chat address is opened with ACTION_VIEW and
                            // setPackage limits resolution to the messenger's package. The prompt
                            // is then closed.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setData(Uri.parse("http://telegram.me/ExampleHelpdesk"))
                            intent.setPackage("org.telegram.messenger");
                            context.startActivity(intent)
                            closeListener()
                        };
                        else -> {
                            // For 2 stars the handler switches to view 2 and calls
                            // stepFirstListener(2). For 5 stars it switches to view 1 and calls
                            // stepFirstListener(5). Counts outside 1..5, which here means only 0,
                            // fall through both checks.
                            if (stateReviewsStar.value in 1..3) {
                                stateReviewsView.value = 2;
                                stepFirstListener(stateReviewsStar.value);
                            } else if (stateReviewsStar.value in 4..5) {
                                stateReviewsView.value = 1;
                                stepFirstListener(stateReviewsStar.value);
                            }
                        }
                    }
                },
                style = TextStyle(
                    fontSize = dpToSp(17.dp),
                    fontWeight = FontWeight(600),
                    lineHeight = dpToSp(22.dp),
                ),
            )
    }
}
