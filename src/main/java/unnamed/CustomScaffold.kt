/*
 * Wraps the Material Scaffold and, when a menu state other than NULL is passed, overlays a
 * four-tab bottom navigation bar on the content. The caller owns the selected tab: it passes
 * menuState in and receives taps through menuListener, and the bar only highlights whichever state
 * it is given. The content is padded at the bottom so the bar does not cover it. A toast host is
 * drawn above the content, and the system navigation bar is recoloured to match the tab bar.
 */
package unnamed

import alfa.car.R
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.noRippleClickable
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Takes every Scaffold parameter with the same defaults and forwards them unchanged, adding
 * menuState and menuListener. With menuState left as NULL it behaves like a plain Scaffold plus
 * the toast overlay.
 */
@Composable
fun CustomScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    drawerScrimColor: Color = DrawerDefaults.scrimColor,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    menuState: MenuState = MenuState.NULL,
    menuListener: (MenuState) -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // Arguments are passed by position, so their order must match Scaffold's parameter list
    // exactly; reordering or inserting one here would shift every later value into the wrong slot.
    Scaffold(
        modifier,
        scaffoldState,
        topBar,
        bottomBar,
        snackbarHost,
        floatingActionButton,
        floatingActionButtonPosition,
        isFloatingActionButtonDocked,
        drawerContent,
        drawerGesturesEnabled,
        drawerShape,
        drawerElevation,
        drawerBackgroundColor,
        drawerContentColor,
        drawerScrimColor,
        backgroundColor,
        contentColor
    ) {
        // A Box stacks its children, so the toast and the tab bar declared after the content are
        // drawn above it.
        Box(modifier = Modifier.fillMaxSize()) {
            // Reserves 58dp under the content whenever the bar is shown, so the last items are not
            // hidden behind it; with NULL there is no bar and no padding.
            Box(
                modifier = Modifier.padding(
                    bottom = if (menuState == MenuState.NULL)
                        0.dp
                    else
                        58.dp
                )
            ) {
                // The Scaffold's inner padding is forwarded untouched, so the caller still has to
                // apply it for the top and bottom bars.
                content(it)
            }

            // Declared after the content so any toast appears above the screen and, coming before
            // the tab bar, below it.
            ToastManager.ShowToast()

            // Everything in this block, including the system bar colouring, runs only while a menu
            // is shown, so screens without a menu keep whatever navigation bar colour was set
            // before.
            if (menuState != MenuState.NULL) {
                val uiController = rememberSystemUiController()
                val useDarkIcons = isSystemInDarkTheme()

                // Runs on every recomposition while the menu is visible. It sets the same
                // background colour as the tab bar with light icons, and the identity transform
                // keeps the colour from being altered for light content.
                uiController.setNavigationBarColor(
                    color = colorResource(id = R.color.Back_Primary),
                    darkIcons = false,
                    transformColorForLightContent = { it },
                )
                // The weighted Spacer takes all the free height, which pins the tab bar to the
                // bottom of the screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    Spacer(
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )
                    NavigationBar(menuState, menuListener)
                    // Adds the height of the system navigation bar inset below the tab bar, so the
                    // tabs sit above the gesture or button area instead of under it.
                    Spacer(Modifier.navigationBarsPadding())
                }
            }
        }
    }
}

/**
 * Draws four equally wide tabs: auto, map, market and profile. Each tab reports its own MenuState
 * through menuListener when tapped, and a tab's icon is tinted with the accent colour only when
 * state equals that tab. For example, with state MAP the map icon is accent blue and the other
 * three use the secondary colour.
 */
@Composable
private fun NavigationBar(
    state: MenuState,
    menuListener: (MenuState) -> Unit
) {
    // Read during composition because the market tab's click handler needs a Context to start an
    // activity.
    val context = LocalContext.current
    // The 8dp horizontal padding is applied after the background, so the coloured strip spans the
    // full width while the tabs are inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.Back_Primary))
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on each of the four columns splits the row's inner width into equal quarters;
        // a fifth tab added the same way would get a fifth.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    // Only reports the tap; switching screens is left to the caller, which must
                    // pass the new state back for the highlight to move.
                    menuListener(MenuState.AUTO)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty contentDescription gives the icon no spoken label of its own.
            Icon(
                painter = painterResource(id = R.drawable.ic_auto),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.AUTO) {
                    colorResource(id = R.color.Icon_AccentBlue)
                } else colorResource(id = R.color.Icon_Secondary)
            )
            Text(
                text = stringResource(id = R.string.tabs_car),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(10.dp),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    menuListener(MenuState.MAP)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.map),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.MAP) {
                    colorResource(id = R.color.Icon_AccentBlue)
                } else colorResource(id = R.color.Icon_Secondary)
            )
            Text(
                text = stringResource(id = R.string.map),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(10.dp),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    // The listener runs first, so the caller is told about MARKET before the
                    // external app is launched.
                    menuListener(MenuState.MARKET)
                    // An ACTION_VIEW intent on a web URI opens whichever installed app handles it.
                    // If none does, startActivity throws ActivityNotFoundException, and nothing in
                    // this handler catches it.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse("https://shop.example/")
                    context.startActivity(i)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.market),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.MARKET) {
                    // Uses the same selected and unselected colours as the other tabs, so all four
                    // stay visually consistent.
                    colorResource(id = R.color.Icon_AccentBlue)
                } else colorResource(id = R.color.Icon_Secondary)            )
            Text(
                text = stringResource(id = R.string.market),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(10.dp),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    // Reports USER in the same way as the auto and map tabs, with no side effect
                    // of its own.
                    menuListener(MenuState.USER)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_profil),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.USER) {
                    // The tint compares against USER, which must match the value sent by this
                    // tab's click handler for the highlight to follow the tap.
                    colorResource(id = R.color.Icon_AccentBlue)
                } else colorResource(id = R.color.Icon_Secondary)            )
            // Labels share the primary text colour whether or not they are selected; only the icon
            // tint shows which tab is active.
            Text(
                text = stringResource(id = R.string.profile),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = colorResource(id = R.color.Text_Primary),
                fontSize = dpToSp(10.dp),
            )
        }
    }
}
