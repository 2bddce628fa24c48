/*
 * Builds two Compose pieces: a flat button coloured from colour resources and a clickable row
 * showing one car. ButtonColor resolves its two colour resource ids on each composition and uses
 * the text colour for the label, the content colour and the optional icon tint alike. AllCarsRow
 * places an image and two labels with a ConstraintSet whose references are matched to children
 * only through layoutId strings. Text sizes in both are derived from dp values through dpToSp.
 */
package com.cyrilix.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.cyrilix.superapp.R
import com.cyrilix.superapp.view.dpToSp

// A button whose background, icon tint and text colours come from colour resources.
@Composable
fun ButtonColor(
    buttonColor: Int,
    textColor: Int,
    modifier: Modifier,
    icon: Int? = null,
    text: String,
    shape: Shape = RoundedCornerShape(10.dp),
    textSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = TextStyle(
        fontSize = dpToSp(dp = 15.dp),
        fontWeight = FontWeight(600),
        lineHeight = dpToSp(dp = 20.dp)
    ),
    onClick: () -> Unit
) {
    // Elevation stays 0dp at rest and when disabled, rising to 2dp only while pressed;
    // contentColor is set from textColor so any default content matches the label and icon.
    Button(
        onClick = { onClick() },
        modifier = modifier,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 2.dp,
            disabledElevation = 0.dp
        ),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(buttonColor),
            contentColor = colorResource(textColor)
        )


    ) {

        // Button content is laid out as a row, so a given icon sits before the label; with icon
        // null only the label is shown.
        if (icon != null)
            // Padding comes before size in the chain, so the 24dp image takes a 40dp slot (8dp on
            // each side); the tint recolours the drawable to the text colour whatever colours it
            // has itself.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp),
                colorFilter = ColorFilter.tint(
                    colorResource(id = textColor)

                )
            )

        // The explicit fontSize wins over the one in style, so the label is textSize (17sp when
        // unspecified) while lineHeight and weight still come from style.
        Text(
            text = text,
            modifier = Modifier
                .padding(8.dp),


            color = colorResource(id = textColor),
            fontSize = if (textSize != TextUnit.Unspecified) textSize else dpToSp(dp = 17.dp),
            textAlign = TextAlign.Center,
            style = style
        )


    }
}

/**
 * A row with the car image on the left and the name and model to its right. A tap passes the
 * car's id to action.
 */
@Composable
fun AllCarsRow(
    modifier: Modifier,
    model: CarModel,
    action: (CarId) -> Unit,

    ) {
    // Each createRefFor id must equal a layoutId given to a child below ("image", "name",
    // "model"); they are plain strings, so a mismatch is not caught at compile time.
    ConstraintLayout(constraintSet = ConstraintSet {
        val image = createRefFor("image")
        val top = createRefFor("top")
        val bottom = createRefFor("bottom")
        val barrierTop = createTopBarrier(image, top, bottom, margin = 30.dp).apply {

        }
        val name = createRefFor("name")
        val model = createRefFor("model")

        constrain(top) {
            this.top.linkTo(parent.top)
        }

        constrain(bottom) {
            this.bottom.linkTo(parent.bottom)
        }
        // The image is bounded vertically by the top and bottom references and horizontally by the
        // parent start and the name label; wrapContent lets it keep the size set by its own
        // modifier.
        constrain(image) {
            this.top.linkTo(top.bottom)
            start.linkTo(parent.start)
            end.linkTo(name.start)
            this.bottom.linkTo(bottom.top)
            width = Dimension.wrapContent
            height = Dimension.wrapContent



        }
        constrain(name) {
            start.linkTo(image.end)
            centerVerticallyTo(parent)
        }
        constrain(model) {
            start.linkTo(name.end)
            centerVerticallyTo(parent)
        }

        // The packed chain keeps name and model together as one vertical group instead of
        // spreading them over the row height.
        createVerticalChain(name, model, chainStyle = ChainStyle.Packed)


    }, modifier = modifier.clickable { action(model.id) }) {
        // Size is applied before padding, so the slot is 120dp square and the picture itself gets
        // 88dp (120 minus 2 × 16).
        SetImage(
            resource = "https://images.example/cars/car.webp",
            description = "photo",
            modifier = Modifier
                .layoutId("image")
                .size(120.dp)
                .padding(16.dp)

        )

        Text(
            text = "${model.name} ",
            modifier = Modifier
                .layoutId("name")
                .padding(8.dp),
            color = colorResource(id = R.color.black),
            fontSize = dpToSp(dp = 16.dp),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight(700),
            fontFamily = FontFamily(Font(R.font.poppins)),
        )
        // Weight 600, a fixed grey and a line height equal to the font size keep the model label
        // lighter than the bold 16dp name above it.
        Text(
            text = "${model.model}",
            modifier = Modifier
                .layoutId("model")
                .padding(8.dp),
            style = TextStyle(
                fontSize = dpToSp(dp = 15.dp),
                fontWeight = FontWeight(600),
                color = Color(0xFF808080),
                textAlign = TextAlign.Center,
                fontFamily = FontFamily(Font(R.font.poppins)),
                lineHeight = dpToSp(dp = 15.dp)

            )

        )


    }


}
