/*
 * Renders the body of a bottom sheet that sets a text filter, in one of two modes chosen by
 * stateCalendar. In mode 0 it shows a year pager and a month pager, and confirming writes the
 * picked "month year" text into textFilter. In any other mode it shows a Material3 date range
 * picker that allows no future days; confirming stores the start and end millis in the two long
 * states and writes a "dd.MM.yyyy - dd.MM.yyyy" range into textFilter. Every way of closing sets
 * sheetState to 0 and hides sheetTopState through scope. A lifecycle observer closes the sheet the
 * same way on ON_STOP.
 */
package com.cyrilix.screen.balance

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns all the state objects passed in, and this class only reads and writes them. So
 * the filter text, the stored range and the sheet flags live on after this content leaves
 * composition.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
internal class BalanceActivityOnCreate14(
    private val stateCalendar: MutableState<Int>,
    private val activity: BalanceActivity,
    private val sheetState: MutableState<Int>,
    private val scope: CoroutineScope,
    private val sheetTopState: ModalBottomSheetState,
    private val textFilter: MutableState<String>,
    private val dateRangePickerState: DateRangePickerState,
    private val datePickerColors: DatePickerColors,
    private val startDateDelegate: MutableLongState,
    private val endDateDelegate: MutableLongState
) {
    /**
     * Reads stateCalendar.value during composition, so a change to it recomposes this content into
     * the other mode.
     */
    @Composable
    fun invoke(
        columnScope: ColumnScope
    ) {
        // Only 0 picks the year and month pagers; every other value shows the date range picker.
        if (stateCalendar.value == 0) {
            // The year pager opens on page 0, so the first entry of this list is shown first. The
            // preview and confirm text index this list by currentPage, which assumes it has at
            // least one entry.
            val years = activity.getYearsList()
            // Page indices of monthGallery map straight onto this resource array.
            val months = activity.getResources().getStringArray(R.array.months).toList()
            // The page count lambda returns years.size, so the pager always has one page per
            // listed year.
            val gallery =
                rememberPagerState(
                    initialPage = 0,
                    initialPageOffsetFraction = 0.0f
                ) { years.size }
            // Calendar.MONTH is zero-based (January is 0), so it is used directly as a page index.
            // For example, in March the month pager opens on page 2.
            val monthGallery =
                rememberPagerState(
                    initialPage = Calendar.getInstance().get(Calendar.MONTH),
                    initialPageOffsetFraction = 0.0f
                ) { months.size }
            // Both pagers use this padding with 150.dp pages, so the current page sits centred and
            // its neighbours peek in at the sides.
            val contentPaddingCentered = activity.getCenteredContentPadding(150.dp)

            // The effect is keyed on the lifecycle owner, so the observer is registered again if
            // the owner changes. onDispose removes it once this content leaves composition.
            val lifeCycle = LocalLifecycleOwner.current
            DisposableEffect(lifeCycle) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        // Takes the same closing steps as Cancel: it resets sheetState and hides
                        // the sheet. The filter text is left unchanged.
                        Lifecycle.Event.ON_STOP -> {
                            sheetState.value = 0
                            // hide() is a suspend function, so it must be launched on scope rather
                            // than called from the observer callback.
                            scope.launch { sheetTopState.hide() }
                        }
                        else -> {}
                    }
                }
                lifeCycle.lifecycle.addObserver(observer)
                onDispose {
                    lifeCycle.lifecycle.removeObserver(observer)
                }
            }
            Column(
                Modifier.padding(top = 28.dp), horizontalAlignment = Alignment.End
            ) {
                HorizontalPager(
                    state = gallery,
                    contentPadding = contentPaddingCentered,
                    pageSize = PageSize.Fixed(150.dp),
                    pageSpacing = 0.dp
                ) { page ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .graphicsLayer {
                                // Pages shrink and fade the further they are from the centre
                                val pageOffset =
                                    ((gallery.currentPage - page) + gallery.currentPageOffsetFraction).absoluteValue
                                // pageOffset is how far this page is from the scroll position,
                                // measured in pages. With currentPage 3, offset fraction 0.25 and
                                // page 4: |(3-4)+0.25| = 0.75, so fraction = 0.25 and scale = 0.9
                                // + 0.1*0.25 = 0.925. Pages one or more away clamp to a scale of
                                // 0.9.
                                lerp(
                                    start = 0.9f,
                                    stop = 1f,
                                    fraction = 1f - pageOffset.coerceIn(0f, 1f)
                                ).also { scale ->
                                    this.scaleX = scale
                                    // Both axes get the same value so the label keeps its
                                    // proportions while shrinking.
                                    this.scaleY = scale
                                }
                                // Uses the same fraction as the scale. In the example above, alpha
                                // = 0.5 + 0.5*0.25 = 0.625, and it bottoms out at 0.5.
                                alpha = lerp(
                                    start = 0.5f,
                                    stop = 1f,
                                    fraction = 1f - pageOffset.coerceIn(0f, 1f)
                                )
                            }
                            .padding(vertical = 16.dp, horizontal = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each entry is shown through toString.
                        Text(
                            text = years[page].toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(),
                            color = colorResource(id = R.color.text),
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // The month pager repeats the year pager's layout and fade, driven by monthGallery
                // instead.
                HorizontalPager(
                    state = monthGallery,
                    contentPadding = contentPaddingCentered,
                    pageSize = PageSize.Fixed(150.dp),
                    pageSpacing = 0.dp
                ) { page ->

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .graphicsLayer {
                                // This is the same distance formula as for years, so both pagers
                                // animate alike.
                                val pageOffset =
                                    ((monthGallery.currentPage - page) + monthGallery.currentPageOffsetFraction).absoluteValue
                                lerp(
                                    start = 0.9f,
                                    stop = 1f,
                                    fraction = 1f - pageOffset.coerceIn(0f, 1f)
                                ).also { scale ->
                                    this.scaleX = scale
                                    this.scaleY = scale
                                }
                                alpha = lerp(
                                    start = 0.5f,
                                    stop = 1f,
                                    fraction = 1f - pageOffset.coerceIn(0f, 1f)
                                )
                            }
                            .padding(vertical = 16.dp, horizontal = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = months[page],
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(id = R.color.text),
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                // Holds a live preview of the chosen period on the left and the action buttons
                // pushed to the right.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // currentPage is state read during composition, so this preview recomposes as
                    // either pager scrolls. It uses the same format as the confirm button, so the
                    // filter matches what was shown.
                    Text(
                        text = stringResource(
                            R.string.g_dote,
                            months[monthGallery.currentPage] + " " + years[gallery.currentPage]
                        ),
                        fontSize = 18.dp.dpToSp(),
                        fontWeight = FontWeight.SemiBold,
                        color = colorResource(id = R.color.text),
                        modifier = Modifier.padding(start = 16.dp),
                    )
                    // The weighted spacer takes all the free width, which pushes the button group
                    // to the end of the row.
                    Spacer(Modifier.fillMaxWidth().weight(1f))
                    // The clip comes before the background, so the background is drawn in the pill
                    // shape. The last padding then spaces the buttons inside it.
                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp, end = 16.dp, bottom = 24.dp)
                            .clip(CircleShape)
                            .background(colorResource(id = R.color.bg))
                            .padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.Top
                    ) {

                        // Cancel closes the sheet without touching textFilter.
                        TextButton(onClick = {
                            sheetState.value = 0
                            scope.launch { sheetTopState.hide() }
                        },
                            content = {
                                Text(
                                    stringResource(R.string.app_cancel),
                                    color = colorResource(R.color.purple_500),
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        )
                        // onClick is not composable, so stringResource cannot be used here, and
                        // activity.getString builds the same text instead.
                        TextButton(onClick = {
                            // The chosen month and year become the filter text
                            textFilter.value = activity.getString(
                                R.string.g_dote,
                                months[monthGallery.currentPage] + " " + years[gallery.currentPage]
                            )
                            sheetState.value = 0
                            scope.launch { sheetTopState.hide() }
                        }, content = {
                            Text(
                                stringResource(R.string.yes),
                                color = colorResource(R.color.purple_500),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        })

                    }
                }
            }
        } else {
            // The picker state comes from the caller, so a range picked earlier stays selected
            // when the sheet is reopened.
            val datePickerState = dateRangePickerState

            Box(
                contentAlignment = Alignment.BottomEnd
            ) {
                // Read again on each recomposition. Because the remember below is keyed on this
                // value, the validator is rebuilt whenever the time has moved on.
                val currentTimeMillis = System.currentTimeMillis()
                // The validator rejects any day whose millis are later than now, so future days
                // cannot be selected. Title, headline and the input-mode toggle are hidden, and
                // the height is fixed at 420.dp.
                DateRangePicker(
                    modifier = Modifier.height(420.dp),
                    state = datePickerState,
                    dateValidator = remember(currentTimeMillis) {
                        { date: Long -> date <= currentTimeMillis }
                    },
                    title = null,
                    headline = null,
                    showModeToggle = false,
                    colors = datePickerColors,
                )
                // The Box uses BottomEnd alignment, so this button group sits over the
                // bottom-right corner of the picker.
                Row(
                    modifier = Modifier
                        .padding(end = 16.dp, bottom = 24.dp)
                        .clip(CircleShape)
                        .background(colorResource(id = R.color.bg))
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // Cancel leaves the stored start and end millis and the filter text as they
                    // were.
                    TextButton(onClick = {
                        sheetState.value = 0
                        scope.launch { sheetTopState.hide() }
                    },
                        content = {
                            Text(
                                stringResource(R.string.app_cancel),
                                color = colorResource(R.color.purple_500),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    )
                    // With no start date selected, nothing is stored and the filter is unchanged,
                    // but the sheet still closes.
                    TextButton(
                        onClick = {
                            val start = datePickerState.selectedStartDateMillis
                            if (start != null) {
                                // The picker reports millis for a selected day as UTC midnight.
                                startDateDelegate.longValue = start
                                // With only a start day picked, the end falls back to it, so a
                                // single-day range shows the same date on both sides.
                                endDateDelegate.longValue = datePickerState.selectedEndDateMillis ?: start
                                // A new formatter is built on each confirm, because
                                // SimpleDateFormat holds mutable state.
                                val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                                // The millis mark UTC midnight, so formatting in UTC keeps the
                                // shown day from slipping to the previous day in time zones behind
                                // UTC.
                                format.timeZone = TimeZone.getTimeZone("UTC")
                                // Formats the values just written to the delegates, so the text
                                // always matches the stored range.
                                textFilter.value = format.format(Date(startDateDelegate.longValue)) +
                                        " - " + format.format(Date(endDateDelegate.longValue))
                            }
                            sheetState.value = 0
                            scope.launch { sheetTopState.hide() }
                        }, content = {
                            Text(
                                stringResource(R.string.yes),
                                color = colorResource(R.color.purple_500),
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        })

                }
            }
        }
    }
}
