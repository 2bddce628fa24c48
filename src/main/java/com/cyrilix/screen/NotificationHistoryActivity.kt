/*
 * Shows the user's message history as a scrollable list of cards inside the app's scaffold.
 * onCreate asks the view model to load messages into a LiveData holder, then the Compose content
 * observes that holder and draws a loader, an error dialog or the list, depending on the event it
 * holds. The list's scroll state is created above the scaffold so the toolbar can read it to set
 * its shadow. The scaffold menu opens other screens; the user menu item, the toolbar back button
 * and the system back button all finish this screen with the same fade transition.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.user.Messages
import com.cyrilix.screen.auth.LoginActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.autoNavigationIntent
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.NotificationHistoryViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold
import unnamed.MenuState

class NotificationHistoryActivity : MvvmAppCompatActivity() {

    companion object {
        const val KEY_GOT_CAR = "GOT_CAR"
    }

    /**
     * Resolved through Koin on first access, which happens in onCreate when the load is requested.
     */
    private val notificationHistoryViewModel: NotificationHistoryViewModel by viewModel()

    /**
     * The MutableLiveData starts with no value, so until the view model posts an event the content
     * below draws nothing.
     */
    private val messages: Data.DataItem<Messages> = Data.DataItem(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load is requested before setContent and runs on every onCreate. Because this holder
        // belongs to the activity instance, a recreated activity starts with an empty holder and
        // asks again.
        notificationHistoryViewModel.getUserMessages(messages)
        setContent {
            // Created outside the scaffold so the same state drives both the LazyColumn and the
            // toolbar elevation.
            val listState = rememberLazyListState()
            // Gives null at first, then the latest event; each new event posted to the LiveData
            // recomposes this content.
            val messagesData = messages.data.observeAsState()
            // Toolbar elevation is 0.dp only while the list sits exactly at its top (first visible
            // index 0 and offset 0); any scroll gives it a 2.dp shadow.
            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                menuState = MenuState.USER,
                menuListener = { menuState ->
                    when (menuState) {
                        // Which screen opens depends on isAuthorized(): the auto navigation screen
                        // with a fade if it is true, otherwise the login screen with the default
                        // transition.
                        MenuState.AUTO -> {
                            if (notificationHistoryViewModel.isAuthorized()) {
                                startActivity(autoNavigationIntent)
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            } else {
                                startActivity(
                                    Intent(
                                        this@NotificationHistoryActivity,
                                        LoginActivity::class.java
                                    )
                                )
                            }
                        }
                        // Opens the navigation menu screen without finishing this one, so back
                        // returns here.
                        MenuState.MAP -> {
                            val intent = Intent(
                                this@NotificationHistoryActivity,
                                NavigationMenuActivity::class.java
                            )
                            startActivity(intent)
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                        // Selecting the user item closes this screen and returns to the one below
                        // it on the back stack.
                        MenuState.USER -> {
                            finish()
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        }
                        else -> {}
                    }
                },
                topBar = {
                    ToolBar(
                        title = stringResource(id = R.string.notification_history),
                        back = { onBackPressed() },
                        backgroundColor = colorResource(R.color.Fill_Primary),
                        elevation = if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) 0.dp else 2.dp
                    )
                }
            ) {
                // Only Error, Loading and Success change the output; a null value or any other
                // event type falls through to the empty else branch.
                when (val data = messagesData.value) {
                    is Event.Error -> {
                        // Keyed on the error event, so the dialog opens once for each new error
                        // and not again on every recomposition.
                        LaunchedEffect(data) { showException(data.error) {} }
                    }

                    is Event.Loading -> {
                        // The loader is drawn over the primary fill colour while the request is
                        // still loading.
                        Box(
                            Modifier.background(colorResource(id = R.color.Fill_Primary))
                        ) {
                            loader()
                        }
                    }

                    is Event.Success -> {
                        // The name shadows the event with its payload, so data.items below reads
                        // the loaded Messages.
                        val data = data.data
                        LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            state = listState,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // One card per item, in the order of data.items; the index is not
                            // used. An empty list draws only the padding.
                            itemsIndexed(data.items) { _, item ->
                                Card(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(10.dp),
                                    backgroundColor = colorResource(R.color.Back_Primary),
                                    elevation = 0.dp
                                ) {
                                    // Holds the title and date row with the body text below it,
                                    // inside 16.dp horizontal and 12.dp vertical padding.
                                    Column(
                                        modifier = Modifier.padding(
                                            horizontal = 16.dp,
                                            vertical = 12.dp
                                        )
                                    ) {
                                        Row {
                                            // The weight lets the title take all the width the
                                            // date does not need, so long titles wrap and the date
                                            // stays at the right edge.
                                            Text(
                                                text = item.title,
                                                color = colorResource(R.color.Text_Primary),
                                                modifier = Modifier.weight(1f),
                                                style = TextStyle(
                                                    fontSize = 16.dp.dpToSp(),
                                                    fontWeight = FontWeight(600),
                                                    lineHeight = 21.dp.dpToSp()
                                                )
                                            )
                                            // item.date is in seconds
                                            val text = SimpleDateFormat(
                                                stringResource(R.string.dot_dd_mmmm_yyyy_hh_mm),
                                                Locale(stringResource(R.string.language))
                                            ).format(item.date * 1000L)
                                            // Both the pattern and the locale are read from string
                                            // resources. The 1000L factor makes the product a Long
                                            // in milliseconds, for example 1700000000 s becomes
                                            // 1700000000000 ms, which format then renders.
                                            Text(
                                                text = text,
                                                color = colorResource(R.color.Text_Tertiary),
                                                textAlign = TextAlign.End,
                                                modifier = Modifier.padding(start = 8.dp),
                                                style = TextStyle(
                                                    fontSize = 11.dp.dpToSp(),
                                                    fontWeight = FontWeight(400),
                                                    lineHeight = 13.dp.dpToSp()
                                                )
                                            )
                                        }
                                        // The body sits below the title row with a 6.dp gap and
                                        // can wrap over several lines.
                                        Text(
                                            text = item.body,
                                            color = colorResource(R.color.Text_Primary),
                                            modifier = Modifier.padding(top = 6.dp),
                                            style = TextStyle(
                                                fontSize = 15.dp.dpToSp(),
                                                fontWeight = FontWeight(400),
                                                lineHeight = 20.dp.dpToSp()
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Overridden so that system back uses the same fade as the user menu item. The toolbar back
     * button also calls this method.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
