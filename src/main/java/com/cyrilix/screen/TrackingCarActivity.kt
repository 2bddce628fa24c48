/*
 * Shows the timeline of steps for one tracked item, with a header image above it. onCreate reads
 * the id and the image source from the launching intent. onResume passes the shared roadmapData
 * holder and that id to the view model's getRoadmap. The Compose content observes the holder and
 * shows a loader on Loading and the timeline on Success. Each row is styled by comparing its index
 * with a current index taken from the data. The id must be set in onCreate before onResume runs,
 * because the fetch reads it.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Roadmap
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.dialogLoader
import com.cyrilix.viewmodel.TrackingCarViewModel
import java.text.SimpleDateFormat
import java.util.Timer
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class TrackingCarActivity : MvvmAppCompatActivity() {
    /**
     * Item id sent with the fetch in onResume; it stays 0 when the intent carries none.
     */
    private var id: Int = 0
    /**
     * Holder whose LiveData is both handed to the view model and observed as Compose state, so the
     * screen redraws whenever a new Event is posted to it.
     */
    private val roadmapData = Data.DataItem<List<Roadmap>>(MutableLiveData())
    private val trackingCarViewModel: TrackingCarViewModel by viewModel()
    /**
     * Created with the activity and only cancelled and purged in onStop.
     */
    private var timer: Timer? = Timer()
    /**
     * Source handed to Coil's rememberAsyncImagePainter for the header image.
     */
    var image = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            val s = intent.dataString!!
            // A view link supplies the id as its last path segment, so ".../42" gives 42. The id
            // falls back to 0 when that segment is empty (a trailing slash) or not a number.
            id = s.substring(s.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            // Without a view link, the id comes from the Int extra, defaulting to 0 when absent.
            id = intent.getIntExtra(KEY_ID_TRACKING, 0)
        }

        // For a view link, the image takes the same last path segment as the id, so ".../42" gives
        // the string "42".
        if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
            val s = intent.dataString!!
            image = s.substring(s.lastIndexOf("/") + 1)
        } else {
            // Empty string when the extra is missing.
            image = intent.getStringExtra(KEY_ID_TRACKING_IMAGE) ?: ""
        }

        setContent {
            // Recomposes this content each time roadmapData.data gets a new value; it is null
            // until the first one arrives, which falls into the empty else branch.
            val roadmap by roadmapData.data.observeAsState()
            val listItemState = rememberLazyListState()
            val colorFillPrimary = colorResource(id = R.color.Fill_Primary)
            CustomScaffold(
                topBar = {
                    ToolBar(
                        title = stringResource(id = R.string.tracking),
                        back = { finish() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = 0.dp
                    )
                },
                backgroundColor = colorFillPrimary
            ) { innerPadding ->
                when (roadmap) {
                    is Event.Success -> {
                        // The explicit cast is needed because roadmap is a delegated property, and
                        // Kotlin does not smart-cast delegated properties after the is check.
                        val data = (roadmap as Event.Success<List<Roadmap>>).data
                        // First step that has a completion time, or the first step if none has one
                        val currentIndex = data.indexOfFirst {
                            // Example: done values [null, t, null] give index 1; all null gives
                            // -1, which takeIf turns into null and the elvis turns into 0.
                            it.done != null
                        }.takeIf { it != -1 } ?: 0
                        // Keyed on the remembered list state, so this runs when the Success branch
                        // enters composition, not on every recomposition.
                        LaunchedEffect(listItemState) {
                            val animSpec = tween<Float>(durationMillis = 1000)
                            // Jumps so the current step is the first visible item, then pauses 100
                            // ms before animating.
                            listItemState.scrollToItem(currentIndex)
                            delay(100)
                            // (-100 + 20) is -80, and .dp.value gives back -80f, which
                            // animateScrollBy reads as pixels. So the list eases back 80 px over
                            // 1000 ms, showing part of the previous step. At index 0 there is
                            // nothing above to scroll to.
                            listItemState.animateScrollBy((-100 + 20).toFloat().dp.value, animSpec)
                        }
                        Column() {
                            Spacer(Modifier.size(8.dp))
                            Image(
                                painter = rememberAsyncImagePainter(image),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 16.dp)
                                    .height(160.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit,
                                alpha = DefaultAlpha
                            )
                            Spacer(Modifier.size(16.dp))
                            // Box stacks the gradient Spacer on top of the list's upper edge.
                            Box {
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(start = 22.dp, end = 28.dp),
                                    state = listItemState
                                ) {
                                    itemsIndexed(data) { index, item ->
                                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                                            // Vertical connector beside each step. The current
                                            // step keeps the drawable's own colours; every other
                                            // step is tinted Text_Primary.
                                            Image(
                                                painter = painterResource(id = R.drawable.tracking_line),
                                                contentDescription = null,
                                                Modifier
                                                    .width(16.dp)
                                                    .height(140.dp),
                                                alignment = Alignment.TopStart,
                                                contentScale = ContentScale.Crop,
                                                alpha = DefaultAlpha,
                                                colorFilter = if (currentIndex == index)
                                                    null
                                                else
                                                    ColorFilter.tint(colorResource(R.color.Text_Primary))
                                            )
                                            // Fixed at 140 dp, the same height as the connector
                                            // image, so the connectors of consecutive rows meet.
                                            Column(modifier = Modifier.height(140.dp)) {
                                                // Title at full opacity for the current step and 70%
                                                // for the others; the comment text below follows the
                                                // same rule.
                                                Text(
                                                    text = item.title,
                                                    modifier = Modifier.padding(start = 12.dp, bottom = 6.dp),
                                                    color = colorResource(
                                                        id = R.color.Text_Primary
                                                    ).copy(
                                                        if (currentIndex == index) 1f else 0.7f
                                                    ),
                                                    fontSize = 15.dp.dpToSp(),
                                                    fontWeight = FontWeight(700)
                                                )
                                                Text(
                                                    text = item.comment.orEmpty(),
                                                    modifier = Modifier.padding(start = 12.dp, bottom = 8.dp),
                                                    color = colorResource(
                                                        id = R.color.Text_Primary
                                                    ).copy(
                                                        if (currentIndex == index) 1f else 0.7f
                                                    ),
                                                    fontSize = 13.dp.dpToSp(),
                                                    fontWeight = FontWeight(400)
                                                )
                                                // Badge colour: grey when the step has no done time,
                                                // root for the current step with a time, and green
                                                // for any other step with a time.
                                                Row(
                                                    modifier = Modifier
                                                        .padding(start = 12.dp)
                                                        .clip(RoundedCornerShape(18.dp))
                                                        .background(
                                                            color = colorResource(id = if (item.done == null) R.color.grey else (if (currentIndex == index) R.color.root else R.color.green)),
                                                        )
                                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    // Example with currentIndex 1: rows 0 and 1 get
                                                    // time_line and row 2 gets line_check, because only
                                                    // indices above the current one take line_check.
                                                    Icon(
                                                        painter = painterResource(id = if (currentIndex < index) R.drawable.line_check else R.drawable.time_line),
                                                        contentDescription = "",
                                                        modifier = Modifier.padding(top = 1.dp, end = 4.dp),
                                                        tint = colorResource(id = R.color.white)
                                                    )
                                                    // Steps without a done time show the waiting text
                                                    // instead of a date.
                                                    val time = if (item.done == null) {
                                                        stringResource(id = R.string.waiting_information)
                                                    } else {
                                                        // done is multiplied by 1000 before formatting, so
                                                        // it is read as seconds and passed on as epoch
                                                        // milliseconds. It is shown as day.month.year in the
                                                        // device's default time zone and locale.
                                                        SimpleDateFormat("dd.MM.yyyy").format((item.done ?: 0L) * 1000)
                                                    }
                                                    Text(
                                                        text = time,
                                                        color = colorResource(id = R.color.white),
                                                        fontSize = 10.dp.dpToSp()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                // True when the first visible row sits exactly at the top. Reading
                                // the offset here recomposes the Box as the list scrolls.
                                val show = listItemState.firstVisibleItemScrollOffset == 0
                                // Nine stops, fading the background colour from 0.9 alpha down to
                                // transparent, top to bottom.
                                val listGradientColor = listOf(
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.9f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.8f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.7f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.6f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.5f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.4f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.3f),
                                    colorResource(id = R.color.Fill_Primary).copy(alpha = 0.2f),
                                    Color.Transparent
                                )
                                // The Spacer has no content height, so only its bottom padding
                                // sizes it. It is 0 dp and invisible while show is true, and
                                // otherwise a 20 dp fade over the rows scrolling under the top
                                // edge.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(
                                            Brush.verticalGradient(
                                                listGradientColor
                                            )
                                        )
                                        .padding(bottom = if (show) 0.dp else 20.dp)
                                )
                            }
                        }
                    }
                    is Event.Loading -> dialogLoader(this@TrackingCarActivity)
                    else -> {}
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, so the roadmap is fetched again each time with the
     * id set in onCreate.
     */
    override fun onResume() {
        super.onResume()
        trackingCarViewModel.getRoadmap(roadmapData, id)
    }

    override fun onStop() {
        super.onStop()
        // A java.util.Timer cannot schedule tasks once cancelled, and this field is not recreated
        // when the activity starts again.
        timer?.cancel()
        // purge drops cancelled tasks from the timer's queue.
        timer?.purge()
    }

    /**
     * Extra keys callers use: an Int id under KEY_ID_TRACKING and a String image source under
     * KEY_ID_TRACKING_IMAGE.
     */
    companion object {
        const val KEY_ID_TRACKING = "ID_TRACKING"
        const val KEY_ID_TRACKING_IMAGE = "ID_TRACKING_IMAGE"
    }
}
