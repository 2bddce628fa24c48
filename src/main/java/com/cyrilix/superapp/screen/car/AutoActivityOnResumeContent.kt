/*
 * Builds the Compose UI for AutoActivity's main screen: a scaffold with a tabbed header and a
 * pager body, a loader or restart driven by demo data, and a confirmation dialog. Four LiveData
 * streams from the activity are observed as state. The demo stream is handled here, and the other
 * three are passed to viewPagerContent along with list, pager and dialog state that live in this
 * composable. The shared count reference sets the size of both the header tabs and the pager. Each
 * navigation callback finishes the activity before starting the next screen with a fade, so this
 * screen is not kept beneath it.
 */
package com.cyrilix.superapp.screen.car

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.lifecycleScope
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.view.loader
import kotlinx.coroutines.launch
import unnamed.CustomScaffold
import unnamed.MenuState
import kotlin.jvm.internal.Ref

/**
 * The count list sits inside a Ref, so each composition reads whatever list count.element holds at
 * that moment. Replacing it does not trigger recomposition, because a Ref is not Compose snapshot
 * state.
 */
class AutoActivityOnResumeContent(
    private val activity: AutoActivity,
    private val count: Ref.ObjectRef<java.util.ArrayList<String>>,
    private val demo: Boolean,
) {

    /**
     * Declared as invoke so that an instance can be called like a composable function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        // observeAsState starts from each LiveData's current value, which may be null, and
        // recomposes this scope on every later emission. A null demo event matches no branch of
        // the when below, so nothing is drawn for it.
        val familySharingEvent by activity.familySharingData.data.observeAsState()
        val demoEvent by activity.demoData.data.observeAsState()
        val taxiEvent by activity.taxiData.data.observeAsState()
        val rentEvent by activity.rentData.data.observeAsState()

        // These list states are remembered here, not inside the pager pages. Scroll positions
        // therefore survive recomposition and page changes.
        val carsList = rememberLazyListState()
        val demoList = rememberLazyListState()
        val taxiList = rememberLazyListState()
        // This flag is the only switch for the demo dialog below. The dismiss request and both
        // dialog buttons set it to false. It is also handed to viewPagerContent, so code there can
        // change it.
        val dialogShowDemo = remember { mutableStateOf(false) }
        // headerUi receives the MutableState so it can write a height into it. viewPagerContent
        // receives height.value, and that read makes this scope recompose whenever the height
        // changes.
        val height = remember { mutableStateOf(0.dp) }

        // Error hands the throwable to the activity, and Loading draws the loader over the bg
        // colour. Success triggers the restart effect.
        when (val demoDate = demoEvent) {
            is Event.Error -> activity.showException(demoDate.error)
            is Event.Loading -> {
                Box(
                    modifier = Modifier.background(colorResource(id = R.color.bg)),
                    contentAlignment = Alignment.TopStart
                ) {
                    loader()
                }
            }
            is Event.Success -> LaunchedEffect(demoDate) {
                // Demo data is ready: reopen the screen with the car list shown
                activity.finish()
                // The new AutoActivity reads this extra at viewListCar below. For example, this
                // launch makes getBooleanExtra return true there, whereas a normal launch falls
                // back to false.
                val intent = Intent(activity, AutoActivity::class.java).apply {
                    putExtra("VIEW_LIST_CAR", true)
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
        }

        // The Dialog exists in the composition only while the flag is true. Setting the flag to
        // false removes it.
        if (dialogShowDemo.value) {
            // usePlatformDefaultWidth = false lets the fillMaxSize box span the whole window
            // instead of the platform's dialog width. Back-press and outside-click dismissals both
            // go through onDismissRequest and clear the flag.
            Dialog(
                onDismissRequest = { dialogShowDemo.value = false },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false
                ),
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.modal_background)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Padding comes before shadow and clip, so the card is inset 20dp on every
                        // side. The shadow is drawn before the clip, so the clip does not cut the
                        // shadow off.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(20.dp)
                                .shadow(25.dp, shape = RoundedCornerShape(size = 16.dp))
                                .clip(RoundedCornerShape(size = 16.dp))
                                .background(colorResource(id = R.color.bg)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The unweighted Divider takes its 1dp first, and the weights 0.69, 1
                            // and 1 split the rest. The image band gets 0.69 / 2.69 ≈ 25.7%, and
                            // the text and button bands each get 1 / 2.69 ≈ 37.2%.
                            Column(modifier = Modifier.fillMaxSize()) {
                                // Only the top corners are rounded, matching the card's 16dp
                                // radius, so the coloured band does not show square corners inside
                                // the rounded card.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(0.69f)
                                        .clip(
                                            shape = RoundedCornerShape(
                                                topStart = 16.dp,
                                                topEnd = 16.dp,
                                                bottomEnd = 0.dp,
                                                bottomStart = 0.dp
                                            )
                                        )
                                        .background(colorResource(id = R.color.color_25)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        modifier = Modifier.padding(10.dp),
                                        painter = painterResource(id = R.drawable.logo_demo),
                                        contentDescription = "null"
                                    )
                                }
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(1f),
                                    contentAlignment = Alignment.CenterStart
                                ) {
                                    Text(
                                        modifier = Modifier.padding(start = 20.dp),
                                        text = stringResource(id = R.string.demo_dialog_text),
                                        style = TextStyle(
                                            fontSize = 16.sp,
                                            lineHeight = 20.sp,
                                            fontFamily = FontFamily(Font(R.font.manrope)),
                                            fontWeight = FontWeight(500),
                                            color = colorResource(id = R.color.color_94),
                                            letterSpacing = 0.08.sp
                                        )
                                    )
                                }
                                Divider(
                                    modifier = Modifier.fillMaxWidth(),
                                    thickness = 1.dp,
                                    color = Color.White
                                )
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .weight(1f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Two equally weighted boxes share the row. The 50dp start and
                                    // end paddings push each label toward the centre divider.
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .weight(1f)
                                                .padding(start = 50.dp)
                                                .clickable {
                                                    // The left button only closes the dialog and leaves
                                                    // the demo data alone.
                                                    dialogShowDemo.value = false
                                                }
                                        ) {
                                            Text(
                                                text = "Назад",
                                                style = TextStyle(
                                                    fontSize = 16.sp,
                                                    lineHeight = 20.sp,
                                                    fontWeight = FontWeight(500),
                                                    color = colorResource(id = R.color.color_1f),
                                                    textAlign = TextAlign.Center,
                                                    letterSpacing = 0.5.sp,
                                                )
                                            )
                                        }
                                        // fillMaxHeight(0.5f) makes this vertical separator half
                                        // the height of the button row.
                                        Divider(
                                            modifier = Modifier
                                                .fillMaxHeight(0.5f)
                                                .width(1.dp),
                                            color = colorResource(id = R.color.pl),
                                            thickness = 1.dp
                                        )
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .weight(1f)
                                                .padding(end = 50.dp)
                                                .clickable {
                                                    // The flag is cleared before deleteDemo, so the
                                                    // dialog leaves the composition at once. Any Loading
                                                    // or Success that demoData emits afterwards is
                                                    // handled by the when above.
                                                    dialogShowDemo.value = false
                                                    activity.viewModel.deleteDemo()
                                                }
                                        ) {
                                            Text(
                                                text = "Продолжить",
                                                style = TextStyle(
                                                    fontSize = 16.sp,
                                                    lineHeight = 20.sp,
                                                    fontWeight = FontWeight(500),
                                                    color = colorResource(id = R.color.color_25),
                                                    textAlign = TextAlign.Center,
                                                    letterSpacing = 0.5.sp,
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
            )
        }

        // The page-count lambda re-reads count.element.size whenever the pager asks for it. An
        // empty list gives zero pages. The pager starts on page 0 with no offset.
        val pagerState = rememberPagerState(0, 0f) { count.element.size }

        CustomScaffold(
            topBar = {
                headerUi(
                    height = height,
                    contentCount = count.element,
                    pagerState = pagerState,
                    viewModel = activity.viewModel,
                    getPosition = { positionTab, pagerStateP ->
                        activity.lifecycleScope.launch {
                            // animateScrollToPage is a suspend function, so it runs in the
                            // activity's lifecycleScope, which is cancelled when the activity is
                            // destroyed. The pager state to scroll comes from the header's
                            // callback argument.
                            pagerStateP.animateScrollToPage(positionTab)
                        }
                    },
                )
            },
            backgroundColor = colorResource(id = R.color.bg),
            menuState = MenuState.AUTO,
            menuListener = {
                when (it) {
                    // This screen sets its own menuState to AUTO, so choosing AUTO again closes
                    // the activity.
                    MenuState.AUTO -> {
                        activity.finish()
                    }
                    // Choosing HOME does nothing here.
                    MenuState.HOME -> {

                    }
                    else -> {
                        // Every other menu item opens the activity's menu dialog instead of
                        // navigating directly.
                        activity.openMenuScreenDialog()
                    }
                }
            },
        ) {
            // The trailing arguments are positional after named ones. Kotlin accepts that only
            // while every argument stays in its declared position, so reordering the
            // viewPagerContent parameters or these arguments changes which value lands where, or
            // stops compilation.
            viewPagerContent(
                contentCount = count.element,
                viewModel = activity.viewModel,
                viewListCar = activity.intent?.getBooleanExtra("VIEW_LIST_CAR", false) ?: false,
                openCar = {
                    activity.finish()
                    val intent = Intent(activity, ControlActivity::class.java).apply {
                        // These keys are what ControlActivity receives for the chosen car. KEY_OWN
                        // is always true on this path.
                        putExtra(Const.ID, it.deviceId)
                        putExtra(Const.ICCID, it.iccid)
                        putExtra(Const.KEY_OWN, true)
                        // The == true comparison turns a null isPermissionDenied into false, so
                        // the extra is always a plain boolean.
                        putExtra("isPermissionDenied", it.isPermissionDenied == true)
                        putExtra("modelCar", it.modelCar)
                        putExtra("serialNumber", it.serialNumber)
                    }
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                },
                openRent = {
                    activity.finish()
                    val intent = Intent(activity, RentActivity::class.java).apply {
                        // RentActivity receives only the rent number. As with the other callbacks,
                        // this activity is finished before the new one starts.
                        putExtra(Const.NUMBER_RENT, it.numberRent)
                    }
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                },
                openTaxi = {
                    activity.finish()
                    val intent = Intent(activity, TaxiActivity::class.java).apply {
                        // TaxiActivity receives only the taxi number, put under Const.NUMBER_TAXI.
                        putExtra(Const.NUMBER_TAXI, it.numberTaxi)
                    }
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                },
                height = height.value,
                demo = demo,
                openDemo = {
                    activity.finish()
                    val intent = Intent(activity, AutoDemoActivity::class.java).apply {
                        // CAR and ID are used unqualified, unlike the Const keys in the other
                        // callbacks.
                        putExtra(CAR, it.modelCar)
                        putExtra(ID, it.deviceId)
                    }
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                },
                carsList = carsList,
                taxiList = taxiList,
                demoList = demoList,
                pagerState = pagerState,
                null,
                familySharingEvent,
                rentEvent,
                dialogShowDemo,
                taxiEvent,
            )
        }
    }
}
