/*
 * Renders CustomScaffold with a ToolBar and a text body inside a Compose rule. The rule is hosted
 * by ComponentActivity, which a rule ordered outside it first registers with the shadow package
 * manager. The test checks that the title, body and map tab are shown. It also checks that tapping
 * Profile reports MenuState.USER exactly once and that the back action never runs.
 */
package com.cyrilix.view

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import unnamed.CustomScaffold
import unnamed.MenuState

@RunWith(AndroidJUnit4::class)
class ScaffoldScreenTest {
    /**
     * Not a rule on its own; the RuleChain below decides when it starts.
     */
    private val compose = createComposeRule()

    // The manifest has no entry for the compose test rule's host activity (no manifest merging).
    private val hostActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Context>()
            // Registers the host activity only if it is absent, so a second registration is
            // avoided.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(hostActivity).around(compose)

    @Test
    fun aScreenOfCustomScaffoldAndToolBarShowsItsTextsAndReportsTheTappedTab() {
        // These two record what the scaffold and toolbar report, so the assertions can check taps
        // and back presses.
        val tapped = mutableListOf<MenuState>()
        var back = 0
        compose.setContent {
            // MAP starts as the selected tab. Its label "Map" is checked, while a tap on "Profile"
            // must report USER.
            CustomScaffold(
                topBar = { ToolBar(title = "Wallet", back = { back++ }) },
                menuState = MenuState.MAP,
                menuListener = { tapped += it }
            ) {
                Text("Balance: 100 ₽")
            }
        }

        compose.onNodeWithText("Wallet").assertIsDisplayed()
        compose.onNodeWithText("Balance: 100 ₽").assertIsDisplayed()
        compose.onNodeWithText("Map").assertIsDisplayed()
        compose.onNodeWithText("Profile").performClick()
        // The list must hold exactly one entry, so a tab reported twice or none fails.
        assertEquals(listOf(MenuState.USER), tapped)
        // The back counter stays 0 because only the Profile tab is tapped.
        assertEquals(0, back)
    }
}
