/*
 * Draws the car picker sheet: a title, one bordered row per car of the navigation menu view model,
 * a check mark on the car whose id matches the selected car, a row that opens the add-car screen,
 * and a full-width bottom button. Taps go to the view model (clickOnCar) or to the activity
 * (openAddCarScreen). The class keeps the coroutine scope and sheet state only to build the bottom
 * button's click handler.
 */
package com.cyrilix.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.user.CarsUser
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.superapp.view.noRippleClickable
import kotlinx.coroutines.CoroutineScope

internal class CarsSheetContent(
  private val activity: NavigationMenuActivity,
  private val scope: CoroutineScope,
  private val state: ModalBottomSheetState,
) {
  /** Content of the car selection bottom sheet. */
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    // Padding comes first, so the 16dp inset lies outside the scrolling area; verticalScroll lets
    // a long list of cars scroll inside the sheet instead of being cut off.
    val modifier = Modifier.padding(16.dp).fillMaxWidth().verticalScroll(rememberScrollState())
    val verticalArrangement = Arrangement.Top
    val horizontalAlignment = Alignment.Start
    Column(modifier = modifier, verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment) {
      val text = stringResource(R.string.choose_car)
      val titleModifier = Modifier.padding(bottom = 8.dp)
      val color = colorResource(R.color.`Text_Secondary`)
      val fontSize = dpToSp(20.dp)
      val fontWeight = FontWeight.W600
      val lineHeight = dpToSp(25.dp)
      Text(text = text, modifier = titleModifier, color = color, fontSize = fontSize,
          fontWeight = fontWeight, lineHeight = lineHeight)
      // One row per car, in the view model's order; with no cars, only the title, the add row and
      // the button are drawn.
      for (car in activity.navigationMenuViewModel.cars) {
        val borderStroke = 1.dp
        val borderColor = colorResource(R.color.`Fill_Primary`)
        val shape = RoundedCornerShape(10.dp)
        // Order matters: the 8dp vertical padding sits outside the border and spaces the rows, and
        // the border is drawn round a box fixed at 42dp high. The padding added below insets the
        // content within it, so 42 - 8 - 8 leaves 26dp of height for the 24dp check icon.
        val carModifier = Modifier.padding(vertical = 8.dp)
            .border(width = borderStroke, color = borderColor, shape = shape).height(42.dp)
        val verticalAlignment = Alignment.CenterVertically
        val horizontalArrangement = Arrangement.Start
        val rowModifier = carModifier.padding(horizontal = 12.dp, vertical = 8.dp)
            .noRippleClickable { activity.navigationMenuViewModel.clickOnCar(car) }
        Row(modifier = rowModifier, horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment) {
          val nameModifier = Modifier.padding(start = 4.dp)
          val nameFontSize = dpToSp(15.dp)
          val nameLineHeight = dpToSp(20.dp)
          val nameFontWeight = FontWeight(400)
          val nameColor = colorResource(R.color.`Text_Primary`)
          val style = TextStyle(color = nameColor, fontSize = nameFontSize,
              fontWeight = nameFontWeight, lineHeight = nameLineHeight)
          Text(text = "${car.brand} ${car.model}", modifier = nameModifier, style = style)
          // Weight 1 takes all the width the name leaves over, pushing the check icon to the row's
          // right end.
          Spacer(modifier = Modifier.fillMaxSize().weight(1.0f))
          val id = car.id
          // The mark is chosen by comparing ids, so a car object that differs from the selected
          // one but carries its id still shows as selected.
          val selectedCar: CarsUser? = activity.navigationMenuViewModel.selectedCar.value
          // Tint and icon switch on the same id test, so the checked icon always comes with the
          // accent tint.
          val tint = colorResource(if (id == selectedCar?.id)
              R.color.`Icon_AccentSecondary` else R.color.`Fill_Primary`)
          val icon = if (id == selectedCar?.id) R.drawable.checkbox_all_points else
              R.drawable.checkbox_all_point_off
          val painter = painterResource(icon)
          val iconModifier = Modifier.size(24.dp)
          Icon(painter = painter, contentDescription = "", modifier = iconModifier, tint = tint)
        }
      }
      val addVerticalAlignment = Alignment.Top
      val addHorizontalArrangement = Arrangement.Start
      // Tapping anywhere in this row asks the activity to open the add-car screen.
      val addModifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
          .noRippleClickable { activity.openAddCarScreen() }
      Row(modifier = addModifier, horizontalArrangement = addHorizontalArrangement,
          verticalAlignment = addVerticalAlignment) {
        val painter = painterResource(R.drawable.`ic_plus`)
        // The row aligns its children to the top, but the icon and the text each centre themselves
        // vertically, so they line up with one another.
        Icon(painter = painter, contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = colorResource(R.color.`Icon_Primary`))
        val addText = stringResource(R.string.add_auto_profile)
        val textModifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp)
        val addFontSize = dpToSp(15.dp)
        val addLineHeight = dpToSp(20.dp)
        val addFontWeight = FontWeight(400)
        val addColor = colorResource(R.color.`Text_Primary`)
        val style = TextStyle(color = addColor, fontSize = addFontSize,
            fontWeight = addFontWeight, lineHeight = addLineHeight)
        Text(text = addText, modifier = textModifier, style = style)
      }
      // Padding is applied before the border, so the 16dp above and 34dp below stay outside the
      // 46dp outlined button.
      val buttonPadding = Modifier.padding(top = 16.dp, bottom = 34.dp)
      val buttonBorder = 1.dp
      val buttonBorderColor = colorResource(R.color.`Fill_Tertiary`)
      val buttonBorderShape = RoundedCornerShape(10.dp)
      val buttonModifier = buttonPadding.border(width = buttonBorder, color = buttonBorderColor,
          shape = buttonBorderShape).height(46.dp).fillMaxWidth()
      // There is no elevation in any state: the 1dp border, not a shadow, outlines the button.
      val elevation = ButtonDefaults.elevation(defaultElevation = 0.dp,
          pressedElevation = 0.dp, disabledElevation = 0.dp)
      val buttonShape = RoundedCornerShape(10.dp)
      val padding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
      val backgroundColor = colorResource(R.color.`Fill_Complimentary`)
      val contentColor = colorResource(R.color.`Fill_Tertiary`)
      // When disabled, the button keeps its fill colour at 30% opacity.
      val disabledBackgroundColor = colorResource(R.color.`Fill_Complimentary`).copy(alpha = 0.3f)
      // The click handler is built from the scope and sheet state given to this class; the
      // button's content comes from navigationMenuActivityLambda2.
      Button(onClick = CloseCarsListButton(scope, state),
          modifier = buttonModifier, elevation = elevation, shape = buttonShape,
          colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor,
              contentColor = contentColor, disabledBackgroundColor = disabledBackgroundColor),
          contentPadding = padding, content = navigationMenuActivityLambda2())
    }
  }
}
