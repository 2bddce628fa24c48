/*
 * Shows one charging station, chosen by an integer id that comes either from a view deep link or
 * from an intent extra. onCreate works out the id, asks the view model to fill a LiveData holder
 * with that station, and then sets Compose content that watches the holder. While it waits, the
 * screen shows a loader; on failure it shows an error; on success renderStation draws the page.
 * The page is a scrolling column with a directions button, a notice, the address, an optional
 * photo, one card per connector, optional commentary and schedule, and an optional button that
 * opens the queue chat.
 */
package com.cyrilix.screen.charging

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.charging.alien.AlienStation
import com.cyrilix.screen.RouteActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.view.parseBold
import com.cyrilix.viewmodel.ChargingAlienViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import java.util.Locale

/**
 * Each instance loads and shows one station; the id is fixed in onCreate and is not read again
 * afterwards.
 */
class AlienChargingActivity : MvvmAppCompatActivity() {
    /**
     * Koin's viewModel delegate is lazy, so the view model is only looked up when getChargingInfo
     * is first called in onCreate.
     */
    private val chargingAlienViewModel by viewModel<ChargingAlienViewModel>()
    /**
     * This holder is shared between the view model and the UI: the view model gets it to write
     * into, and the Compose tree observes its LiveData. It starts empty, so the first value
     * observed is null.
     */
    private val responseLocation = Data.DataItem<AlienStation>(MutableLiveData())
    /**
     * Stays 0 when neither the deep link nor the extra gives a usable id, and 0 is then passed on
     * to the view model as it is.
     */
    private var id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The deep-link branch needs both ACTION_VIEW and a non-null data string; any other
        // launch, including ACTION_VIEW with no data, reads the extra instead.
        id = if (Intent.ACTION_VIEW == intent.action &&
            intent.dataString != null
        ) { //open from deeplink
            // Takes the last path segment as the id, so a link ending in "/42" gives 42. A
            // segment that is not a plain integer falls back to 0.
            intent.data?.lastPathSegment?.toIntOrNull() ?: 0
        } else { //open from app
            // If the extra is missing, getIntExtra returns the default 0.
            intent?.getIntExtra("OPEN_CHARGING_ALIEN", 0) ?: 0
        }

        // The request is sent before setContent, so the holder may already be filling by the time
        // the UI first observes it. It runs on every onCreate, which includes recreation after a
        // configuration change.
        chargingAlienViewModel.getChargingInfo(responseLocation, id)

        setContent {
            // observeAsState recomposes this block each time the holder's LiveData emits a value.
            // The value is null until the first emission.
            val fruitsState by responseLocation.data.observeAsState()
            // Remembered here and passed into renderStation, so the column's scroll position and
            // the toolbar's elevation read the same state.
            val scrollState = rememberScrollState()

            // When none of the three branches matches, for example while the value is still null,
            // this block draws nothing.
            when (val event = fruitsState) {
                is Event.Success -> renderStation(event.data, scrollState)
                is Event.Error -> showException(event.error)
                is Event.Loading -> {
                    // The loading placeholder fills the background with the same primary colour
                    // the station page uses.
                    Box(
                        modifier = Modifier.background(colorResource(R.color.Fill_Primary)),
                        contentAlignment = Alignment.TopStart
                    ) { loader() }
                }
            }
        }
    }


    /**
     * Builds the whole station page from the station passed in. The only state it reads is the
     * scroll position used for the toolbar elevation.
     */
    @Composable
    private fun renderStation(station: AlienStation, state: ScrollState) {
        // state.value is the scroll offset in pixels. The toolbar stays flat at offset 0 and gets
        // a 2 dp shadow once the user scrolls even one pixel.
        unnamed.CustomScaffold(
            topBar = {
                ToolBar(
                    title = station.name, back = { finish() },
                    elevation = if (state.value == 0) 0.dp else 2.dp,
                    backgroundColor = colorResource(id = R.color.Fill_Primary),
                )
            },
            backgroundColor = colorResource(id = R.color.Fill_Primary),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(state)
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The geo URI is formatted with Locale.ENGLISH so the decimal separator is
                    // always a dot. %f gives six decimals, so 55.75 and 37.61 become
                    // "geo:55.750000,37.610000". The chooser lists the apps that handle that URI,
                    // and also offers the google.navigation intent as an extra initial choice.
                    ButtonColor(
                        buttonColor = R.color.Fill_Complimentary,
                        textColor = R.color.Text_AccentPrimary,
                        text = stringResource(id = R.string.get_directions_station),
                        modifier = Modifier
                            .padding(top = 12.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        onClick = {
                            val urlDirections = String.format(
                                Locale.ENGLISH,
                                "geo:%f,%f",
                                station.latitude,
                                station.longitude
                            )
                            val mapIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(urlDirections)
                            )
                            mapIntent.removeExtra("com.google.android.apps.maps");
                            val navigateIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "google.navigation:q=" + station.latitude + "," + station.longitude
                                )
                            )
                            val galaxMapIntent =
                                Intent(this@AlienChargingActivity, RouteActivity::class.java)
                            galaxMapIntent.putExtra("LATITUDE", station.latitude)
                            galaxMapIntent.putExtra("LONGITUDE", station.longitude)
                            val intent = Intent.createChooser(mapIntent, "Open in...")
                            intent.putExtra(
                                Intent.EXTRA_INITIAL_INTENTS, arrayOf(
                                    navigateIntent,
                                )
                            )
                            startActivity(intent)
                        }
                    )
                    // A fixed notice from resources, drawn in the error colour.
                    Text(
                        stringResource(R.string.alien_info), modifier = Modifier.padding(vertical = 16.dp),
                        color = colorResource(R.color.Text_Error), fontSize = 15.dp.dpToSp(),
                        textAlign = TextAlign.Start
                    )
                    // parseBold turns the "<b>" tags into bold text, so only the localized label
                    // and its colon are bold, and the address follows in normal weight.
                    Text(
                        parseBold(
                            "<b>" + stringResource(
                                R.string.address
                            ) + ": </b>" + station.address
                        ),
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 16.dp),
                        color = colorResource(R.color.Text_Primary), fontSize = 15.dp.dpToSp()
                    )
                    // The photo card is drawn only when the photo value is neither null nor empty;
                    // the image is then loaded asynchronously by Coil.
                    if (!station.photo.isNullOrEmpty()) {
                        Card(
                            modifier = Modifier.padding(bottom = 16.dp),
                            shape = RoundedCornerShape(10.dp),
                            backgroundColor = colorResource(R.color.Fill_Complimentary),
                            elevation = 0.dp
                        ) {
                            // Modifier.size gives way to the parent's constraints, so the 2000 dp
                            // width is limited to the available width. Crop then scales the image
                            // to fill that width at 236 dp high and trims whatever overflows.
                            Image(
                                painter = rememberAsyncImagePainter(station.photo),
                                contentDescription = "",
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .size(width = 2000.dp, height = 236.dp)
                            )
                        }
                    }

                    // Draws one card per connector, in list order; an empty list draws no cards.
                    for (i in station.connectors.indices) {
                        Card(
                            modifier = Modifier.padding(bottom = 8.dp),
                            shape = RoundedCornerShape(10.dp),
                            backgroundColor = colorResource(R.color.Fill_Complimentary),
                            elevation = 0.dp
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Coil loads the connector's icon from its icon value, and the
                                // image is then tinted with the blue accent, whatever colours it
                                // had.
                                Image(
                                    painter = rememberAsyncImagePainter(station.connectors[i].icon),
                                    contentDescription = null,
                                    colorFilter = ColorFilter.tint(
                                        colorResource(
                                            id = R.color.Icon_AccentBlue
                                        )
                                    ),
                                    modifier = Modifier
                                        .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                                        .size(32.dp)
                                )
                                Text(
                                    station.connectors[i].type,
                                    modifier = Modifier.padding(end = 8.dp),
                                    color = colorResource(R.color.Text_Primary),
                                    fontSize = 14.dp.dpToSp()
                                )
                                // The weighted spacer takes all the free width, which pushes the
                                // status and power badges to the right edge of the row.
                                Spacer(Modifier.weight(1F).fillMaxSize())
                                // This badge shows the same unknown-status string for every
                                // connector; no connector field is read for it.
                                Text(
                                    stringResource(R.string.is_unknown),
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .clip(RoundedCornerShape(18.dp))
                                        .background(color = colorResource(R.color.Text_Tertiary))
                                        .padding(start = 8.dp, end = 8.dp),
                                    color = colorResource(R.color.Text_Complimentary),
                                    fontSize = 14.dp.dpToSp()
                                )
                                // The power value is passed as the format argument of the kvt
                                // string resource.
                                Text(
                                    stringResource(R.string.kvt, station.connectors[i].power),
                                    modifier = Modifier
                                        .padding(end = 16.dp)
                                        .clip(RoundedCornerShape(18.dp))
                                        .background(color = colorResource(R.color.Fill_Tertiary))
                                        .padding(start = 8.dp, end = 8.dp),
                                    color = colorResource(R.color.Text_Complimentary),
                                    fontSize = 14.dp.dpToSp()
                                )
                            }
                        }
                    }
                    // The commentary line has a bold label built the same way as the address and
                    // is skipped when the commentary is null or empty.
                    if (!station.commentary.isNullOrEmpty()) {
                        Text(
                            parseBold(
                                "<b>" + stringResource(R.string.comment) + ": </b>" + station.commentary
                            ),
                            modifier = Modifier.padding(top = 8.dp),
                            color = colorResource(R.color.Text_Primary), fontSize = 15.dp.dpToSp()
                        )
                    }
                    // The non-null assertion below depends on this check having just ruled out
                    // null.
                    if (!station.workingSchedule.isNullOrEmpty()) {
                        Text(
                            stringResource(
                                R.string.working_schedule,
                                station.workingSchedule!!
                            ),
                            modifier = Modifier.padding(top = 8.dp),
                            color = colorResource(R.color.Text_Primary), fontSize = 15.dp.dpToSp()
                        )
                    }
                    Spacer(Modifier.weight(1F).fillMaxSize())
                    // The chat button appears only when a queue chat link is present.
                    if (!station.queueChatLink.isNullOrEmpty()) {
                        ButtonColor(
                            buttonColor = R.color.Fill_Tertiary,
                            textColor = R.color.Text_Complimentary,
                            text = stringResource(id = R.string.chat_with_electronic_queue),
                            modifier = Modifier
                                .padding(top = 24.dp, bottom = 36.dp)
                                .fillMaxWidth(),
                            onClick = {
                                try {
                                    // The first attempt limits the view intent to the Telegram
                                    // package. If starting it throws, for example because that app
                                    // is not installed, the catch block sends the same link
                                    // without a package so any handler can open it.
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(station.queueChatLink)
                                    intent.setPackage("org.telegram.messenger")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(station.queueChatLink)
                                    startActivity(intent)
                                }
                            }
                        )
                    }
                }
            }
        )

    }

}
