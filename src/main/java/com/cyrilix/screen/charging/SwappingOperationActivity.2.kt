package com.cyrilix.screen.charging

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.swap.SwappingOperation
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import java.util.concurrent.TimeUnit

fun calculateDuration(startedAt: Long, finishedAt: Long): String {
    // startedAt and finishedAt are in seconds, and both are scaled to milliseconds before
    // subtracting. For example, 100 and 225 give 125000 ms, shown as "2 мин. 5 сек.". Minutes are
    // not capped at 60, so hours fold into them. A finishedAt below startedAt yields negative
    // numbers.
    val durationMillis = finishedAt * 1000 - startedAt * 1000
    val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) % 60
    // Возвращаем отформатированную строку
    return String.format("%d мин. %d сек.", minutes, seconds)
}

@Composable
fun PrevOperationView() {
}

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
        step1.value = if (step1.value == 1 || step1.value == 2 || (step2.value == 0 && step3.value == 0)) 2 else 0
        step2.value = if (step2.value == 1 || step2.value == 2) 2 else 0
        step3.value = if (step3.value == 1 || step3.value == 2) 2 else 0
    } else {
        // Every non-canceled composition rebuilds all three steps from the state alone. At most
        // one step is 1, and any earlier red mark is cleared.
        step1.value = if (data.value?.state == "pending") 1 else 0
        step2.value = if (data.value?.state == "active") 1 else 0
        step3.value = if (data.value?.state == "completed") 1 else 0
    }

    val scrollState = rememberScrollState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val e = data.value?.swappingLocationImages

        // Проверка не кривая если не придет станция
        var image: Painter? = null;

        // An empty image list shows the placeholder. A null list, such as when no station data has
        // arrived, still goes to the async painter, with a null url. Only the first image is
        // shown.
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
        // The two weighted spacers split the leftover column height evenly, keeping the step rows
        // between the image and the bottom text.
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
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        color = colorResource(
                            id =
                            when (step1.value) {
                                // Green marks the current step, red a canceled one, and grey one
                                // not reached.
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

        // The pending state, where cancel is offered, uses a white button with root-colored text.
        // All other states invert these colors.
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
        // The label is picked from the step values, while the click handler below branches on the
        // raw state. They agree because step1 is 1 only for "pending" and a 2 only appears after
        // "canceled". Changing the step rules without the handler can make the label and the
        // action differ.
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
                    cancel()
                } else if (state == "canceled") {
                    // With CLEAR_TOP, if NavigationMenuActivity is already in the back stack, the
                    // activities above it are finished instead of a second copy being stacked.
                    val intent = Intent(context, NavigationMenuActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                } else {
                    help()
                }
            }
        )
    }
}
