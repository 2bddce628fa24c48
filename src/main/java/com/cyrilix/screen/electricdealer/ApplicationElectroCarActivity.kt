/*
 * Lets a user send an application for an electric car and shows the outcome. The activity takes
 * the car id, name and color from its launching intent, loads the user's profile properties when
 * authorized, and renders a form prefilled from them, or empty otherwise. Pressing send passes the
 * form and car data to the view model, which reports into stateApplication; observing that state
 * shows a loader, an error, or a success dialog whose closing restarts the navigation menu in a
 * fresh task. A standalone preview composable lays out similar text fields for design-time
 * rendering.
 */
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
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.screen.NavigationMenuActivity
import com.cyrilix.screen.fragment.WarningFragment
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.PhoneRUVisualTransformation
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import com.cyrilix.viewmodel.ApplicationElectroCarViewModel
import unnamed.CustomScaffold
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Design-time preview only; all three fields share one state, so text typed in one shows in every
 * field.
 */
@Composable
@Preview
fun DefaultPreview2(){
  Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier.fillMaxWidth().padding(16.dp)
  ) {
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
            // Input longer than 30 characters is dropped, so the field keeps its previous text.
            textFieldState.value = st
          }
        }
    )
    // This field discards every edit because its change handler is empty, and it only shows the
    // state through the phone formatting.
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
            textFieldState.value = st
          }
        }
    )
  }

}

/**
 * Screen for submitting an electric car application; the intent extras must be read in onCreate
 * before setContent uses them.
 */
class ApplicationElectroCarActivity: MvvmAppCompatActivity() {
    private val applicationElectroCarViewModel by viewModel<ApplicationElectroCarViewModel>()
    /**
     * The view model fills this holder with profile properties; the UI reads it through
     * observeAsState.
     */
    private val propertiesData: Data.DataList<UserProperties> = Data.DataList(MutableLiveData())

    /**
     * Receives the send result; its loading, error or success event decides what alertSuccessful
     * draws.
     */
    private val stateApplication: Data.DataItem<Boolean> = Data.DataItem(MutableLiveData())

    /**
     * Car id, heading name and color from the launching intent; id and color go into the sent
     * application.
     */
    var id: Int = 0
    var name: String = ""
    var color: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, but a null intent makes the `!!` throw.
        id = intent?.getIntExtra("CAR_ID", 0)!!
        name = intent?.getStringExtra("CAR_NAME") ?: ""
        color = intent?.getStringExtra("CAR_COLOR") ?: ""
        // Profile properties are requested only for an authorized user; otherwise the form starts
        // empty.
        if (applicationElectroCarViewModel.isAuthorized()) applicationElectroCarViewModel.getUser(propertiesData)
        setContent {
            val propertiesState = propertiesData.data.observeAsState()

            val stateApplicationState = stateApplication.data.observeAsState()

            // Runs on every composition with the latest send result, above the scaffold; a null
            // value draws nothing.
            alertSuccessful(stateApplicationState.value)

            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                topBar = {
                    ToolBar(stringResource(R.string.application_electric_car), elevation = 0.dp, back = {
                        onToolbarClick()
                    })
                },
                content =  {
                    if (applicationElectroCarViewModel.isAuthorized()) userProperties(propertiesState.value) else renderView()
                },
            )
        }
    }

    /**
     * Maps the send result to a screen response: the error handler, a loader, or the success
     * dialog.
     */
    @Composable
    private fun alertSuccessful(event: Event<Boolean>?) {
        when(event) {
            is Event.Error -> {
                showException(event.error) {}
            }
            is Event.Loading -> loader()
            is Event.Success -> {
                // Closing the dialog and pressing its button both lead to closeElectricDealer;
                // only the button path also dismisses the dialog itself.
                WarningFragment.Builder(supportFragmentManager)
                    .setMessage(getString(R.string.application_sent_info))
                    .setTitle(getString(R.string.application_sent))
                    .setIcon(R.drawable.ic_end_session)
                    .setButtonText(R.string.good_button)
                    .setOnCloseFragmentListener {
                        closeElectricDealer()
                    }
                    .setOnButtonClickedListener {
                        closeElectricDealer()
                        it.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Maps the profile load result to a response; only a successful list renders the form,
     * prefilled from that data.
     */
    @Composable
    private fun userProperties(event: Event<List<UserProperties>>?) {
        when(event) {
            is Event.Error -> {
                showException(event.error) {}
            }
            is Event.Loading -> loader()
            is Event.SuccessList -> renderView(event.data)
        }
    }

    /**
     * With the default null list, every lookup below falls back to an empty string.
     */
    @Composable
    private fun renderView(user: List<UserProperties>? = null) {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.Fill_Primary))
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // remember has no keys, so the initial value is taken once; a later change to user
            // does not refill the field.
            var nameState = remember { mutableStateOf(user?.find { it.code == "first_name" }?.value ?: "" ) }
            // The stored phone starts with the country code digit, which the input field omits
            var phoneState = remember { mutableStateOf(user?.find { it.code == "phone" }?.value?.drop(1) ?: "") }
            // The comment always starts empty; it is not taken from the profile.
            var messageState = remember { mutableStateOf("") }

            Text(
                text = name ,
                modifier = Modifier
                    .padding(bottom = 16.dp),
                color = colorResource(R.color.Text_Primary),
                fontSize = 20.dp.dpToSp(),
                fontWeight = FontWeight.Bold
            )
            // focusFix forces the soft keyboard open through InputMethodManager when the field
            // needs focus.
            editText(
                Modifier,
                nameState,
                getString(R.string.name),
                focusFix = {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text , imeAction = ImeAction.Next),
                testTag = "APPLICATION_ELECTRO_CAR_INPUT_NAME",
                onValueChange = {
                    if (it.length <= 30 ) {
                        // Edits beyond 30 characters are ignored, keeping the last accepted text.
                        nameState.value = it
                    }
                },
            )
            // Holds up to 10 digits without the country code; the visual transformation only
            // changes how they are displayed.
            editText(
                Modifier,
                phoneState,
                stringResource(R.string.number),
                visualTransformation = PhoneRUVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                testTag = "APPLICATION_ELECTRO_CAR_INPUT_PHONE",
                onValueChange = {
                    if (it.length <= 10 ) {
                        // For example, a stored "71234567890" becomes "1234567890" here, and an
                        // 11th digit is rejected.
                        phoneState.value = it
                    }
                },
            )
            editText(
                Modifier,
                messageState,
                stringResource(R.string.сomment_optional),
                focusFix = {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text , imeAction = ImeAction.Done),
                testTag = "APPLICATION_ELECTRO_CAR_INPUT_MESSAGES",
                onValueChange = {
                    if (it.length <= 100 ) {
                        // Messages are capped at 100 characters; longer edits leave the state
                        // unchanged.
                        messageState.value = it
                    }
                },
            )

            // The weighted spacer takes the leftover height, pushing the send button to the bottom
            // of the column.
            Spacer(Modifier.weight(1f).fillMaxSize())

            ButtonColor(
                textColor = R.color.root,
                buttonColor = R.color.bg,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                icon = null,
                text = stringResource(R.string.send),
            )
            {
                // The "7" prefix restores the country code dropped when prefilling, so
                // "1234567890" is sent as "71234567890"; the result comes back through
                // stateApplication.
                applicationElectroCarViewModel.sendApplication(
                    id,
                    color,
                    nameState.value,
                    "7${phoneState.value}",
                    messageState.value,
                    stateApplication)
            }
        }
    }

    /**
     * Both flags together clear the current task, so back navigation cannot return to this screen
     * after a successful send.
     */
    private fun closeElectricDealer() {
        val intent = Intent(this, NavigationMenuActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onBackPressed() {
        // The activity's own back handling runs before the keyboard check.
        super.onBackPressed()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = window.decorView.rootView
        val rootInsets = ViewCompat.getRootWindowInsets(view)
        // A null inset object counts as no keyboard shown; toggling when it is visible hides it.
        if (rootInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }
}
