/*
 * Shared Jetpack Compose building blocks: an app bar with a centred title, a calendar wrapper, a
 * time picker built from endless scrolling drums, a percentage slider with a lower bound, result
 * and success screens, loaders and small text rows. Most composables take plain values and
 * callbacks and keep no state of their own. The time picker and the slider write the user's choice
 * into a MutableState that the caller owns. timeState builds the first "HH:mm" string, which
 * timeDrum then overwrites from the rows that LazyColumnDrum reports. The result screens share
 * ButtonColor and itemParameter for their buttons and rows.
 */
package com.cyrilix.view

import android.app.Activity
import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.common.KalendarKonfig
import com.cyrilix.common.KalendarSelector
import com.cyrilix.common.KalendarStyle
import com.cyrilix.common.YearRange
import com.cyrilix.common.data.KalendarEvent
import com.cyrilix.common.theme.KalendarShape
import com.cyrilix.coreviewmodel.data.charging.alien.FixAlienStation
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.ui.Kalendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Material top app bar with a bold title centred in a full-width column. The icon colours are
 * resource ids: a null color falls back to Text_Primary, and a null navigationColor falls back to
 * inactive_button. Note that the right icon is also tinted with navigationColor, not with color.
 */
@Composable
fun ToolBar(
    title: String,
    back: () -> Unit,
    modifier: Modifier = Modifier,
    showNavigationIcon: Boolean = true,
    backgroundColor: Color = colorResource(id = R.color.Fill_Primary),
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    rightIcon: Int? = null,
    color: Int? = R.color.Text_Primary,
    navigationColor: Int? = R.color.inactive_button,
    navigationIcon: Int? = R.drawable.ic_back,
    rightButton: (() -> Unit)? = null,
) {
    TopAppBar(
        title = {
            Column(
                Modifier.fillMaxWidth().padding(end = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = colorResource(id = color ?: R.color.Text_Primary),
                    style = TextStyle(
                        fontSize = dpToSp(dp = 17.dp),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    ),
                )
            }
        },
        modifier = modifier,
        navigationIcon = if (showNavigationIcon) {
            {
                // The button still shows and still calls back() when navigationIcon is null; it
                // just has no icon.
                IconButton(onClick = { back() }) {
                    if (navigationIcon != null) {
                        Icon(
                            painter = painterResource(id = navigationIcon),
                            contentDescription = null,
                            tint = colorResource(id = navigationColor ?: R.color.inactive_button)
                        )
                    }
                }
            }
        } else {
            {}
        },
        actions = {
            if (rightButton == null) {
                // With no rightButton, an empty IconButton still takes the action slot, so the bar
                // has the same layout with or without an action.
                IconButton(onClick = { }) {
                }
            } else {
                IconButton(
                    onClick = { rightButton() },
                    modifier = Modifier.padding(end = 16.dp).size(24.dp)
                ) {
                    // A non-null rightButton with a null rightIcon gives a clickable 24 dp button
                    // that shows nothing.
                    if (rightIcon != null) {
                        Icon(
                            painter = painterResource(id = rightIcon),
                            contentDescription = null,
                            tint = colorResource(id = navigationColor ?: R.color.inactive_button)
                        )
                    }
                }
            }
        },
        elevation = elevation,
        backgroundColor = backgroundColor
    )
}

/**
 * Builds a calendar limited to the years from one before to one after the current year. It uses
 * the locale named by the language string resource, so day and month names follow the app's
 * resources. Selecting a day goes to listener; onResultClick is left empty.
 */
@Composable
fun kalendarik(date: LocalDate = LocalDate.now(), listBlock: List<KalendarEvent>, listener: (LocalDate) -> Unit) {
    val locale = Locale(stringResource(id = R.string.language))
    val property = KalendarKonfig(
        YearRange(LocalDate.now().minusYears(1).year, LocalDate.now().plusYears(1).year),
        2 ,
        locale
    )
    // Selected and today cells use a fully rounded shape with the Fill_Tertiary background, on a
    // flat white calendar with no elevation.
    val style =
        KalendarStyle(
            backgroundColor = colorResource(id = R.color.white),
            kalendarSelector =
            KalendarSelector.CustomShape(
                shape = RoundedCornerShape(100.dp), background = colorResource(id = R.color.Fill_Tertiary), color = colorResource(
                    id = R.color.Fill_Complimentary), todayBackground = colorResource(id = R.color.Fill_Tertiary), todayTextColor = colorResource(
                    id = R.color.Text_Tertiary), borderColor = colorResource(id = R.color.Text_Primary)),
            shape = KalendarShape.defaultRectangle,
            elevation = 0.dp
        )

    Kalendar(
        konfig = property,
        onResultClick = {  },
        initiallyDisplayDate = date,
        styleKalendar = style,
        listBlock = listBlock,
        listener = listener
    )
}

/**
 * Endless vertical drum: it shows Int.MAX_VALUE rows and renders row i as item(i % size), so the
 * values repeat. It reports firstVisibleItemIndex % size to itemSelectedListener during
 * composition, not from a scroll callback. size must be greater than zero, because an Int % 0
 * throws ArithmeticException.
 */
@Composable
fun LazyColumnDrum(
    modifier: Modifier,
    size: Int,
    lazyListState: LazyListState,
    item: @Composable (Int) -> Unit,
    itemSelectedListener: (Int) -> Unit
) {
    val contentPadding = PaddingValues(16.dp)
    Box(
        modifier =
            modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // firstVisibleItemIndex is snapshot state, so this Box recomposes whenever scrolling
        // changes the top row. The listener is then called again with the new index. It is also
        // called on the first composition.
        itemSelectedListener(lazyListState.firstVisibleItemIndex%size)
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            state = lazyListState,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        )
        {
            // Virtually endless list, the values repeat every `size` rows
            items(Int.MAX_VALUE) { itemIndex ->
                    item(itemIndex % size)
            }
        }
    }
}

/**
 * Remembered "HH:mm" string for the current time. Single digits get a leading zero, so 9:05
 * becomes "09:05". Because it is remembered, the time is read once when the call first enters the
 * composition.
 */
@Composable
fun timeState() = remember { val now = LocalDateTime.now(); mutableStateOf( "${ if (now.hour <= 9) "0${now.hour}" else "${now.hour}" }:${ if (now.minute <= 9) "0${now.minute}" else "${now.minute}" }") }

/**
 * Two side-by-side drums, hours and minutes, fill timeCalendar with the centred values. hour and
 * minute are plain locals that start as unpadded current values (7 stays "7"). Each listener
 * stores its own choice in one of them so the other listener can build the full "hour:minute"
 * string.
 */
@Composable
fun timeDrum(hourNow: Int, minNow: Int, timeCalendar: MutableState<String>, minDisable: Int = -1) {
    val hours = stringArrayResource(id = R.array.hours).toList()
    val minutes = stringArrayResource(id = R.array.minets).toList()

    // These are not Compose state. They only carry the latest choice between the two listeners,
    // and composing timeDrum again resets them to the current time.
    var hour = "${LocalDateTime.now().hour}"
    var minute = "${LocalDateTime.now().minute}"

    // Layout of the centre row: each drum has 16 dp top padding and rows of 28 dp spaced 4 dp
    // apart. Row 3 therefore spans 112 to 140 dp, and its centre of 126 dp is half of this 252 dp
    // box. That is why the listeners add 3 to the first visible index.
    Box (contentAlignment = Alignment.Center, modifier = Modifier.height(252.dp)) {
        // Grey rounded band, 35 dp tall, drawn behind the drums to mark the centred row.
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(35.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(colorResource(id = R.color.transparent_gray))
        )
        Row (modifier = Modifier, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start){
            // Start in the middle of the endless list so the drum can be scrolled both ways
            val state1 = rememberLazyListState(
                initialFirstVisibleItemIndex = 1073741823,
                initialFirstVisibleItemScrollOffset = 0
            )
            // Worked example for 24 hour entries and hourNow = 10: 1073741823 / 24 * 24 =
            // 1073741808, and 1073741808 + 10 - 3 = 1073741815. The drum reports 1073741815 % 24 =
            // 7, and the listener adds 3, which gives hours[10].
            CoroutineScope(Dispatchers.Main).launch {
                // The target is a whole multiple of hours.size near the middle, shifted so the
                // highlighted row, three below the first visible one, shows hours[hourNow].
                state1.scrollToItem(1073741823/hours.size*hours.size + hourNow - 3)
            }
            LazyColumnDrum(
                modifier = Modifier,
                size = hours.size,
                lazyListState = state1,
                item = {
                    Box(modifier = Modifier.height(28.dp), contentAlignment = Alignment.Center) {
                        Text(
                            hours[it],
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = dpToSp(20.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                },
                itemSelectedListener = { id ->
                    // The highlighted row is three rows below the first visible one
                    val hour1 = hours[(id+3) % hours.size]
                    timeCalendar.value = "$hour1:$minute"
                    hour = hour1
                }
            )
            // When minDisable is set, the drum starts near the top instead of near the middle.
            val state2 = rememberLazyListState(
                initialFirstVisibleItemIndex = if (minDisable == -1) 1073741823 else 1,
                initialFirstVisibleItemScrollOffset = 0
            )
            CoroutineScope(Dispatchers.Main).launch {
                // Uses the same centring arithmetic as the hour drum, with minutes.size and
                // minNow.
                state2.scrollToItem(1073741823/minutes.size*minutes.size + minNow - 3)
            }
            LazyColumnDrum(
                modifier = Modifier,
                size = minutes.size,
                lazyListState = state2,
                item = {
                    Box(modifier = Modifier.height(28.dp), contentAlignment = Alignment.Center) {
                        // With minDisable set, every row shows minutes[minDisable], so the minute
                        // looks fixed whatever the scroll position.
                        Text(
                            minutes[if (minDisable != -1) minDisable else it],
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = dpToSp(20.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                },
                itemSelectedListener = { id ->
                    val minuteID = (if (minDisable==-1) (id+3) else minDisable) % minutes.size
                    timeCalendar.value = "$hour:${minutes[minuteID]}"
                    minute = minutes[minuteID]
                }
            )
        }
        // This box is drawn last, so it lies over the drums. Its white, transparent, white
        // gradient fades the top and bottom rows and leaves the middle clear.
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(colorResource(id = R.color.white), colorResource(id = R.color.transparent), colorResource(id = R.color.white))))
        )
    }
}

/**
 * Slider from 0 to 100 in whole steps. steps = 99 gives 101 positions. The value is stored in
 * sliderPosition, but only values above limit + 3 are accepted. A "NN%" label below it moves with
 * the thumb.
 */
@Composable
fun percentSlider(sliderPosition: MutableState<Float>, limit: Float) {
    // Uses the system display density to turn the measured pixel width into dp for the label
    // offset.
    val density = Resources.getSystem().displayMetrics.density
    val textOffset: MutableState<Size> = remember {
        mutableStateOf(Size.Zero)
    }
    Box(contentAlignment = Alignment.TopStart) {
        // A value of zero or less is shown as limit + 3, and drags to limit + 3 or lower are
        // ignored. Example with limit = 40: positions up to 43 change nothing, and 44 is stored.
        Slider(
            value = if (sliderPosition.value > 0) sliderPosition.value else limit+3,
            onValueChange = {
                if (limit+3 < it) sliderPosition.value = it
            },
            modifier = Modifier.padding(start = 14.dp, end = 14.dp),
            valueRange = 0f..100f,
            steps = 99,
            colors = SliderDefaults.colors(
                thumbColor = colorResource(id = R.color.Fill_Primary),
                activeTrackColor = colorResource(id = R.color.root),
                inactiveTrackColor = colorResource(id = R.color.contour),
                activeTickColor = colorResource(id = R.color.transparent),
                inactiveTickColor = colorResource(id = R.color.transparent)
            )
        )
        // Drawn on top of the slider in the same Box. It fills limit / 100 of the track to show
        // the part that cannot be chosen, for example 0.4 when limit is 40.
        LinearProgressIndicator(
            progress = limit/100f,
            modifier = Modifier.padding(22.dp).fillMaxWidth(),
            color = colorResource(id = R.color.linear_progress),
            backgroundColor = colorResource(id = R.color.transparent))
    }
    Box(
        modifier = Modifier.fillMaxWidth().padding(start = 14.dp, end = 34.dp, bottom = 16.dp).onGloballyPositioned {
                    // Records the row width in pixels after layout. On the first frame the width
                    // is Size.Zero, so the label starts at offset 0 and moves once this state
                    // updates.
                    textOffset.value =  it.size.toSize()
                },
        contentAlignment = Alignment.TopStart
    ) {
        // Offset in dp = width / 103 * value / density. Example: a width of 1030 px, a value of 50
        // and a density of 2.5 give 10 px per percent, so 500 px, which is 200 dp.
        Text(
            text = "${sliderPosition.value.toInt()}%",
            modifier = Modifier.offset(x = (((textOffset.value.width/(99+4) )* sliderPosition.value)/density).toInt().dp),
            color = colorResource(id = R.color.root),
            fontSize = dpToSp(dp = 16.dp)
        )
    }
}

/**
 * Completion screen. The weighted spacers above and below centre the title, a one-shot "completed"
 * animation and a white card that lists properties in order as label/value rows. A button at the
 * bottom calls listener. The weights need the parent to give the column a bounded height.
 */
@Composable
fun EndedPropertiesView(title: String, properties: List<Pair<String, String>>, listener: () -> Unit) {
    // The composition loads asynchronously, and LottieAnimation shows nothing until it is ready.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.completed)
    )
    Column(Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.fillMaxSize().weight(weight = 1f))
        Text(
            text = title,
            Modifier,
            color = colorResource(id = R.color.Text_Primary),
            fontSize = dpToSp(28.dp),
            fontWeight = FontWeight.Bold
        )
        LottieAnimation(
            composition = composition,
            modifier = Modifier.padding(24.dp).size(108.dp)
        )
        Card(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(20.dp),
            elevation = 0.dp,
            backgroundColor = colorResource(id = R.color.white)
        ) {
            Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp), horizontalAlignment = Alignment.Start) {
                properties.forEach { property ->
                    itemParameter(title = property.first, body = property.second)
                }
            }
        }
        Spacer(modifier = Modifier.fillMaxSize().weight(weight = 1f))
        ButtonColor(
            buttonColor = R.color.button_color,
            textColor = R.color.button_colorless,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 36.dp).fillMaxWidth(),
            text = stringResource(id = R.string.good_button),
            onClick = listener
        )
    }
}

/**
 * Text-only result screen with white title and body centred by weighted spacers. The button uses
 * the colour pair of EndedPropertiesView's button with button and text colours swapped.
 */
@Composable
fun EndedView(title: String, properties: String, listener: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.fillMaxSize().weight(weight = 1f))
        Text(
            text = title,
            Modifier.padding(bottom = 24.dp),
            color = colorResource(id = R.color.white),
            fontSize = dpToSp(28.dp),
            fontWeight = FontWeight.Normal,
        )
        Text(
            text = properties,
            Modifier,
            color = colorResource(id = R.color.white),
            fontSize = dpToSp(16.dp),
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.fillMaxSize().weight(weight = 1f))
        ButtonColor(
            buttonColor = R.color.button_colorless,
            textColor = R.color.button_color,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 36.dp).fillMaxWidth(),
            text = stringResource(id = R.string.ok),
            onClick = listener
        )
    }
}

/**
 * Full-screen dialog: usePlatformDefaultWidth is false and the column fills the whole size. It
 * shows data.title, a one-shot completed animation and data.body. Clicking outside does not close
 * it, so exit runs from a dismiss request such as back, or from the bottom button.
 */
@Composable
fun successfulApplication(data: FixAlienStation, exit: () -> Unit) {
    Dialog(
        onDismissRequest = exit,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(R.raw.completed)
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = R.color.Fill_Primary)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.weight(1f).fillMaxSize())
            Text(
                text = data.title,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(28.dp),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
            )
            LottieAnimation(
                composition = composition,
                modifier = Modifier.padding(vertical = 24.dp).size(136.dp)
            )
            Text(
                text = data.body,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 17.dp),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.weight(1f).fillMaxSize())
            ButtonColor(
                buttonColor = R.color.button_color,
                textColor = R.color.button_colorless,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 36.dp).fillMaxWidth(),
                text = stringResource(id = R.string.return_station),
                onClick = { exit() }
            )
        }
    }

}

/**
 * Shows nothing when stateVisibility is false. Otherwise it shows one white rounded card with a
 * lock icon, and tapping the card calls setting.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun actionButtonCommand(
    stateVisibility: Boolean,
    beep: () -> Unit,
    blink: () -> Unit,
    setting: () -> Unit = {}
) {
    if (stateVisibility) Row (modifier = Modifier.padding(start = 8.dp, bottom = 82.dp).fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        Card(
            onClick = setting,
            modifier = Modifier.padding(4.dp),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = colorResource(id = R.color.white)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_lock),
                modifier = Modifier.padding(8.dp),
                contentDescription = null
            )
        }
    }
}

/**
 * Label/value row. The grey title keeps its natural width, and the body fills the rest of the row
 * with end-aligned text, which pushes the value to the right edge. textModifier comes before
 * fillMaxWidth, so its modifiers apply first.
 */
@Composable
fun itemParameter(
    title: String,
    body: String,
    colorText: Color = colorResource(id = R.color.Text_Primary),
    textModifier: Modifier = Modifier
) {
    Row (modifier = Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        Text(
            text = title,
            color = colorResource(id = R.color.grey),
            fontSize = dpToSp(dp = 12.dp)
        )
        Text(
            text = body,
            modifier = textModifier.fillMaxWidth(),
            color = colorText,
            fontSize = dpToSp(dp = 12.dp),
            textAlign = TextAlign.End
        )
    }
}

/**
 * Looping loading animation that fills the available space inside 96 dp padding.
 */
@Composable
fun loader() {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.load_blue))

    LottieAnimation(
        composition = composition,
        modifier = Modifier.fillMaxSize()
            .padding(96.dp),
        iterations = LottieConstants.IterateForever
    )
}

/**
 * Full-screen dialog that shows loader. Its dismiss callback is empty and outside clicks are off,
 * so it stays open until the caller stops composing it.
 */
@Composable
fun dialogLoader(context: Activity? = null) {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        loader()
    }
}

/**
 * Text centred inside a 1 dp rounded border. The border comes after the padding, so it is drawn
 * inside the 8 dp top and 16 dp bottom margins.
 */
@Composable
fun DescriptionMessage(text: String) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(top = 8.dp, bottom = 16.dp)
        .border(
            width = 1.dp,
            color = colorResource(id = R.color.button_color),
            shape = RoundedCornerShape(10.dp)
        ),
        contentAlignment = Alignment.TopStart
        ) {
        // Unlike the rest of the file, this text uses fixed sp sizes rather than dpToSp.
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(vertical = 12.dp),
            color = colorResource(id = R.color.Text_Primary),
            fontSize = 15.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center
        )
    }
}
