/*
 * Runs the startup screen, which loads the app configuration and then sends the user to
 * onboarding, the auto screen or the navigation menu. SplashViewModel fills two Data.DataItem
 * holders, appConfig and stateApp, and this activity observes each as a stream of Loading, Success
 * or Error events. Each decision reads or writes keys in the private "USER" SharedPreferences
 * file, so those keys link this screen's runs across launches. A "deeplink" extra skips the
 * config-driven routing and opens the URI directly. Onboarding has two fragment steps, and the
 * second leads into the Compose "what's new" screen built by newRelease.
 */
package com.cyrilix.screen

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.AppConfig
import com.cyrilix.coreviewmodel.data.appstate.StateApp
import com.cyrilix.databinding.ActivitySplashBinding
import com.cyrilix.screen.fragment.OnboardingFragment
import com.cyrilix.superapp.screen.car.AutoActivity
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.setAutoNavigationIntent
import com.cyrilix.viewmodel.SplashViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import unnamed.CustomScaffold
import unnamed.loadKey

@SuppressLint("CustomSplashScreen")
class SplashActivity :
    MvvmAppCompatActivity(false) {

    /**
     * Inflated lazily through the viewBinding delegate, so it must not be read before onCreate has
     * a window to attach to.
     */
    private val binding: ActivitySplashBinding by viewBinding()
    private val splashViewModel: SplashViewModel by viewModel()
    /**
     * Starts with an empty MutableLiveData, which splashViewModel.getAppConfig fills, so the
     * observer in onCreate sees nothing until that call posts an event.
     */
    private val appConfig: Data.DataItem<AppConfig> = Data.DataItem(MutableLiveData())
    /**
     * Filled only by splashViewModel.getState inside openStartActivity, so it stays empty whenever
     * auto navigation is off or the user is not authorized.
     */
    private val stateApp: Data.DataItem<StateApp> = Data.DataItem(MutableLiveData())
    /**
     * The layout, window colours and auto-navigation intent are set before the config request is
     * sent, so they are in place whichever route is taken next.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        loadKey(this)
        window.apply {
            statusBarColor = ContextCompat.getColor(this@SplashActivity, R.color.splash)
            navigationBarColor = ContextCompat.getColor(this@SplashActivity, R.color.splash)
        }
        // The target passed here is AutoActivity; that same screen is opened directly later when
        // the user's state allows it.
        setAutoNavigationIntent(Intent(this, AutoActivity::class.java))

        // The request starts before the deeplink check, so appConfig is requested even when a
        // deeplink bypasses the observer and its result is never read here.
        splashViewModel.getAppConfig(appConfig)
        // The extra's value is turned into text with toString and parsed as a URI, then handed to
        // any activity that handles ACTION_VIEW for it.
        if (this@SplashActivity.intent?.extras?.get("deeplink") != null) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(intent.extras?.get("deeplink").toString()))
            )
        } else {
            // Tied to this activity's lifecycle, so events are delivered only while the activity
            // is at least started and stop when it is destroyed.
            appConfig.data.observe(this@SplashActivity) { event ->
                when (event) {
                    is Event.Error -> showException(event.error)

                    Event.Loading -> Log.d("DEBUG !!: ", "Loading")
                    is Event.Success -> {
                        // Copies two config flags into "USER" for other screens to read. apply
                        // writes asynchronously, but the values are already visible in memory to
                        // later getSharedPreferences calls.
                        val sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE).edit()
                        sharedPreferences.putBoolean("DOCUMENT_UP_LOADING", event.data.documentUploading)
                        sharedPreferences.putString("RENT_AGREEMENT", event.data.rentAgreement)
                        sharedPreferences.apply()
                        splashViewModel.stateApp.stateDemo = true
                        val mySharedPreferences = getSharedPreferences("USER", MODE_PRIVATE)
                        // Both this and newRelease hard-code the same value, and it is compared to
                        // the server's softUpdate. For example, with softUpdate 140 the check 138
                        // >= 140 fails and the error branch runs, while softUpdate 120 passes.
                        val newReleaseCode = 138
                        if (newReleaseCode >= event.data.softUpdate) {
                            // NEW_DEVICE defaults to false, so a fresh install sees onboarding.
                            // Once it is written true, later launches go straight to
                            // openStartActivity.
                            val isOnboardingViewed = mySharedPreferences.getBoolean("NEW_DEVICE", false)
                            if (!isOnboardingViewed) {
                                renderOnboardingFragment()
                                // The flags are saved right after the onboarding fragment is
                                // shown, not after it is finished, so leaving onboarding partway
                                // still marks it as viewed.
                                val editor = mySharedPreferences.edit()
                                editor.putBoolean("NEW_DEVICE", true)
                                editor.putInt("NEW_RELEASE", newReleaseCode)
                                editor.apply()
                            } else {
                                openStartActivity()
                            }
                        } else {
                            // Builds an Error with the code "soft_update", and the trailing lambda
                            // passed to showException calls finish() to close the splash screen.
                            showException(
                                com.cyrilix.coreviewmodel.data.error.Error("soft_update", "", "", listOf(""), null)
                            ) {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached from the second onboarding step. It records the release code and replaces the
     * activity's content with a Compose screen, so the XML binding set in onCreate is no longer
     * displayed.
     */
    private fun newRelease(mySharedPreferences: SharedPreferences) {
        val thisNewReleaseCode = 138
        val editor = mySharedPreferences.edit()
        editor.putInt("NEW_RELEASE", thisNewReleaseCode)
        editor.apply()
        // Only the status and navigation bar colours are changed here. The transform lambda makes
        // the colour fully transparent when the library applies it for light content.
        setContent {
            val systemUiController = rememberSystemUiController()
            isSystemInDarkTheme()
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.Fill_Complimentary),
                darkIcons = false,
                isNavigationBarContrastEnforced = true,
                transformColorForLightContent = { color ->
                    color.copy( 0.0f )
                }
            )
            // The body is a title followed by a lazy list of two bulleted items, and the bottom
            // bar holds BlockScreenBottom with the current date and a price of 0.
            CustomScaffold(
                content = {
                    val scrollState = rememberLazyListState()
                    Column(
                        modifier = Modifier
                            .fillMaxSize(),
                    ) {
                        Text(
                            text = stringResource(R.string.whats_new),
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp),
                            color = colorResource(id = R.color.Text_Primary),
                            fontSize = 20.sp,
                            style = MaterialTheme.typography.h4,
                            textAlign = TextAlign.Start
                        )
                        LazyColumn(
                            state = scrollState,
                            contentPadding = PaddingValues(horizontal = 16.dp),
                        ) {
                            item {BulletedList(body = AnnotatedString(stringResource(R.string.payments_are_accepted_in_the_application))) }
                            item {BulletedList(body = AnnotatedString(stringResource(R.string.payments_send_receipts))) }
                        }
                    }
                },
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                bottomBar = {
                    BlockScreenBottom(
                        padding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                        change = true,
                        date = Date(),
                        price = 0,
                    ) {
                        // Starts the menu without calling finish(), so this splash activity stays
                        // on the back stack under it.
                        startActivity(Intent(this@SplashActivity, NavigationMenuActivity::class.java))
                    }
                },
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun SlideScreen(slides: List<@Composable () -> Unit>, listener: () -> Unit) {
        // The page count is a lambda, so the pager reads slides.size on demand instead of keeping
        // a copy of it.
        val pagerState = rememberPagerState(pageCount = {slides.size})
        val currentPage = remember { mutableStateOf(0) }
        val scope = rememberCoroutineScope()

        Column {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f),
            ) {
                // The pager passes in the page index, which indexes slides directly. Each page
                // simply runs the matching composable.
                slides[it]()
            }

            // On the last page the dots and arrow are replaced by one full-width button that calls
            // listener. With three slides, that happens when currentPage is 2.
            if (pagerState.currentPage == slides.lastIndex) {
                ButtonColor(
                    R.color.button_color,
                    R.color.button_colorless,
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .fillMaxWidth(),
                    null,
                    stringResource(R.string.i_see),
                    onClick = {
                        listener()
                    },
                )
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 28.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Draws one 5.dp dot for each slide. The dot matching the current page uses
                    // Text_Primary and the others use transparent_gray.
                    slides.forEachIndexed { index, _ ->
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 2.dp)
                                .size(5.dp)
                                .clip(CircleShape)
                                .background(
                                    if (index == pagerState.currentPage) colorResource(R.color.Text_Primary) else colorResource(
                                        R.color.transparent_gray
                                    )
                                )
                        )
                    }
                    Spacer(modifier = Modifier.size(22.dp))
                    Image(
                        painterResource(
                            id = R.drawable.next
                        ),
                        modifier = Modifier
                            .size(48.dp)
                            .noRippleClickable {
                                // The scroll is animated, so it has to run in a coroutine. The
                                // arrow only shows before the last page, so currentPage + 1 stays
                                // within range.
                                scope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            },
                        contentDescription = null
                    )
                }
            }
        }
    }

    /**
     * Lays out a full-width image, an optional title and rows of text pairs, using weighted
     * spacers so the free height is shared between them.
     */
    @Composable
    fun Slide(
        @DrawableRes image: Int,
        listText: List<Pair<String, String>> = listOf(),
        title: String = ""
    ) {
        val density = LocalDensity.current
        // This is density-dependent: 1.6 multiplied by the screen density. At density 2.75 it
        // gives 4.4, so the title size becomes 18 + 4.4 = 22.4 dp before dpToSp converts it.
        val sp = (1.6f).dp.value * density.density
        Column {
            Image(
                painterResource(id = image),
                null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Spacer(Modifier.weight(1f).fillMaxWidth())
            // An empty title, which is the default, leaves out the Text entirely, so the list rows
            // follow the spacer directly.
            if (title.isNotEmpty())
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
                    color = colorResource(R.color.Text_Primary),
                    fontSize = dpToSp(dp = (18.dp + (sp).dp)),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )

            // Each pair becomes a row, with first in a 16.dp-sized column on the left and second
            // as the body text on the right.
            listText.forEach {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = it.first,
                        modifier = Modifier.padding(start = 16.dp, end = 12.dp),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(dp = 16.dp),
                        textAlign = TextAlign.Start
                    )
                    Text(
                        text = it.second,
                        modifier = Modifier.padding(end = 16.dp),
                        color = colorResource(R.color.Text_Primary),
                        fontSize = dpToSp(dp = (13.dp + (sp).dp)),
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }
                // A 0.3 weight follows every row, so more rows take a larger share of the leftover
                // height than the 0.7 bottom spacer.
                Spacer(Modifier.weight(0.3f).fillMaxWidth())
            }
            Spacer(Modifier.weight(0.7f).fillMaxWidth())
        }
    }

    /**
     * Routes to AutoActivity only when IS_AUTO_NAVIGATE is true, the user is authorized, and the
     * loaded state passes the sharing check. Every other outcome opens NavigationMenuActivity.
     */
    fun openStartActivity() {
        val sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE)
        val auto = sharedPreferences.getBoolean("IS_AUTO_NAVIGATE", false)
        if (auto) {
                val token = splashViewModel.isAuthorized()
                if (token) {
                    splashViewModel.getState(stateApp)
                    // A new observer is added each time this method runs. Any later event on
                    // stateApp, including errors, starts an activity again.
                    stateApp.data.observe(this@SplashActivity) {
                        when (it) {
                            Event.Loading -> {
                                Log.d("DEBUG !!: ", "Loading")
                            }

                            is Event.Success -> {
                                splashViewModel.userStateDataApp.value = it.data
                                if (splashViewModel.userStateDataApp.value != null) {
                                    // The threshold depends on demo. With demo true and
                                    // sharingCount 1, 1 > 1 fails and the menu opens. With demo
                                    // false and sharingCount 1, 1 > 0 passes and AutoActivity
                                    // opens.
                                    if (splashViewModel.userStateDataApp.value!!.available.sharingCount > if (splashViewModel.userStateDataApp.value!!.demo == true) 1 else 0
                                    ) {
                                        val intent =
                                            Intent(this, AutoActivity::class.java)
                                        // The START_SPLASH extra tells AutoActivity that it was
                                        // opened from this splash route.
                                        intent.putExtra("START_SPLASH", true)
                                        startActivity(intent)
                                    }else startActivity(Intent(this@SplashActivity, NavigationMenuActivity::class.java))
                                }else startActivity(Intent(this@SplashActivity, NavigationMenuActivity::class.java))

                            }

                            else -> startActivity(Intent(this@SplashActivity, NavigationMenuActivity::class.java))
                        }
                    }
                }
                else startActivity(Intent(this@SplashActivity, NavigationMenuActivity::class.java))

        } else {
            // This is the default for any user who never set IS_AUTO_NAVIGATE, because it is read
            // with a false default.
            startActivity(Intent(this, NavigationMenuActivity::class.java))
        }
    }
    @SuppressLint("UseRequireInsteadOfGet")
    private fun renderOnboardingFragment() {
        // The first step is shown with setStackEnd(true), and its button builds and shows the
        // second step with the same fragment manager.
        OnboardingFragment.Builder(supportFragmentManager)
            .setMessage(getString(R.string.step_info_app0))
            .setTitle(getString(R.string.hello_app))
            .setImage(R.drawable.im_onboarding1)
            .setButtonText(R.string.next)
            .setStackEnd(true)
            .setOnButtonClickedListener {
                OnboardingFragment.Builder(supportFragmentManager)
                    .setMessage(getString(R.string.step_info_app1))
                    .setTitle(getString(R.string.step1_app))
                    .setImage(R.drawable.im_onboarding2)
                    .setButtonText(R.string.next)
                    .setOnButtonClickedListener {
                        // The last onboarding button leads to the "what's new" screen instead of
                        // openStartActivity, so on this path the user reaches the menu through
                        // that screen's bottom button.
                        newRelease(getSharedPreferences("USER", MODE_PRIVATE))
                    }
                    .show()
            }
            .show()
    }
}
