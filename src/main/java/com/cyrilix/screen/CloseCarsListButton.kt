package com.cyrilix.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The button under the car list: closes the list.
 */
internal class CloseCarsListButton(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideCarsSheet(state) }
    }
}

/**
 * The label of that button, "Back", as ComposableSingletons$NavigationMenuActivityKt.lambda_2 draws
 * it (that object's cast of a composable lambda to a plain function type fails when it is loaded).
 */
internal fun navigationMenuActivityLambda2(): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.back),
        color = colorResource(id = R.color.Fill_Tertiary),
        style = TextStyle(fontSize = 17.dp.dpToSp(), lineHeight = 22.dp.dpToSp(), fontWeight = FontWeight(400)),
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
        textAlign = TextAlign.Center
    )
}
