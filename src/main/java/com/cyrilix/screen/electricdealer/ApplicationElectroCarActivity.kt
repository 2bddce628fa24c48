package com.cyrilix.screen.electricdealer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.PhoneVisualTransformation
import com.cyrilix.view.editText

@Composable
@Preview
fun DefaultPreview2(){
  Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier.fillMaxWidth().padding(16.dp)
  ) {
    // All three fields share this one state, so text typed in one shows in all of them.
    var textFieldState = remember { mutableStateOf("") }

    Text(
        text = "body",
        color = colorResource(R.color.Text_Primary),
        fontWeight = FontWeight.Bold,
        fontSize = 20.dp.dpToSp(),
        modifier = Modifier.padding(bottom = 16.dp)
    )
    val imeAction = ImeAction.Next
    val keyboardType = KeyboardType.Text
    editText(
        Modifier,
        textFieldState,
        "",
        focusFix = {},
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction,
        ),
        onValueChange = { st ->
          if (st.length<=30){
            // An edit that makes the text longer than 30 characters is dropped whole, not trimmed.
            // Pasting 31 characters leaves the old text unchanged.
            textFieldState.value = st
          }
        }
    )
    // This field never writes the state itself. It only shows the shared text through the phone
    // transformation.
    editText(
        Modifier,
        textFieldState,
        " userData[it].name",
        visualTransformation = PhoneVisualTransformation(),
        onValueChange = {},
        clickListener = {}
    )
    editText(
        Modifier,
        textFieldState,
        ""
        , focusFix = {}, onValueChange = { st ->
          if (st.length<=100){
            // This field allows up to 100 characters in the shared state. The first field then
            // rejects further edits while the text stays over 30.
            textFieldState.value = st
          }
        }
    )
  }

}
