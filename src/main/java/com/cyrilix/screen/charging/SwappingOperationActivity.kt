/*
 * Shows the live progress of one battery swapping operation, and a completion summary once its
 * state is "completed". The operation id comes from a VIEW deep link or an intent extra. While a
 * remembered timer flag is true, a LaunchedEffect loop calls the view model every TIME_OUT ms and
 * passes it the swappingOperation holder. Events arriving on that holder's LiveData are observed
 * by responseSwappingOperationUpDate and copied into stateData, a Compose state that recomposes
 * the screen. The lifecycle observer turns the flag on at ON_RESUME, where it also attaches that
 * LiveData observer, and off at ON_STOP. OperationView draws three coloured step rows and a
 * state-dependent button, and calculateDuration formats second-based timestamps.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.swap.EvCars
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.borderCard
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.dividingLine
import com.cyrilix.view.itemProperty
import com.cyrilix.view.loader
import com.cyrilix.view.textTitle
import com.cyrilix.viewmodel.SwappingOperationViewModel
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.CustomScaffold
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.screen.NavigationMenuActivity
import java.util.concurrent.TimeUnit

/**
 * Owns the operation id, the polling loop and the single LiveData observer that feeds
 * swappingOperationViewModel.stateData, which every part of the UI reads.
 */
class SwappingOperationActivity :
    MvvmAppCompatActivity() {
    companion object {
        /**
         * Intent extra key read in onCreate whenever the intent is not a VIEW deep link with data;
         * a missing extra yields id 0.
         */
        const val KEY_ID_OPERATION = "ID_OPERATION"
        /**
         * Pause in milliseconds before each poll; the loop waits before its first request too, so
         * a fresh loop sends nothing for the first 2000 ms.
         */
        const val TIME_OUT = 2000L
    }
    /**
     * Operation id sent with every poll; it is fixed in onCreate and is 0 when neither the deep
     * link nor the extra yields a number.
     */
    private var id = 0
    private val swappingOperationViewModel by viewModel<SwappingOperationViewModel>()
    private val evCars =
        Data.DataList<EvCars>(MutableLiveData())
    /**
     * Holder passed into every getSwappingOperation call; its data LiveData is what
     * responseSwappingOperationUpDate observes, so results reach the screen only through it.
     */
    private val swappingOperation =
        Data.DataItem<SwappingOperation>(MutableLiveData())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A VIEW deep link carries the id as its last path segment, for example ".../42" gives 42.
        // If that segment is not all digits, the id stays 0.
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else intent?.getIntExtra(KEY_ID_OPERATION, 0)!!
        setContent {
            val scrollState = rememberScrollState()
            val listStateCurrent = rememberScrollState()
            // Flag shared by the lifecycle observer, which writes it, and the LaunchedEffect
            // below, which uses it both as its key and as its loop condition.
            val timer = remember { mutableStateOf(true) }
            // Poll the operation while the screen is active
            LaunchedEffect(timer.value) {
                // Because timer.value is also the effect key, setting it false cancels the running
                // coroutine, even in the middle of delay. Setting it true again starts a fresh
                // loop, which waits TIME_OUT before polling.
                while (timer.value) {
                    delay(TIME_OUT)
                    swappingOperationViewModel.getSwappingOperation(swappingOperation, id)
                }
            }

            // Must be part of the composition: the first ON_RESUME it receives both starts polling
            // and attaches the LiveData observer, so no data arrives before it runs.
            LifecycleAwareComposable(timer)
            // stateData is Compose state, so reading it here makes every result copied in by the
            // observer recompose this content. It is null until the first Event.Success, and the
            // loader is shown until then.
            if (swappingOperationViewModel.stateData.value != null) {
                // Any other value, such as "pending", "active", "canceled", null or an unknown
                // string, shows the step view instead of the summary.
                if (swappingOperationViewModel.stateData.value?.state != "completed")
                    CustomScaffold(
                        topBar = {
                            ToolBar(stringResource(R.string.battery_replacement_process),
                                { finish() },
                                backgroundColor = colorResource(id = R.color.Fill_Primary),
                                elevation = (if (listStateCurrent.value == 0) 0 else 2).dp
                            )
                        },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        content = {
                            OperationView(
                                this@SwappingOperationActivity,
                                swappingOperationViewModel.stateData,
                                {
                                    // Cancel sends the id of the last loaded operation, not the id
                                    // from the intent; it falls back to 0 if the loaded operation
                                    // has no id.
                                    swappingOperationViewModel.setCancelSwapping(
                                        swappingOperation,
                                        swappingOperationViewModel.stateData.value?.id ?: 0
                                    )
                                },
                                { finish() }
                            )
                        }


                    )
                else
                    CustomScaffold(
                        topBar = {
                            ToolBar(stringResource(R.string.operation, swappingOperationViewModel.stateData.value?.id ?: "-"),
                                { finish() },
                                backgroundColor = colorResource(id = R.color.Fill_Primary),
                                elevation = (if (listStateCurrent.value == 0) 0 else 2).dp
                            )
                        },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        content = {


                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(scrollState)
                                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The composition stays null until the raw resource is parsed, and
                                // LottieAnimation draws nothing until then.
                                val composition by rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(
                                        R.raw.completed
                                    )
                                )
                                LottieAnimation(
                                    composition = composition,

                                    modifier = Modifier
                                        .padding(top = 48.dp, bottom = 34.dp)
                                        .size(136.dp)

                                )
                                textTitle(stringResource(R.string.battery_replacement_complete))
                                borderCard {
                                    // The format string receives outSoc first and inSoc second,
                                    // with "-" for each missing value; the next row follows the
                                    // same out-then-in order for energy capacity.
                                    itemProperty(
                                        stringResource(R.string.level_battery_swap), stringResource(
                                            R.string.level_battery_swap_data,
                                            swappingOperationViewModel.stateData.value?.outSoc
                                                ?: "-",
                                            swappingOperationViewModel.stateData.value?.inSoc ?: "-"
                                        )
                                    )
                                    dividingLine()
                                    itemProperty(
                                        stringResource(R.string.remaining_charge), stringResource(
                                            R.string.remaining_charge_data,
                                            swappingOperationViewModel.stateData.value?.outEnergyCapacity
                                                ?: "-",
                                            swappingOperationViewModel.stateData.value?.inEnergyCapacity
                                                ?: "-"
                                        )
                                    )
                                    dividingLine()
                                    itemProperty(
                                        stringResource(R.string.difference), stringResource(
                                            R.string.difference_data,
                                            swappingOperationViewModel.stateData.value?.energy ?: "-"
                                        )
                                    )

                                    // Adds one row per detailAmount entry, each preceded by a
                                    // divider. A null list gives zero rows, and a missing name or
                                    // amount shows "-".
                                    for (items in 0 until (swappingOperationViewModel.stateData.value?.detailAmount?.size
                                        ?: 0)) {
                                        dividingLine()

                                        itemProperty(
                                            swappingOperationViewModel.stateData.value?.detailAmount?.get(
                                                items
                                            )?.name ?: "-",
                                            stringResource(
                                                R.string.monthly_price,
                                                swappingOperationViewModel.stateData.value?.detailAmount?.get(
                                                    items
                                                )?.amount?.value ?: "-"
                                            )
                                        )
                                    }
                                }
                                Card(
                                    modifier = Modifier
                                        .padding(vertical = 16.dp)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(colorResource(id = R.color.white)),
                                    content = {
                                        Column(
                                            modifier = Modifier.padding(16.dp),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            Text(
                                                text = swappingOperationViewModel.stateData.value?.swappingLocationName
                                                    ?: "-",
                                                modifier = Modifier,
                                                color = colorResource(id = R.color.root),
                                                fontSize = 17.dp.dpToSp(),
                                                fontWeight = FontWeight.SemiBold,
                                                textAlign = TextAlign.Center
                                            )
                                            Text(
                                                text = swappingOperationViewModel.stateData.value?.swappingLocationAddress
                                                    ?: "-",
                                                modifier = Modifier,
                                                color = colorResource(id = R.color.grey),
                                                fontSize = 11.dp.dpToSp(),
                                                fontWeight = FontWeight.Normal,
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(6.dp))
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                Text(
                                                    text = stringResource(R.string.beginning_operation),
                                                    modifier = Modifier.padding(end = 16.dp),
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 13.dp.dpToSp(),
                                                    fontWeight = FontWeight.Normal,
                                                    textAlign = TextAlign.Start
                                                )
                                                // startedAt is in seconds, while Date wants
                                                // milliseconds, so it is multiplied by 1000; for
                                                // example 90 becomes 90000 ms. A missing startedAt
                                                // formats time 0, in the device's default time zone.
                                                Text(
                                                    text =
                                                    SimpleDateFormat(stringResource(R.string.dd_mm_yyyy_hh_mm)).format(
                                                        Date(
                                                            (swappingOperationViewModel.stateData.value?.startedAt
                                                                ?: 0) * 1000
                                                        )
                                                    ) ?: "-",
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 13.dp.dpToSp(),
                                                    fontWeight = FontWeight.Normal,
                                                    textAlign = TextAlign.End
                                                )
                                            }

                                            Spacer(modifier = Modifier.height(6.dp))
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                Text(
                                                    text = stringResource(R.string.duration),
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 13.dp.dpToSp(),
                                                    fontWeight = FontWeight.Normal,
                                                    textAlign = TextAlign.Start
                                                )
                                                // Missing timestamps are replaced by 0 before
                                                // calculateDuration converts them.
                                                Text(
                                                    text = calculateDuration(
                                                        swappingOperationViewModel.stateData.value?.startedAt
                                                            ?: 0,
                                                        swappingOperationViewModel.stateData.value?.finishedAt
                                                            ?: 0
                                                    ) ?: "-"
                                                    ,
                                                    color = colorResource(id = R.color.Text_Primary),
                                                    fontSize = 13.dp.dpToSp(),
                                                    fontWeight = FontWeight.Normal,
                                                    textAlign = TextAlign.End
                                                )
                                            }
                                        }
                                    }
                                )

                                Spacer(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxSize()
                                )
                                    // Acknowledges the finished operation by closing the screen.
                                    ButtonColor(
                                        R.color.root,
                                        R.color.button_colorless,
                                        Modifier
                                            .padding(top = 24.dp)
                                            .fillMaxWidth(),
                                        null,
                                        text = stringResource(R.string.ok),
                                        onClick = {
                                            finish()
                                        }
                                    )

                            }
                        }
                    )
            } else loader()
        }
    }

    /**
     * Connects the activity lifecycle to the polling flag: ON_RESUME sets timer true and attaches
     * the LiveData observer, and ON_STOP sets it false.
     */
    @Composable
    fun LifecycleAwareComposable(timer: MutableState<Boolean>) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // rememberUpdatedState keeps the observer built in the latest composition. The
        // DisposableEffect reads it only when it starts, though, so the registered observer is the
        // one from the first composition for that owner. Every version captures the same
        // remembered timer, so they behave alike.
        val lifecycleObserver = rememberUpdatedState(newValue = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // A newly added lifecycle observer is replayed the events up to the owner's
                    // current state. Registering while the activity is already resumed therefore
                    // delivers ON_RESUME at once, which starts the first poll cycle.
                    Lifecycle.Event.ON_RESUME -> {
                        timer.value = true
                        responseSwappingOperationUpDate()
                    }

                    // Only ON_STOP halts polling; ON_PAUSE and all other events are ignored, so
                    // polling continues while the activity is paused but still started.
                    Lifecycle.Event.ON_STOP -> timer.value = false
                    else -> {
                    }
                }


            }

        })

        // Keyed on the owner, so the observer is registered once per owner. onDispose removes it
        // when this composable leaves the composition or the owner changes, so an old observer can
        // no longer toggle timer.
        DisposableEffect(key1 = lifecycleOwner) {
            val observer = lifecycleObserver.value
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

    }

    /**
     * Subscribes, at most once, to the holder's LiveData and turns its events into screen state:
     * Success replaces stateData, Error is handed to showException, and Loading is only logged.
     */
    private fun responseSwappingOperationUpDate() {
        // Runs on every ON_RESUME. Without this guard, each resume would add another observer, and
        // each result would be handled once per observer. Observing with the activity as owner
        // delivers only while it is started, and LiveData redelivers its latest value when the
        // observer becomes active again.
        if (swappingOperation.data.hasObservers()) return
        swappingOperation.data.observe(this) { event ->
            when (event) {
                is Event.Loading -> {
                    Log.d("DEBUG !!: ", "Loading")
                }
                is Event.Success -> {
                    // The only place stateData is written in this file; it triggers recomposition
                    // of both the step view and the summary.
                    swappingOperationViewModel.stateData.value = event.data
                }
                is Event.Error -> {
                    // On error stateData keeps its previous value, so the screen goes on showing
                    // the last successful state while polling continues.
                    showException(event.error)
                }
            }
        }
    }

}

/**
 * Both arguments are in seconds; they are converted to milliseconds and split into whole minutes
 * plus leftover seconds. For example, startedAt 100 and finishedAt 225 give 125000 ms, which is 2
 * minutes, and 125 % 60 = 5 seconds, so the result is "2 мин. 5 сек.".
 */
fun calculateDuration(startedAt: Long, finishedAt: Long): String {
    val durationMillis = finishedAt * 1000 - startedAt * 1000
    val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
    // Taking the total seconds modulo 60 drops the seconds already counted as whole minutes.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60
    // Возвращаем отформатированную строку
    return String.format("%d мин. %d сек.", minutes, seconds)
}

@Composable
fun PrevOperationView() {
}

/**
 * Draws the station image, three step rows, a red notice and one action button for an operation
 * that has not completed. It recomposes whenever data.value changes, because it reads that
 * MutableState directly.
 */
@Composable
fun OperationView(
    context: Activity,
    // Передаем данные по операции
    data: MutableState<SwappingOperation?>,
    cancel: () -> Unit,
    help: () -> Unit,
) {
    // Step states: 0 - not reached, 1 - current, 2 - canceled
    val step1 = remember {
        // These initial values matter only when the first state seen is "canceled": then all three
        // steps start at 0, and the block below marks step 1 red.
        mutableStateOf(if (data.value?.state == "pending") 1 else 0)
    }

    val step2 = remember {
        mutableStateOf(if (data.value?.state == "active") 1 else 0)
    }

    val step3 = remember {
        mutableStateOf(if (data.value?.state == "completed") 1 else 0)
    }

    // Each step's value here comes from the previous composition, because remember keeps it. On
    // cancel, the step that was current (1) or already red (2) stays red, and the others go grey;
    // if no step was, the first one turns red.
    // Which row turns red therefore depends on the state shown just before "canceled".
    if (data.value?.state == "canceled") {
        // Example: the previous state was "active", so step1 is 0, step2 is 1 and step3 is 0. Then
        // step1 becomes 0 because step2 is not 0, step2 becomes 2 and step3 stays 0, so row 2
        // turns red. Checking each case shows that at least one step ends at 2 here.
        step1.value = if (step1.value == 1 || step1.value == 2 || (step2.value == 0 && step3.value == 0)) 2 else 0
        step2.value = if (step2.value == 1 || step2.value == 2) 2 else 0
        step3.value = if (step3.value == 1 || step3.value == 2) 2 else 0
    } else {
        // Outside "canceled", exactly one step is 1 for the three known states and none for any
        // other string, and no step is ever 2.
        step1.value = if (data.value?.state == "pending") 1 else 0
        step2.value = if (data.value?.state == "active") 1 else 0
        step3.value = if (data.value?.state == "completed") 1 else 0
    }

    val scrollState = rememberScrollState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // List of station images for the loaded operation; it is null when the operation or the
        // field is missing.
        val e = data.value?.swappingLocationImages

        // Проверка не кривая если не придет станция
        var image: Painter? = null;

        // An empty list shows the bundled placeholder. A non-empty list loads its first URL
        // asynchronously, and a null list takes the same branch with a null URL.
        if (e != null && e.isEmpty()) {
            image = painterResource(R.drawable.dont_photo)
        } else {
            image = rememberAsyncImagePainter(e?.get(0)?.url)
        }

        Image(
            painter = image,
            contentDescription = null,
            // Adjust resizing strategy
            contentScale = ContentScale.FillWidth,

            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 100.dp)
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .clip(RoundedCornerShape(10.dp))
        )
        // This spacer and the one after the step rows have equal weight, so they split the
        // column's leftover height evenly around the rows.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .padding(horizontal = 36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circle colour follows the step value: 1 is green, 2 is red and anything else is
            // grey. Rows 2 and 3 use the same mapping.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = colorResource(
                            id =
                            when (step1.value) {
                                1 -> R.color.green
                                2 -> R.color.red
                                else -> R.color.grey
                            }
                        )
                    )
                    .size(32.dp)
            )

            // Bold step prefix followed by the step description, in a single annotated string.
            Text(
                modifier = Modifier.padding(start = 24.dp),
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.SemiBold,
                        )
                    ) {
                        append(stringResource(R.string.step_1))
                    }

                    append(stringResource(R.string.drive_up_barrier_and_wait))
                },
                fontSize = dpToSp(dp = 16.dp),
                lineHeight = dpToSp(dp = 21.dp),
            )
        }

        Row(
            modifier = Modifier
                .padding(
                    horizontal = 36.dp,
                    vertical = 24.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = colorResource(
                            id =
                            when (step2.value) {
                                1 -> R.color.green
                                2 -> R.color.red
                                else -> R.color.grey
                            }
                        )
                    )
                    .size(32.dp)
            )

            Text(
                modifier = Modifier.padding(start = 24.dp),
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.SemiBold,
                        )
                    ) {
                        append(stringResource(R.string.step_2))
                    }

                    append(stringResource(R.string.come_inside_stay_car_wait))
                },
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 16.dp),
                lineHeight = dpToSp(dp = 21.dp),
            )
        }

        Row(
            modifier = Modifier
                .padding(
                    horizontal = 36.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = colorResource(
                            id =
                            when (step3.value) {
                                1 -> R.color.green
                                2 -> R.color.red
                                else -> R.color.grey
                            }
                        )
                    )
                    .size(32.dp)
            )

            Text(
                modifier = Modifier.padding(start = 24.dp),
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.SemiBold,
                        )
                    ) {
                        append(stringResource(R.string.step_3))
                    }

                    append(stringResource(R.string.operation_completed))
                },
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(dp = 16.dp),
                lineHeight = dpToSp(dp = 21.dp),
            )
        }
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = colorResource(id = R.color.red),
                        fontWeight = FontWeight.SemiBold
                    )
                ) {
                    // A step value of 2 occurs only after "canceled", so this test switches both
                    // the prefix and the message between the canceled text and the advance
                    // warning.
                    append(
                        (if (step1.value == 2 || step2.value == 2 || step3.value == 2) {
                            stringResource(id = R.string.error)
                        } else {
                            stringResource(id = R.string.warning)

                        }) + ' '
                    )
                }

                append(
                    (if (step1.value == 2 || step2.value == 2 || step3.value == 2) {
                        stringResource(id = R.string.operation_was_canceled)
                    } else {
                        stringResource(id = R.string.cancel_battery_replacement_process_only_before_entering_station)
                    })
                )
            },
            color = colorResource(id = R.color.purple),
            fontSize = dpToSp(dp = 16.dp),
            lineHeight = dpToSp(dp = 21.dp),
            textAlign = TextAlign.Center
        )

        // Only "pending" gets the inverted style, white fill with root-coloured text; every other
        // state gets a root fill with white text.
        val color =
            (if (data.value?.state == "pending") {
                R.color.white
            } else {
                R.color.root
            })
        val textColor =
            (if (data.value?.state == "pending") {
                R.color.root
            } else {
                R.color.white
            })
        // The label is chosen from the step values, while onClick checks the raw state. They agree
        // because step1 is 1 only for "pending", and a 2 appears only for "canceled".
        val text = stringResource(
            id = (if (step1.value == 1) {
                R.string.cancel
            } else if (step1.value == 2 || step2.value == 2 || step3.value == 2) {
                R.string.go_main_page
            } else {
                R.string.call_the_hotline
            })
        )


        ButtonColor(
            color,
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 36.dp)
                .fillMaxWidth(),
            textColor = textColor, text = text,
            onClick = {
                val state = data.value?.state
                if (state == "pending") {
                    // Only reachable while pending. The activity's lambda calls setCancelSwapping,
                    // and the screen shows "canceled" once a result arrives on swappingOperation's
                    // LiveData and is copied into stateData.
                    cancel()
                } else if (state == "canceled") {
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above NavigationMenuActivity
                    // when it is already in the back stack, returning to that instance instead of
                    // stacking a new one.
                    val intent = Intent(context, NavigationMenuActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                } else {
                    // Covers "active" and any other non-pending, non-canceled state; in
                    // SwappingOperationActivity the help lambda is finish(), so the button closes
                    // the screen.
                    help()
                }
            }
        )
    }
}
