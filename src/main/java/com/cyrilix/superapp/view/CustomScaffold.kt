/*
 * Wraps the Material Scaffold, passing every standard argument straight through, and adds an
 * optional three-tab bottom menu drawn over the content. When menuState is MenuState.NULL, content
 * fills the area with no extra padding and no menu is drawn. With any other value, content gets
 * fixed bottom padding, the system navigation bar is recoloured, and NavigationBar is pinned to
 * the bottom above the system navigation inset. Tapping a tab only reports the tapped MenuState to
 * menuListener, so the caller must keep the state and pass the new value back for the highlight to
 * move.
 */
package com.cyrilix.superapp.view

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
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import unnamed.MenuState
import com.cyrilix.view.noRippleClickable
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Keeps the same parameters and defaults as Scaffold, plus menuState and menuListener. With the
 * defaults (MenuState.NULL and a no-op listener) it lays out like a plain Scaffold, with
 * ToastManager.ShowToast composed over the content.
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
    // Arguments are passed by position, so their order must match Scaffold's parameter order
    // exactly. Reordering or inserting a parameter here would silently bind values to the wrong
    // slots wherever the types happen to agree.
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
    ) { pv ->

        Box(modifier = Modifier.fillMaxSize()) {

            // Reserves room at the bottom so the menu does not cover the content's last rows. The
            // 58.dp is a fixed value and is not measured from NavigationBar, so it must be changed
            // by hand if the tab layout's height changes.
            Box(
                modifier = Modifier.padding(
                    bottom = if (menuState == MenuState.NULL) {
                        0.dp
                    } else {
                        58.dp
                    }
                )
            ) {
                // The content still receives the Scaffold's own inner padding unchanged; the menu
                // padding is applied by the enclosing Box, not added to pv.
                content(pv)
            }

            // Box draws its children in order, so this is drawn above the content but below the
            // menu added after it.
            ToastManager.ShowToast()

            if (menuState != MenuState.NULL) {
                val systemUiController = rememberSystemUiController()
                val useDarkIcons = !isSystemInDarkTheme()
                // Uses the same colour as the tab row background, so the system navigation bar and
                // the menu read as one strip.
                val bckSys = colorResource(R.color.Back_Primary)

                // Icons are always requested light here, whatever the theme. The transform lambda
                // returns the colour as given, so no contrast adjustment is applied. This call
                // runs on each recomposition while the menu is shown.
                systemUiController.setNavigationBarColor(
                    color = bckSys,
                    darkIcons = false
                ) { color ->
                    color
                }

                // The weighted spacer takes all the free height, which pushes NavigationBar to the
                // bottom of the full-size column.
                Column(modifier = Modifier.fillMaxSize()) {
                    Spacer(
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )
                    NavigationBar(menuState, menuListener)

                    // This spacer's height equals the system navigation bar inset, keeping the
                    // tabs above that bar, which shows bckSys underneath.
                    Spacer(Modifier.navigationBarsPadding())
                }

            }
        }

    }
}

/**
 * Three tabs share the row width equally, since each has weight 1f. The icon matching state is
 * tinted with the accent colour and the others are secondary. For example, state USER turns only
 * the third icon blue, and any value other than MAP, AUTO or USER leaves all three secondary.
 * Labels keep one colour regardless of selection.
 */
@Composable
private fun NavigationBar(
    state: MenuState,
    menuListener: (MenuState) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.Back_Primary))
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Padding comes before noRippleClickable, so the 16.dp bottom margin and the 4.dp sides
        // are outside the tap area.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    // Fires even when MAP is already selected; nothing here changes the highlight
                    // itself.
                    menuListener(MenuState.MAP)
                },
            horizontalAlignment = CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.map),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.MAP) {
                    colorResource(R.color.Icon_AccentBlue)
                } else {
                    colorResource(R.color.Icon_Secondary)
                }
            )
            Text(
                text = stringResource(R.string.map),
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(dp = 10.dp)
            )
        }

        // Same layout and tap behaviour as the map tab, reporting MenuState.AUTO.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    menuListener(MenuState.AUTO)
                },
            horizontalAlignment = CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_auto),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.AUTO) {
                    colorResource(R.color.Icon_AccentBlue)
                } else {
                    colorResource(R.color.Icon_Secondary)
                }
            )
            Text(
                text = stringResource(R.string.tabs_car),
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(dp = 10.dp)
            )
        }

        // Same layout and tap behaviour as the map tab, reporting MenuState.USER.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 4.dp,
                    end = 4.dp,
                    bottom = 16.dp
                )
                .weight(1f)
                .noRippleClickable {
                    menuListener(MenuState.USER)
                },
            horizontalAlignment = CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_profil),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp),
                tint = if (state == MenuState.USER) {
                    colorResource(R.color.Icon_AccentBlue)
                } else {
                    colorResource(R.color.Icon_Secondary)
                }
            )
            Text(
                text = stringResource(R.string.profile),
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = dpToSp(dp = 10.dp)
            )
        }
    }
}
