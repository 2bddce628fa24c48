package com.cyrilix.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

class CarId(val id: Int)

/** What AllCarsRow shows of a car. */
class CarModel(val id: CarId, val name: String, val model: String)

/** An image loaded from a URL. */
@Composable
fun SetImage(resource: String, description: String?, modifier: Modifier = Modifier) {
    AsyncImage(model = resource, contentDescription = description, modifier = modifier)
}
