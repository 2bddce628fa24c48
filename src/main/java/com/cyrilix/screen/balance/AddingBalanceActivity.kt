/*
 * Hosts a Compose screen inside an activity, built around a user balance and a payment result that
 * both live in LiveData holders. On creation it asks the injected view model to load the balance,
 * then builds a scaffold whose top bar, bottom bar and body come from helper functions fed with
 * state created once in setContent. The body reads both holders as Compose state, while a separate
 * lifecycle observer reacts to payment errors. The composable members supply reusable pieces: a
 * checkbox row, a selectable option card, an amount field wrapper and a policy footer.
 */
package com.cyrilix.screen.balance

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.AddingBalanceViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class AddingBalanceActivity : MvvmAppCompatActivity() {
    /**
     * Resolved lazily through the Koin viewModel delegate, so the first access (the getUserBalance
     * call in onCreate) creates or fetches it.
     */
    internal val addingBalanceViewModel: AddingBalanceViewModel by viewModel()
    /**
     * Internal rather than private so helpers outside this class can read or post to the same
     * LiveData that the UI and the error observer watch.
     */
    internal val payData: Data.DataItem<String> = Data.DataItem(MutableLiveData())
    private val userBalance: Data.DataItem<UserBalance> = Data.DataItem(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the load starts right away; the view model posts into
        // userBalance, which the UI reads as state.
        addingBalanceViewModel.getUserBalance(userBalance)
        setContent {
            // Init systemUiController
            rememberSystemUiController().apply {
                // Only the navigation bar colour is set; darkIcons false asks for light icons on
                // the bg colour.
                setNavigationBarColor(
                    color = colorResource(id = R.color.bg),
                    darkIcons = false,
                    transformColorForLightContent = onCreateNavigationTransform,
                )
            }
            // End

            // Init UI
            val isShowDialog = remember { mutableStateOf(true) }
            // All of these are created once per composition and passed to the helpers, so the top
            // bar, bottom bar and body share the same instances; remember keeps them across
            // recompositions but not across configuration changes.
            val focusManager = LocalFocusManager.current
            val scope = rememberCoroutineScope()
            val amountString = remember {
                mutableStateOf("")

            }
            val amount = remember {
                mutableStateOf(0)
            }
            // Starts checked, so the checkbox state begins as true until the user clears it.
            val isAcceptCheckbox = remember { mutableStateOf(true) }
            val scrollState = rememberScrollState()

            // Observe data
            val userBalance = this@AddingBalanceActivity.userBalance.data.observeAsState()
            val payData = this@AddingBalanceActivity.payData.data.observeAsState()

            // Layout
            CustomScaffold(
                backgroundColor = colorResource(id = R.color.bg),
                topBar = onCreateContent2(scrollState, this),
                bottomBar = onCreateContent3(this, amountString, amount, isAcceptCheckbox),
            ) { paddingValues ->
                onCreateContent4(
                    this,
                    paddingValues,
                    scrollState,
                    userBalance,
                    isShowDialog,
                    scope,
                    amount,
                    isAcceptCheckbox,
                    payData
                )
            }
            // End
        }
        // A lifecycle-bound observer separate from the Compose one: only Event.Error is acted on
        // here, and every other event is left to the UI.
        payData.data.observe(this) {
            when (it) {
                is Event.Error -> {
                    showException(it.error)
                }

                else -> {

                }
            }
        }
    }

    companion object {
        const val KEY_CARD_ID = "CARD_ID"
    }

    /**
     * The remember key is the state object itself, so the change handler is rebuilt only when a
     * different MutableState is passed in.
     */
    @Composable
    fun LabelledCheckbox(
        isChecked: MutableState<Boolean>,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = isChecked.value,
                onCheckedChange = remember(isChecked) { labelledCheckboxOnChange(isChecked) },
                enabled = true,
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(id = R.color.root)
                )
            )
            Text(
                text = stringResource(id = R.string.link_card),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = colorResource(id = R.color.text),
                fontSize = 16.dp.dpToSp(),
            )
        }
    }

    /**
     * Several cards share one payState and each has its own num; a card counts as selected when
     * payState.value equals num, for example payState 2 with num 2 draws the root border while num
     * 1 draws the contour border.
     */
    @Composable
    internal fun itemPay(
        mod: Modifier = Modifier,
        payState: MutableState<Int>,
        num: Int,
        painter: Painter,
        text: String,
        additionalInfo: String = "",
        content: @Composable () -> Unit = {},
    ) {
        Card(
            modifier = mod
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clickable(onClick = remember(payState, num) { itemPayOnClick(payState, num) }),
            backgroundColor = colorResource(id = R.color.bg),
            shape = RoundedCornerShape(15.dp),
            elevation = 0.dp,
            border = BorderStroke(
                width = 1.dp, color = if (payState.value == num) {
                    colorResource(id = R.color.root)
                } else {
                    colorResource(
                        id = R.color.contour
                    )
                }
            )
        ) {
            // The selection state and num are passed down as well, so the inner content can
            // reflect the same selection as the border.
            itemPayContent(payState, num, content, painter, text, additionalInfo)
        }
    }


    @Composable
    internal fun amountEditText(placeholder: String, textFieldState: MutableState<String>) {
        // The field is wrapped in a top-aligned column with 4 dp vertical padding, which gives
        // every amount field the same spacing.
        boxEditText {
            amountEditTextField(textFieldState, placeholder, this@AddingBalanceActivity)
        }
    }

    @Composable
    private fun boxEditText(content: @Composable () -> Unit) {
        Column(
            Modifier
                .padding(top = 4.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The default back handling runs first; the keyboard check below happens afterwards.
        super.onBackPressed()

        val insets = ViewCompat.getRootWindowInsets(window.decorView.rootView)
        // Null insets count as not visible, so the keyboard is toggled only when the root view
        // reports the IME as shown.
        val imeVisible = insets?.isVisible(WindowInsetsCompat.Type.ime()) == true
        if (imeVisible) {
            val myInputMethodService = getSystemService(INPUT_METHOD_SERVICE)
            val hideSoftInputFlag = InputMethodManager.HIDE_NOT_ALWAYS
            (myInputMethodService as InputMethodManager).toggleSoftInput(hideSoftInputFlag, 0)
        }
    }

    @Composable
    internal fun setPolicyText() {
        val footerText = buildAnnotatedString {
            append(stringResource(id = R.string.policy_before_link))
            append(" ")
            // The annotation is pushed before the styled link text and popped right after it, so
            // the tag covers only the link part and not the leading text.
            pushStringAnnotation("policy", "https://vendor.example/politika")
            withStyle(style = SpanStyle(color = colorResource(id = R.color.root))) {
                append(stringResource(id = R.string.policy_link))
            }
            pop()
        }
        @Suppress("DEPRECATION") val uriHandler = LocalUriHandler.current
        Text(
            text = footerText,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .clickable(onClick = setPolicyTextOnClick(uriHandler, this)),
            color = colorResource(
                id = R.color.text
            ),
            fontSize = 12.dp.dpToSp(), fontWeight = FontWeight.Normal
        )
    }
}
