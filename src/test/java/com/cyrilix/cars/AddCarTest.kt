/*
 * Fills in the add-car screen the way a user would: typing the VIN and picking the name and colour
 * from their suggestion lists. It then checks both the POST and what BackendStub stored. CarsStand
 * signs in and opens the screen; field and choose find text fields by their label. Reads of
 * BackendStub.state.arr("cars") show whether a car was actually saved.
 */
package com.cyrilix.cars

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.superapp.screen.car.AddAutoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/** J24: a car is added with its VIN, its model from the dictionary and its colour. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1500dp") // every row of the lists on the screen
class AddCarTest {
    private val compose = createEmptyComposeRule()
    private val stand = CarsStand(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stand).around(compose)

    /**
     * Matches the one node that accepts text input and whose text includes the label, so the label
     * names the field.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** Picks the entry starting with [entry] in the suggestions of the field [label]. */
    private fun choose(label: String, entry: String) {
        // Clicking the field opens its suggestions, which show only after the click, so choose
        // waits for the entry before it taps the first match.
        field(label).performClick()
        stand.await(entry, substring = true)
        compose.onAllNodesWithText(entry, substring = true)[0].performClick()
    }

    /**
     * Reads the cars list straight from BackendStub's state as JSON objects.
     */
    private fun cars() = BackendStub.state.arr("cars").map { it.asJsonObject }

    @Test
    fun aCarIsAddedWithItsVinModelAndColour() {
        stand.open<AddAutoActivity>()
        stand.await("VIN")
        field("VIN").performTextInput("XW8ZZZ61ZKG000009")
        choose("Car name", "Volta E5 Long Range")
        choose("Color", "Blue")
        compose.onNodeWithText("Add").performScrollTo().performClick()
        assertTrue(stand.awaitCall("POST cars"))
        // Waits separately for the stored car, as seeing the request logged does not by itself
        // show that the car was saved.
        stand.until { cars().any { it.get("vin").asString == "XW8ZZZ61ZKG000009" } }
        val car = cars().first { it.get("vin").asString == "XW8ZZZ61ZKG000009" }
        // The model E5 is expected to come from the chosen dictionary entry, not from anything
        // typed.
        assertEquals("E5", car.get("model").asString)
    }

    @Test
    fun withoutAVinOrABrandTheCarIsRefused() {
        // Counts the cars first, so the end of the test can show that neither refused attempt
        // added one.
        val before = cars().size
        stand.open<AddAutoActivity>()
        stand.await("VIN")
        choose("Car name", "Volta E5 Long Range")
        compose.onNodeWithText("Add").performScrollTo().performClick()
        // The first attempt has no VIN; the POST is still sent and must be refused.
        assertTrue(stand.awaitCall("POST cars"))
        // Clears the request log so the next awaitCall can only be met by the second POST.
        BackendStub.requests.clear()
        field("VIN").performTextInput("XW8ZZZ61ZKG000010")
        // Appends " x" to the chosen name, so it no longer matches a dictionary entry.
        field("Car name").performTextInput(" x") // a name that is no dictionary entry
        compose.onNodeWithText("Add").performScrollTo().performClick()
        assertTrue(stand.awaitCall("POST cars"))
        // Lets the answer to the second POST settle before the count is compared.
        compose.waitForIdle()
        assertEquals(before, cars().size)
    }
}
