/*
 * Shows a function's icon, loaded asynchronously by Coil from the function's icon_path, with the
 * ic_exception drawable shown instead if loading fails.
 */
package com.cyrilix.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.data.cars.Function
import com.cyrilix.viewmodel.URL

private class Function12IconContent(private val function: Function?) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint recolours the whole loaded image with R.color.text, and the 24 dp padding is
        // applied inside the caller's modifier chain.
        Icon(
            painter = rememberAsyncImagePainter(
                model = URL(function?.icon_path ?: ""),
                error = painterResource(R.drawable.ic_exception)
            ),
            contentDescription = "",
            modifier = Modifier.padding(24.dp),
            tint = colorResource(id = R.color.text)
        )
    }
}
