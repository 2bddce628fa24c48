/*
 * Shows a two-page screen: a balance page with linked payment cards and an email field, and a
 * payment history page. The loads behind both pages go through BalanceViewModel. Each request is
 * handed a Data wrapper field whose LiveData carries an Event, and the Compose tree reads those
 * wrappers with observeAsState, starting from Event.Loading, so each page picks a loading, error
 * or success branch. selectedPage is the tab state shared by back presses, tab taps and the pager
 * effect. Two nested bottom sheets wrap the content: the outer one steps through an invoice period
 * form and the inner one holds the history filter. Loads start in onResume, and card changes
 * reload the balance both at once and again when their result succeeds.
 */
package com.cyrilix.screen.balance

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.material.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog as ComposeAlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.UserProperties
import com.cyrilix.coreviewmodel.data.balance.ResultDefaultCard
import com.cyrilix.coreviewmodel.data.balance.ResultDelCard
import com.cyrilix.coreviewmodel.data.balance.TransactionsHistory
import com.cyrilix.coreviewmodel.data.balance.UserBalance
import com.cyrilix.screen.fragment.WarningDialogFragment
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.buttonMini
import com.cyrilix.view.editTextWithButton
import com.cyrilix.view.loader
import com.cyrilix.view.money
import com.cyrilix.view.noRippleClickable
import com.cyrilix.view.textBody
import com.cyrilix.view.textClick
import com.cyrilix.viewmodel.BalanceViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen state lives in two places: the Data wrappers and LiveData fields of this class, and the
 * Compose state remembered inside setContent. The caches userState and userProperties let the
 * balance page keep drawing old data while a reload is in flight, instead of falling back to a
 * loader.
 */
class BalanceActivity : MvvmAppCompatActivity() {

    /**
     * Resolved lazily by Koin's viewModel delegate. Each helper near the end of the class forwards
     * to it together with the wrapper that should receive the result, so every result lands in the
     * one Event that the matching page observes.
     */
    internal val balanceViewModel: BalanceViewModel by viewModel()
    /**
     * Receives the user's property list. userState reads it as Event.SuccessList to pick up the
     * Email property, and it is the other half of the cache condition checked while loading.
     */
    internal val properties = Data.DataList<UserProperties>(MutableLiveData())
    /**
     * Filled through getPayments and read by historyState through the payments state created in
     * setContent.
     */
    private val payments = Data.DataItem<TransactionsHistory>(MutableLiveData())
    /**
     * Receives the balance and card list. getUserBalance refills it after every card change and on
     * each resume.
     */
    private val userBalance = Data.DataItem<UserBalance>(MutableLiveData())
    /**
     * Receives the result of deleteCard. onCreate observes it to reload the balance on success,
     * and setContent also reads it as updateCard for the page content.
     */
    private val upDateCard = Data.DataItem<ResultDelCard>(MutableLiveData())
    /**
     * Receives the result of setDefault. Its only reader in this class is the observer in onCreate
     * that reloads the balance on success.
     */
    private val defaultCard = Data.DataItem<ResultDefaultCard>(MutableLiveData())
    private val pay = Data.DataItem<String>(MutableLiveData())
    /**
     * Index of the tab on screen, or null until onCreate sets it. Its values are BALANCE_TAB and
     * HISTORY_PAYMENTS_TAB, which match the pager's page indexes, and the LaunchedEffect in
     * setContent follows every change of it.
     */
    internal val selectedPage: MutableLiveData<Int?> = MutableLiveData(null)
    /**
     * Tab the activity was opened on, written once in onCreate. onBackPressed finishes the
     * activity only when selectedPage is back on this value.
     */
    private val startPage = MutableLiveData<Int?>(null)

    /**
     * Last balance drawn on the balance page. While either load is Loading, userState redraws this
     * value only when userProperties is also non-null, which needs at least one earlier properties
     * load that came back as a list.
     */
    var userState: UserBalance? = null
    /**
     * Set only from an Event.SuccessList of properties. A failed properties load leaves the
     * previous list in place.
     */
    var userProperties: List<UserProperties>? = null
    /**
     * Last history drawn. historyState refreshes it on every Success before it passes the value to
     * historyModel.
     */
    var transactionsHistoryState: TransactionsHistory? = null
    /**
     * Range last passed to getPayments, where null means no bound. upDateValues sends it again,
     * and historyModel builds the report period label from it only when both ends are set.
     */
    private var dateFrom: Long? = null
    private var dateTo: Long? = null

    /** The invoice sheet of onCreate, which the history page's "get invoice" button opens. */
    private lateinit var invoiceSheetState: ModalBottomSheetState

    /**
     * Compose state shared by the email field, the properties load, the card linking checks and
     * the invoice email label. An empty value blocks both ways of adding a card.
     */
    val userEmail = mutableStateOf("")

    /**
     * Back returns to the start tab before it leaves the screen. For example, opened on balance
     * (0) and now on history (1): the two differ and the current page is history, so selectedPage
     * becomes 0, and the next back finishes. Opened on history and now on balance: the current
     * page is not history, so selectedPage becomes 1.
     */
    override fun onBackPressed() {
        if (this@BalanceActivity.startPage.value == selectedPage.value) {
            super.onBackPressed()
        } else {
            selectedPage.value =
                if (selectedPage.value == null || selectedPage.value != Companion.HISTORY_PAYMENTS_TAB) {
                    Companion.HISTORY_PAYMENTS_TAB
                } else
                    Companion.BALANCE_TAB
        }
    }

    @OptIn(
        ExperimentalMaterialApi::class,
        ExperimentalMaterial3Api::class,
        ExperimentalFoundationApi::class,
        ExperimentalLayoutApi::class
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras and a missing key both give false, so the balance tab is the default.
        val startPage = intent.extras?.getBoolean(SHOW_PAYMENT_HISTORY_KEY, false) == true
        // The local Boolean has the same name as the field, so the field is reached through
        // this@BalanceActivity. Both values are written before setContent, so the first
        // composition and the pager already agree on the page.
        this@BalanceActivity.startPage.value = if (startPage) HISTORY_PAYMENTS_TAB else BALANCE_TAB
        selectedPage.value = if (startPage) HISTORY_PAYMENTS_TAB else BALANCE_TAB

        // The reload that deleteCard and setDefault start can reach the server before the change
        // itself, so the balance is asked again once the change has succeeded.
        upDateCard.data.observe(this) { if (it is Event.Success) getUserBalance() }
        defaultCard.data.observe(this) { if (it is Event.Success) getUserBalance() }

        // The values remembered below live as long as this composition. The activity's fields are
        // its inputs, and the effects and sheets write back only to selectedPage and to the
        // helpers.
        setContent {
            val systemUiController = rememberSystemUiController()
            // darkIcons false asks for light navigation icons. transformColorForLightContent
            // returns the colour unchanged, so the bg colour is used as is and is not darkened for
            // contrast.
            systemUiController.setNavigationBarColor(
                color = colorResource(R.color.bg),
                darkIcons = false,
                transformColorForLightContent = { it }
            )

            // Each page reads its LiveData through observeAsState with Event.Loading as the
            // initial value, so the loading branch comes first until a value arrives.
            val properties = this@BalanceActivity.properties.data.observeAsState(Event.Loading)
            val userBalance = this@BalanceActivity.userBalance.data.observeAsState(Event.Loading)
            val payments = this@BalanceActivity.payments.data.observeAsState(Event.Loading)
            val updateCard = upDateCard.data.observeAsState(Event.Loading)
            // skipHalfExpanded makes show() open the sheet fully, skipping the half-expanded stop.
            val sheetState =
                rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
            // Assigned on each recomposition, always with the same remembered object, so the
            // history page's invoice button opens this sheet. It is assigned before any content
            // inside the sheet layout is composed.
            invoiceSheetState = sheetState
            val coroutineScope = rememberCoroutineScope()
            val numberCard = remember { mutableStateOf(0) }
            val header = remember { mutableStateOf(0) }
            val flag = remember { mutableStateOf(0) }
            // Holds one of the two literals that the radio buttons write. While it is still empty,
            // the custom button shows as selected, yet neither Next button below is drawn, because
            // each checks for its exact literal.
            val radioOption = remember {
                mutableStateOf("")
            }

            val scrollState = rememberScrollState()
            val state = rememberLazyListState()
            // Two pages, 0 balance and 1 history. The initial page comes from the same flag as
            // selectedPage, so the first scroll effect has nothing to move.
            val pagerState = rememberPagerState(
                initialPage = if (startPage) HISTORY_PAYMENTS_TAB else BALANCE_TAB,
                initialPageOffsetFraction = 0f
            ) { 2 }

            // Read on each composition, but fromDate and toDate take its time only on their first
            // composition, because remember keeps the first value.
            val c = Calendar.getInstance()
            val selectedPageNow by selectedPage.observeAsState()
            val fromDate = remember { mutableLongStateOf(c.timeInMillis) }
            val toDate = remember { mutableLongStateOf(c.timeInMillis) }
            // Shared by header steps 1 and 2, so both show the same selection. Its initial dates
            // come from fromDate and toDate only when first remembered, and its year range ends at
            // the current year.
            val datePickerState =
                rememberDateRangePickerState(
                    initialSelectedStartDateMillis = fromDate.longValue,
                    initialSelectedEndDateMillis = toDate.longValue,
                    yearRange = IntRange(
                        DatePickerDefaults.YearRange.first,
                        Calendar.getInstance().get(Calendar.YEAR)
                    )
                )
            // One colour set reused by all three DateRangePickers in this composition.
            val dataPickerColor = DatePickerDefaults.colors(
                containerColor = colorResource(id = R.color.white),
                subheadContentColor = colorResource(R.color.root),
                selectedDayContentColor = colorResource(R.color.white),
                selectedDayContainerColor = colorResource(R.color.root),
                dayInSelectionRangeContentColor = colorResource(R.color.text),
                dayInSelectionRangeContainerColor = colorResource(R.color.item_light)
            )

            // State of the inner history filter sheet, hidden at start and never half expanded.
            val sheetTopState =
                rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
            val stateCalendar = remember { mutableStateOf(0) }
            val filterState = remember { mutableStateOf(0) }
            val textFilter = remember { mutableStateOf("") }
            val listState = remember { mutableStateOf(0) }
            val rangeStart = remember { mutableLongStateOf(c.timeInMillis) }
            val rangeEnd = remember { mutableLongStateOf(c.timeInMillis) }
            // Starts with no selection, so the filter sheet's confirm button stays disabled until
            // an end date is picked.
            val rangePickerState = rememberDateRangePickerState()

            // selectedPage is the source of truth for the tab. Tab taps and back presses only
            // write selectedPage, and each change of its value launches one scroll to that page
            // in an effect tied to this composition.
            LaunchedEffect(selectedPageNow) {
                // Only the two tab constants scroll. Any other value, null included, leaves the
                // pager where it is.
                when (selectedPageNow) {
                    HISTORY_PAYMENTS_TAB -> {
                        pagerState.animateScrollToPage(HISTORY_PAYMENTS_TAB)
                    }

                    BALANCE_TAB -> {
                        pagerState.animateScrollToPage(BALANCE_TAB)
                    }
                }
            }

            // The outer sheet is the invoice flow, driven by header. 0 shows the period form, 3 a
            // summary with from and to boxes, and 1 or 2 a DateRangePicker. Monthly Next moves 0
            // to 1, custom Next moves 0 to 2, tapping the custom range row moves 0 to 3, the boxes
            // in step 3 move to 2 or 1, and Save in a picker step returns to 0.
            ModalBottomSheetLayout(
                sheetContent = {
                    Column(
                        Modifier
                            .fillMaxHeight()
                            .padding(top = 16.dp, bottom = 16.dp, start = 16.dp, end = 16.dp)
                    ) {
                        // Every header value other than 0 shares the picker title row with Save
                        // and Cancel in the else branch, which then branches on the exact value.
                        if (header.value == 0) {
                            Row {
                                Text(
                                    resources.getString(R.string.get_invoices),
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    modifier = Modifier
                                        .weight(0.8f)
                                        .align(Alignment.CenterVertically)
                                )

                                // Cancel only hides the sheet. header and radioOption keep their
                                // values, so reopening the sheet shows the same step with the same
                                // choice.
                                Text(
                                    text = resources.getString(R.string.cancel),
                                    style = typography.b1GreyClick,
                                    modifier = Modifier
                                        .navigationBarsPadding()
                                        .padding(start = 16.dp, end = 16.dp)
                                        .align(Alignment.CenterVertically)
                                        .clickable {
                                            coroutineScope.launch {
                                                sheetState.hide()
                                            }
                                        }
                                )
                            }
                            // The fixed 160dp height leaves room for both radio rows plus the
                            // custom range row that animates in below them.
                            FlowRow(
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalArrangement = Arrangement.Top,
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .height(160.dp),
                            ) {
                                // Selected only for the exact monthly literal. The custom button
                                // uses the negated test, so exactly one of the two shows as
                                // selected at any time.
                                RadioButton(
                                    selected = radioOption.value == "Ежемесячно",
                                    onClick = {
                                        radioOption.value =
                                            "Ежемесячно"
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(R.color.root),
                                        unselectedColor = colorResource(R.color.item_light),
                                        disabledSelectedColor = colorResource(R.color.root),
                                        disabledUnselectedColor = colorResource(R.color.item_light),
                                    ),
                                )
                                Text(
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(1f),
                                    text = resources.getString(R.string.monthly),
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    fontSize = 14.sp
                                )
                                RadioButton(
                                    selected = radioOption.value != "Ежемесячно",
                                    onClick = {
                                        radioOption.value = "Другое"
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(R.color.root),
                                        unselectedColor = colorResource(R.color.item_light),
                                        disabledSelectedColor = colorResource(R.color.root),
                                        disabledUnselectedColor = colorResource(R.color.item_light),
                                    )
                                )

                                Text(
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .weight(1f),
                                    text = resources.getString(R.string.custom_period),
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    fontSize = 14.sp
                                )
                                // Shown only for the custom literal, which only the second radio
                                // button writes.
                                AnimatedVisibility(radioOption.value == "Другое") {
                                    // Tapping the row jumps to step 3, the summary with separate
                                    // from and to boxes.
                                    Row(
                                        Modifier
                                            .fillMaxHeight()
                                            .fillMaxWidth()
                                            .padding(vertical = 12.dp)
                                            .border(
                                                width = 1.dp,
                                                brush = SolidColor(colorResource(R.color.bg)),
                                                shape = RoundedCornerShape(10.dp)
                                            )
                                            .clickable { header.value = 3 }
                                    ) {
                                        // Shows both ends as day, short month and year joined by a
                                        // dash. fromDate and toDate start at the current time, so
                                        // before any Save both ends show the same day.
                                        Text(
                                            text = "${
                                                if (convertMillisToDateStr(fromDate.longValue) == "") resources.getString(
                                                    R.string.from_date
                                                ) else "${
                                                    convertMillisToDateStr(
                                                        fromDate.longValue
                                                    )
                                                }"
                                            } - ${
                                                if (convertMillisToDateStr(toDate.longValue) == "") resources.getString(
                                                    R.string.to_date
                                                ) else convertMillisToDateStr(toDate.longValue).toString()
                                            }",
                                            modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 8.dp)
                                        )
                                        Spacer(Modifier.weight(1f))
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_calendar),
                                            contentDescription = "",
                                            alignment = Alignment.CenterEnd,
                                            modifier = Modifier
                                                .fillMaxHeight()
                                                .padding(bottom = 8.dp, end = 8.dp)
                                                .align(alignment = Alignment.Bottom)
                                        )
                                    }
                                }
                            }
                            Text(
                                modifier = Modifier
                                    .padding(bottom = 8.dp),
                                text = resources.getString(R.string.email_for_invoice_sending),
                                fontFamily = FontFamily(Font(R.font.inter_regular)),
                                fontSize = 16.sp
                            )

                            EmailIncorrectInputComponent(placeholder = "Email")

                            Text(
                                modifier = Modifier
                                    .padding(top = 8.dp, bottom = 12.dp),
                                style = typography.b2GreyClick,
                                text = resources.getString(R.string.why_we_need_email),
                                fontFamily = FontFamily(Font(R.font.inter_regular)),
                                fontSize = 12.sp,
                            )
                            // Next is drawn only for the two known literals. Its target step
                            // differs, 2 for custom and 1 for monthly, though both steps draw the
                            // same picker.
                            if (radioOption.value == "Другое")
                                buttonMini(
                                    R.color.root,
                                    R.color.white,
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 8.dp),
                                    stringResource(id = R.string.next),
                                ) {
                                    header.value = 2
                                }
                            else if (radioOption.value == "Ежемесячно")
                                buttonMini(
                                    R.color.root,
                                    R.color.white,
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 8.dp),
                                    stringResource(id = R.string.next),
                                ) {
                                    header.value = 1
                                }
                        } else {
                            // Title row for steps 1, 2 and 3: Save copies the picker's range and
                            // Cancel hides the sheet.
                            Row(Modifier.fillMaxWidth()) {
                                Text(
                                    resources.getString(R.string.select_date),
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(16.dp)
                                        .weight(1f)
                                        .align(Alignment.CenterVertically),
                                )
                                Text(
                                    resources.getString(R.string.save),
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    color = colorResource(id = R.color.purple),
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(
                                            start = 16.dp,
                                            top = 16.dp,
                                            bottom = 16.dp,
                                            end = 8.dp
                                        )
                                        .align(Alignment.CenterVertically)
                                        .clickable {
                                            // Save stores the picked range, returns to the period
                                            // form and leaves the sheet open.
                                            datePickerState.selectedStartDateMillis?.let { fromDate.longValue = it }
                                            datePickerState.selectedEndDateMillis?.let { toDate.longValue = it }
                                            header.value = 0
                                        }
                                )
                                // Cancel hides the sheet and leaves header as it is. A range
                                // picked in datePickerState stays in the picker but reaches
                                // fromDate and toDate only through Save.
                                Text(
                                    resources.getString(R.string.cancel),
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily(Font(R.font.inter_regular)),
                                    color = colorResource(id = R.color.item_light),
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(
                                            start = 8.dp,
                                            top = 16.dp,
                                            bottom = 16.dp,
                                            end = 16.dp
                                        )
                                        .align(Alignment.CenterVertically)
                                        .clickable {
                                            coroutineScope.launch {
                                                sheetState.hide()
                                            }
                                        }
                                )
                            }
                            // Reached only with header not 0, so the branch for 0 draws nothing.
                            when (header.value) {
                                3 -> {
                                    // From box: tapping it moves to step 2, the picker.
                                    Box(
                                        Modifier
                                            .padding(bottom = 16.dp)
                                            .height(56.dp)
                                            .fillMaxWidth()
                                            .border(
                                                1.dp,
                                                colorResource(id = R.color.bg),
                                                RoundedCornerShape(10.dp)
                                            )
                                            .selectable(true) {
                                                header.value = 2
                                            }
                                    ) {
                                        // Shows the from end as a short month and year, without
                                        // the day.
                                        Text(
                                            text = if (convertMillisToDateStrNotDay(fromDate.longValue) == "") resources.getString(
                                                R.string.from_date
                                            ) else convertMillisToDateStrNotDay(fromDate.longValue),
                                            style = typography.bodyLRegular,
                                            modifier = Modifier
                                                .align(Alignment.CenterStart)
                                                .padding(
                                                    start = 12.dp,
                                                    end = 12.dp
                                                )
                                        )
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_arrow_right),
                                            contentDescription = "",
                                            alignment = Alignment.CenterEnd,
                                            modifier = Modifier.padding(end = 19.dp)
                                        )
                                    }
                                    Text(
                                        text = resources.getString(R.string.to_date),
                                        style = typography.bodyLRegular,
                                        modifier = Modifier.padding(bottom = 8.dp)
                                    )
                                    // To box: tapping it moves to step 1, which draws the same
                                    // picker on the same state as step 2.
                                    Box(
                                        Modifier
                                            .height(56.dp)
                                            .fillMaxWidth()
                                            .border(
                                                1.dp,
                                                colorResource(id = R.color.bg),
                                                RoundedCornerShape(10.dp)
                                            )
                                            .selectable(true) {
                                                header.value = 1
                                            }
                                    ) {
                                        Text(
                                            text = if (convertMillisToDateStrNotDay(toDate.longValue) == "") resources.getString(
                                                R.string.to_date
                                            ) else convertMillisToDateStrNotDay(toDate.longValue),
                                            style = typography.bodyLRegular,
                                            modifier = Modifier
                                                .align(Alignment.CenterStart)
                                                .padding(
                                                    start = 12.dp,
                                                    end = 12.dp
                                                )
                                        )
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_arrow_right),
                                            contentDescription = "",
                                            alignment = Alignment.CenterEnd,
                                            modifier = Modifier.padding(end = 19.dp)
                                        )
                                    }
                                    Text(
                                        text = resources.getString(R.string.to_date),
                                        style = typography.bodyLRegular,
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
                                    )
                                    OutlinedTextWithRemoveComponent(
                                        placeholder = resources.getString(R.string.get_invoice_period_name),
                                        modifier = Modifier.padding(bottom = 16.dp)
                                    )

                                    // Get invoice asks for confirmation through a platform
                                    // AlertDialog. Yes only hides the sheet, while No dismisses
                                    // the dialog and leaves the sheet open on step 3.
                                    buttonMini(
                                        R.color.root,
                                        R.color.white,
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 8.dp),
                                        stringResource(id = R.string.get_invoice),
                                    ) {
                                        showConfirmationDialog {
                                            coroutineScope.launch {
                                                sheetState.hide()
                                            }
                                        }
                                    }
                                }

                                // Steps 2 and 1 draw the same picker on the same state. They
                                // differ only in which box or button led here.
                                2 -> {
                                    DateRangePicker(
                                        state = datePickerState,
                                        showModeToggle = false,
                                        colors = dataPickerColor,
                                        modifier = Modifier.padding(8.dp)
                                    )
                                }

                                1 -> {
                                    DateRangePicker(
                                        state = datePickerState,
                                        showModeToggle = false,
                                        colors = dataPickerColor,
                                        modifier = Modifier.padding(8.dp)
                                    )
                                }

                                0 -> {}
                            }

                        }
                    }

                },
                sheetState = sheetState,
                sheetShape = RoundedCornerShape(
                    topStart = 22.dp,
                    topEnd = 22.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                ),
                sheetBackgroundColor = colorResource(R.color.white)
            ) {
                // The history filter's sheet: a year and month pager (stateCalendar 0) or a date
                // range (1). filterState is the active filter: 0 all time, 1 month, 2 range.
                ModalBottomSheetLayout(
                    sheetContent = {
                        if (stateCalendar.value == 0) {
                            // Rebuilt on each composition of this branch: ten years, newest first,
                            // so page 0 of pagerYearsState is the current year.
                            val yearsList = getYearsList()
                            // Month names come from the string array, in array order.
                            val monthsList = resources.getStringArray(R.array.months).toList()
                            val pagerYearsState = rememberPagerState { yearsList.size }
                            // Starts on the page whose index equals the zero-based Calendar.MONTH
                            // of the current date.
                            val pagerMonthState =
                                rememberPagerState(Calendar.getInstance().get(Calendar.MONTH)) { monthsList.size }
                            // Padding from getCenteredContentPadding uses the same 150dp as
                            // PageSize.Fixed, which leaves equal space on both sides of the
                            // current page and centres it on screen.
                            HorizontalPager(
                                state = pagerYearsState,
                                contentPadding = getCenteredContentPadding(150.dp),
                                pageSize = PageSize.Fixed(150.dp),
                                modifier = Modifier.padding(top = 24.dp)
                            ) { page -> YearsPagerPage(page, yearsList, pagerYearsState) }
                            HorizontalPager(
                                state = pagerMonthState,
                                contentPadding = getCenteredContentPadding(150.dp),
                                pageSize = PageSize.Fixed(150.dp)
                            ) { page -> MonthsPagerPage(page, monthsList, pagerMonthState) }
                            Row(Modifier.align(Alignment.End).padding(16.dp)) {
                                TextButton(
                                    onClick = ResetFilterAction(filterState, coroutineScope, this@BalanceActivity, sheetTopState),
                                    content = BalanceActivityComposableSingletons.lambda1
                                )
                                TextButton(
                                    onClick = MonthFilterSelected(
                                        filterState, this@BalanceActivity, pagerMonthState, yearsList,
                                        pagerYearsState, coroutineScope, textFilter, sheetTopState
                                    ),
                                    content = BalanceActivityComposableSingletons.lambda2
                                )
                            }
                        } else {
                            // The validator is built from the clock at each composition of this
                            // branch, so its bound moves forward as the sheet recomposes.
                            DateRangePicker(
                                state = rangePickerState,
                                modifier = Modifier.height(460.dp),
                                dateValidator = NotAfterTimestampPredicate(System.currentTimeMillis()),
                                showModeToggle = false,
                                colors = dataPickerColor
                            )
                            Row(Modifier.align(Alignment.End).padding(16.dp)) {
                                TextButton(
                                    onClick = SheetDismissAction(filterState, coroutineScope, this@BalanceActivity, sheetTopState),
                                    content = BalanceActivityComposableSingletons.lambda3
                                )
                                // Enabled only once an end date exists in rangePickerState. A
                                // start date alone cannot be confirmed.
                                TextButton(
                                    enabled = rangePickerState.selectedEndDateMillis != null,
                                    onClick = DateRangeSelectedAction(
                                        filterState, rangePickerState, this@BalanceActivity, coroutineScope,
                                        textFilter, rangeStart, rangeEnd, sheetTopState
                                    ),
                                    content = BalanceActivityComposableSingletons.lambda4
                                )
                            }
                        }
                    },
                    sheetState = sheetTopState,
                    sheetShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
                    sheetBackgroundColor = colorResource(R.color.white)
                ) {
                    // DisposableEffect is keyed on the lifecycle owner, so a different owner
                    // disposes the old effect and runs the new one.
                    val lifecycleOwner = LocalLifecycleOwner.current
                    DisposableEffect(
                        lifecycleOwner,
                        effect = HideFilterSheetOnStop(lifecycleOwner, filterState, coroutineScope, sheetTopState)
                    )
                    // Built with every shared state and invoked at once, so the page content is
                    // part of this same composition and reads the same sheet, pager and list
                    // states.
                    BalanceScaffoldContent(
                        this@BalanceActivity, listState, pagerState, scrollState, textFilter, state, filterState,
                        stateCalendar, sheetTopState, coroutineScope, properties, userBalance, payments, updateCard
                    )()
                }
            }
        }
    }

    /**
     * getPayments() with no arguments first clears dateFrom and dateTo, so the getPayments call
     * inside upDateValues also asks with no range. Each resume therefore drops any history range.
     */
    override fun onResume() {
        super.onResume()
        getPayments()
        upDateValues()
    }

    /**
     * Chooses what the balance page draws from the two events, and it is the only place that
     * updates the userState and userProperties caches and userEmail from a load.
     */
    @Composable
    internal fun userState(
        user: Event<List<UserProperties>>?,
        userBalance: Event<UserBalance>?,
        listCurrentState: ScrollState,
        onEmailAddButtonClick: () -> Unit
    ) {
        // Checked in order: a balance error wins over everything, then a Loading of either event,
        // then a balance success.
        when {
            userBalance is Event.Error -> showException(
                userBalance.error
            )

            // Old data is redrawn only when both caches are set. Otherwise the loader shows, for
            // example on the first load after onCreate.
            userBalance is Event.Loading || user is Event.Loading -> if (this@BalanceActivity.userState != null && this@BalanceActivity.userProperties != null) currentModel(
                this@BalanceActivity.userState!!,
                listCurrentState,
                { onEmailAddButtonClick() },
            ) else loader()

            userBalance is Event.Success -> {
                // A balance success waits for the properties. With user still Loading the branch
                // above has already matched, and with user null or any other event nothing is
                // drawn here.
                if (user is Event.SuccessList || user is Event.Error) {
                    if (user is Event.SuccessList) {
                        this@BalanceActivity.userProperties = user.data
                        // The last property named exactly "Email" wins. A null value clears the
                        // field, and a list without such a property leaves userEmail as it was,
                        // including any text typed by the user.
                        for (property in user.data) {
                            if (property.name == "Email") {
                                if (property.value != null) {
                                    userEmail.value = property.value!!
                                } else {
                                    userEmail.value = ""
                                }
                            }
                        }
                    } else {
                        // A failed properties load still draws the balance but shows this toast
                        // for 2600 ms. The call runs during composition, so each recomposition
                        // that reaches this branch calls it again.
                        ToastManager.showToast(
                            resources.getString(R.string.email_incorrect),
                            R.color.red,
                            2600L
                        )
                    }
                    // The cache is refreshed before drawing, so a later Loading event redraws this
                    // balance.
                    this@BalanceActivity.userState = userBalance.data
                    currentModel(
                        this@BalanceActivity.userState!!,
                        listCurrentState,
                        { onEmailAddButtonClick() },
                    )
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun historyState(
        textFilter: String,
        transactionsHistory: Event<TransactionsHistory>?,
        listHistoryState: LazyListState,
        state: MutableState<Int>,
        stateCalendar: MutableState<Int>,
        stateSheet: ModalBottomSheetState,
        scope: CoroutineScope
    ) {
        // A null event matches only else and draws nothing. A Success caches its data first, so
        // historyModel always receives a non-null value.
        when (transactionsHistory) {
            is Event.Error -> showException(transactionsHistory.error)
            is Event.Loading -> loader()
            is Event.Success -> {
                transactionsHistoryState = transactionsHistory.data
                historyModel(
                    textFilter,
                    transactionsHistoryState!!,
                    listHistoryState,
                    state,
                    stateCalendar,
                    stateSheet,
                    scope
                )
            }

            else -> {}
        }
    }

    /**
     * Ten entries counting down: with current year Y the list is Y, Y-1 and so on down to Y-9.
     */
    fun getYearsList(): List<Int> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return (currentYear downTo currentYear - 9).toList()
    }

    /**
     * Formats in the language named by R.string.language rather than the device locale. It then
     * rebuilds the string from its space-separated parts, where index 1 is the month word, so a
     * month word such as "march" becomes "Mar" while day and year stay as formatted.
     */
    fun convertMillisToDateStr(millis: Long): String {
        val dateStr = SimpleDateFormat(
            "d MMMM yyyy",
            Locale(resources.getString(R.string.language))
        ).format(Date(millis))
        // Month name is shortened to three letters and capitalized
        return dateStr.split(" ").mapIndexed { index, part ->
            if (index == 1) part.take(3)
                .capitalize(Locale(resources.getString(R.string.language))) else part
        }.joinToString(" ")
    }

    /**
     * Splits on spaces, where parts[0] is the month word and parts[1] the year. The result is a
     * three-letter capitalized month, a space and the year.
     */
    fun convertMillisToDateStrNotDay(millis: Long): String {
        val dateStr = SimpleDateFormat(
            "MMMM yyyy",
            Locale(resources.getString(R.string.language))
        ).format(Date(millis))
        val parts = dateStr.split(" ")
        return parts[0].take(3)
            .capitalize(Locale(resources.getString(R.string.language))) + " " + parts[1]
    }

    /**
     * Takes milliseconds at both ends, which is why historyModel multiplies its stored range by
     * 1000 before calling it.
     */
    fun formatDateRange(startDateMillis: Long, endDateMillis: Long): String {
        return convertMillisToDateStr(startDateMillis) + " - " + convertMillisToDateStr(endDateMillis)
    }

    /**
     * Returns seconds, not milliseconds, for midnight at the start of day 1 of the zero-based
     * Calendar month, in the default time zone. The six-argument set leaves MILLISECOND as
     * getInstance read it, hence the separate call.
     */
    fun convertToUnixTime(month: Int, yearString: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(yearString, month, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis / 1000
    }

    /**
     * Loads properties, balance and payments in that order with the stored range. An exception
     * from any of them is swallowed, and the calls after it in the block are skipped.
     */
    private fun upDateValues() {
        try {
            getUserData()
            getUserBalance()
            getPayments(dateFrom, dateTo)
        } catch (_: Exception) {

        }

    }

    /**
     * The history list: a first item with the invoice button, the report period label and the
     * email label, followed by the entries that BalanceHistoryList adds to the same LazyColumn.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun historyModel(
        textFilter: String,
        transactionsHistory: TransactionsHistory,
        listHistoryState: LazyListState,
        state: MutableState<Int>,
        stateCalendar: MutableState<Int>,
        stateSheet: ModalBottomSheetState,
        scope: CoroutineScope
    ) {
        // Remembered here and passed to BalanceHistoryList, so it lives as long as historyModel
        // stays in composition.
        val scrollState = rememberScrollState()
        LazyColumn(
            Modifier
                .fillMaxSize(),
            state = listHistoryState,
            contentPadding = PaddingValues(
                vertical = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The header block is a single item, so it scrolls away with the list under
            // listHistoryState.
            item()
            {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                ) {
                    Text(
                        resources.getString(R.string.get_invoice_for_selected_period),
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .padding(start = 16.dp)

                    )


                    // Opens the invoice sheet from the enclosing setContent. invoiceSheetState is
                    // assigned during that composition, before this button can be clicked.
                    buttonMini(
                        R.color.root,
                        R.color.white,
                        Modifier
                            .padding(start = 8.dp, end = 12.dp, bottom = 8.dp)
                            .align(alignment = Alignment.CenterVertically),
                        resources.getString(R.string.get_invoice)
                    ) { scope.launch { invoiceSheetState.show() } }
                }

                Column(
                    Modifier
                        .height(44.dp)
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(start = 20.dp)
                ) {
                    Text(
                        text = "Период отчета",
                        modifier = Modifier.padding(top = 12.dp),
                        fontSize = 11.sp,
                        color = colorResource(id = R.color.mid_gray),
                        fontFamily = FontFamily(Font(R.font.inter_regular))
                    )
                    // The label needs both ends; if either is null it is empty. The ends are the
                    // request's seconds.
                    ModalInputComponent(
                        placeholder = if (dateFrom != null && dateTo != null) formatDateRange(
                            dateFrom!! * 1000,
                            dateTo!! * 1000
                        ) else "",
                        modifier = Modifier,
                        onClick = { }
                    )
                }
                // Label only: it shows the current userEmail, and its click handler does nothing.
                ModalInputComponent(
                    userEmail.value,
                    Modifier.padding(top = 16.dp, bottom = 16.dp),
                    "Входящие письма",
                    onClick = { }
                )
            }
            // Invoked with this LazyListScope, so the items it adds follow the header item in the
            // same list.
            BalanceHistoryList(
                transactionsHistory, scrollState, state, textFilter, this@BalanceActivity, stateCalendar, scope, stateSheet
            ).invoke(this)
        }
    }

    /**
     * The balance page. It holds its dialog flags locally and draws the balance, the card list or
     * a placeholder, the email field and the add card button.
     */
    @Composable
    private fun currentModel(
        balance: UserBalance,
        listCurrentState: ScrollState,
        onEmailAddButtonClick: () -> Unit,
    ) {
        // All dialog flags and numberCard are remembered inside currentModel, so they reset
        // whenever this composable leaves composition, for example when userState switches to the
        // loader.
        val openDialog = remember {
            mutableStateOf(false)
        }
        val isFocused = remember {
            mutableStateOf(false)
        }
        val openDeleteDialog = remember {
            mutableStateOf(false)
        }
        val openDefaultDialog = remember {
            mutableStateOf(false)
        }
        // Holds a card id, not a list index. A tap writes it just before opening a dialog, and Yes
        // passes it to setDefault or deleteCard.
        val numberCard = remember {
            mutableStateOf(0)
        }

        // Yes sends setDefault for numberCard and then closes the dialog. No or a tap outside only
        // closes it.
        if (openDefaultDialog.value) {
            ComposeAlertDialog(
                onDismissRequest = { openDefaultDialog.value = false },
                buttons = {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        inactiveButton(R.string.not, Modifier.weight(1f)) {
                            openDefaultDialog.value = false
                        }
                        inactiveButton(R.string.yes, Modifier.weight(1f)) {
                            setDefault(numberCard.value)
                            openDefaultDialog.value = false
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                title = { Text(stringResource(R.string.warning)) },
                text = { Text(stringResource(R.string.def_card_info)) },
                shape = RoundedCornerShape(10.dp),
                backgroundColor = colorResource(id = R.color.bg),
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            )
        }
        // Yes sends deleteCard for numberCard and then closes the dialog. Nothing is sent on No or
        // dismiss.
        if (openDeleteDialog.value) {
            ComposeAlertDialog(
                onDismissRequest = { openDeleteDialog.value = false },
                buttons = {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        inactiveButton(R.string.not, Modifier.weight(1f)) {
                            openDeleteDialog.value = false
                        }
                        inactiveButton(R.string.yes, Modifier.weight(1f)) {
                            deleteCard(numberCard.value)
                            openDeleteDialog.value = false
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                title = { Text(stringResource(R.string.warning)) },
                text = { Text(stringResource(R.string.del_card_info)) },
                shape = RoundedCornerShape(10.dp),
                backgroundColor = colorResource(id = R.color.bg),
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            )
        }

        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(listCurrentState)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 44.dp)

            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    Text(
                        stringResource(R.string.balance_upper),
                        textAlign = TextAlign.Start,
                        fontSize = dpToSp(11.dp),
                        lineHeight = dpToSp(13.dp),
                        letterSpacing = dpToSp(0.5.dp),
                        fontFamily = FontFamily(Font(R.font.inter_bold)),
                        color = colorResource(R.color.mid_gray)
                    )
                    // The balance goes through money before it fills the balance_value format
                    // string.
                    Text(
                        text = stringResource(R.string.balance_value, money(balance.balance)),
                        textAlign = TextAlign.Start,
                        fontSize = dpToSp(39.dp),
                        lineHeight = dpToSp(48.dp),
                        fontWeight = FontWeight(500),
                        color = colorResource(R.color.purple)
                    )
                }
                Image(
                    painter = painterResource(R.drawable.rep_balance_icon),
                    contentDescription = "",
                    modifier = Modifier.noRippleClickable(CardBalanceAction(this@BalanceActivity, openDialog, balance))
                )
            }
            Text(
                stringResource(R.string.linked_cards_upper),
                Modifier.padding(bottom = 16.dp),
                textAlign = TextAlign.Start,
                fontSize = dpToSp(11.dp),
                lineHeight = dpToSp(13.dp),
                letterSpacing = dpToSp(0.5.dp),
                fontFamily = FontFamily(Font(R.font.inter_bold)),
                color = colorResource(R.color.mid_gray)
            )

            // A non-empty list draws one bordered row per card, indexed so each row reads its own
            // card. An empty list draws the dashed placeholder instead.
            if (balance.cards.isNotEmpty())
                for (i in balance.cards.indices) {
                    // The border uses the root colour for the default card and the bg colour for
                    // the others, so the default card stands out.
                    Row(
                        Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clip(shape = RoundedCornerShape(10.dp))
                            .background(colorResource(R.color.white))
                            .border(
                                1.dp,
                                if (balance.cards[i].isDefault) colorResource(id = R.color.root) else colorResource(
                                    id = R.color.bg
                                ),
                                RoundedCornerShape(10.dp)
                            )
                            .cardClickable(balance, i, numberCard, openDefaultDialog),
                    ) {
                        // The icon is loaded asynchronously by Coil from the card's icon field,
                        // with no placeholder given.
                        Image(
                            painter = rememberAsyncImagePainter(model = balance.cards[i].icon),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .size(56.dp)
                        )
                        Column(
                            Modifier.padding(top = 16.dp, bottom = 16.dp)
                        ) {
                            textBody(
                                balance.cards[i].number,
                                TextAlign.Start,
                                Modifier.padding(bottom = 2.dp)
                            )
                            Text(
                                stringResource(R.string.valid_until, balance.cards[i].expires),
                                color = colorResource(R.color.grey),
                                fontSize = dpToSp(12.dp),
                            )
                        }
                        // The default card gets a star and a close icon side by side. Any other
                        // card gets only the close icon.
                        if (balance.cards[i].isDefault) {
                            Row(
                                modifier = Modifier.fillMaxSize(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_star),
                                    contentDescription = null,
                                    alignment = Alignment.TopEnd,
                                    modifier = Modifier
                                        .padding(end = 8.dp, top = 10.dp)
                                        .size(20.dp)
                                )
                                // A tap stores this card's id and opens the delete dialog. Nothing
                                // is sent until Yes.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_close_card),
                                    contentDescription = null, alignment = Alignment.TopEnd,
                                    modifier = Modifier
                                        .padding(end = 10.dp, top = 10.dp)
                                        .size(20.dp)
                                        .pointerInput(Unit) {
                                            detectTapGestures {
                                                numberCard.value = balance.cards[i].id
                                                openDeleteDialog.value = true
                                            }
                                        }
                                )
                            }
                        } else {
                            // The close icon fills the row's remaining space with 10dp padding,
                            // and a tap on it stores the card id and opens the delete dialog.
                            Image(
                                painter = painterResource(id = R.drawable.ic_close_card),
                                contentDescription = null, alignment = Alignment.TopEnd,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(10.dp)
                                    .size(20.dp)
                                    .pointerInput(Unit) {
                                        detectTapGestures {
                                            numberCard.value = balance.cards[i].id
                                            openDeleteDialog.value = true
                                        }
                                    }
                            )
                        }
                    }
                }
            else {
                // colorResource is a composable call, so it is read here, outside the draw lambda,
                // which cannot call it.
                val color = colorResource(id = R.color.mid_gray)
                Column(
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(shape = RoundedCornerShape(10.dp))
                        // dashed outline around the empty card placeholder
                        .drawWithCache {
                            onDrawBehind {
                                drawRoundRect(
                                    color = color,
                                    style = Stroke(
                                        width = 1.dp.toPx(),
                                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                                    ),
                                    cornerRadius = CornerRadius(10.dp.toPx())
                                )
                            }
                        }
                        .noRippleClickable {
                            // Linking a card needs an email. An empty userEmail opens the alert
                            // dialog instead of LinkCardActivity.
                            if (userEmail.value.isEmpty()) {
                                openDialog.value = true
                            } else {
                                startActivity(Intent(this@BalanceActivity, LinkCardActivity::class.java))
                            }
                        }
                ) {
                    Text(
                        modifier = Modifier.padding(start = 21.dp, end = 21.dp, bottom = 6.dp, top = 16.dp),
                        text = stringResource(R.string.link_card_button),
                        textAlign = TextAlign.Start,
                        fontSize = dpToSp(16.dp),
                        lineHeight = dpToSp(21.dp)
                    )
                    Text(
                        modifier = Modifier.padding(start = 21.dp, end = 21.dp, bottom = 16.dp),
                        text = stringResource(R.string.to_use_paid_stations),
                        textAlign = TextAlign.Start,
                        fontSize = dpToSp(12.dp),
                        lineHeight = dpToSp(16.dp),
                        color = colorResource(id = R.color.mid_gray)
                    )
                }
            }
            // The field writes straight into userEmail, so the Add card checks and the invoice
            // email label see each keystroke.
            editTextWithButton(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                userEmail,
                onValueChange = {
                    userEmail.value = it
                    isFocused.value = true
                }
            ) {
                // isFocused is set by any edit, not by focus. The OK button appears after an edit;
                // it saves a valid address and refuses any other with a toast.
                EmailOkButton(isFocused, this@BalanceActivity, onEmailAddButtonClick)
            }
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp, top = 4.dp),
                text = stringResource(R.string.why_we_need_email),
                fontSize = dpToSp(12.dp),
                color = colorResource(id = R.color.grey),
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            )
            // Uses the same email gate as the placeholder: an empty userEmail opens the alert
            // dialog, anything else starts LinkCardActivity.
            ButtonColor(
                R.color.root,
                R.color.white,
                Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth(),
                null,
                stringResource(R.string.add_card)
            ) {
                if (userEmail.value.isEmpty()) {
                    openDialog.value = true
                } else {
                    val intent = Intent(this@BalanceActivity, LinkCardActivity::class.java)
                    startActivity(intent)
                }
            }
        }


        // Drawn after the column so it appears over the page. Its only button closes it.
        if (openDialog.value)
            ComposeAlertDialog(
                onDismissRequest = { openDialog.value = false },
                buttons = {
                    buttonMini(
                        R.color.root,
                        R.color.white,
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        stringResource(R.string.cancel)
                    ) {
                        openDialog.value = false
                    }
                },
                text = { Text(stringResource(R.string.alert_email)) },
                shape = RoundedCornerShape(20.dp),
            )
    }


    /**
     * A platform AlertDialog. Yes runs yesAction, and the platform dismisses the dialog after a
     * button click, while No dismisses it explicitly.
     */
    fun showConfirmationDialog(yesAction: () -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.you_sure_want_reset_selected_period))
            .setPositiveButton(resources.getString(R.string.yes)) { dialog, _ ->
                yesAction()
            }
            .setNegativeButton(resources.getString(R.string.not)) { dialog, _ ->
                dialog.dismiss()
            }

        // Показать диалоговое окно
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Every caller hands the same userBalance wrapper, so all results land in the one Event the
     * balance page observes.
     */
    private fun getUserBalance() {
        balanceViewModel.getUserBalance(userBalance)
    }

    private fun getUserData() {
        balanceViewModel.getUser(properties)
    }

    /**
     * Stores the range before the request, so upDateValues and the history label use it later. The
     * default null arguments clear any earlier range.
     */
    internal fun getPayments(dateFrom: Long? = null, dateTo: Long? = null) {
        this.dateFrom = dateFrom
        this.dateTo = dateTo
        balanceViewModel.getPayments(payments, dateFrom, dateTo)
    }

    /**
     * Reloads the balance at once, and the upDateCard observer in onCreate reloads it again once
     * the delete succeeds, so a successful delete requests the balance twice.
     */
    internal fun deleteCard(id: Int) {
        balanceViewModel.deleteCard(id, upDateCard)
        getUserBalance()
    }

    /**
     * Same pattern as deleteCard: one reload at once and one more from the defaultCard observer on
     * success.
     */
    internal fun setDefault(id: Int) {
        balanceViewModel.setDefault(id, defaultCard)
        getUserBalance()
    }

    /**
     * Fragment-based form of the default card confirmation. Reject does nothing, while OK sends
     * setDefault and then dismisses the fragment.
     */
    fun onButtonDefaultClick(id: Int) {
        WarningDialogFragment
            .Builder(supportFragmentManager)
            .setMessage(getString(R.string.def_card_info))
            .setTitle(getString(R.string.warning))
            .setButtonOkText(R.string.yes)
            .setButtonRejectText(R.string.not)
            .setOnButtonRejectListener {}
            .setOnButtonClickedListener {
                setDefault(id)
                it.dismiss()
            }
            .show()
    }

    /**
     * Fragment-based form of the delete confirmation. Reject does nothing, while OK sends
     * deleteCard and then dismisses the fragment.
     */
    fun onButtonDelClick(id: Int) {
        WarningDialogFragment
            .Builder(supportFragmentManager)
            .setMessage(getString(R.string.del_card_info))
            .setTitle(getString(R.string.warning))
            .setButtonOkText(R.string.yes)
            .setButtonRejectText(R.string.not)
            .setOnButtonRejectListener {}
            .setOnButtonClickedListener {
                deleteCard(id)
                it.dismiss()
            }
            .show()
    }

    /**
     * Reads the width from the current Configuration, so it follows rotation and window size on
     * recomposition.
     */
    @Composable
    fun getScreenWidthDp(): Dp = LocalConfiguration.current.screenWidthDp.dp

    /**
     * Text button with a white background and the text colour, used for both answers of the card
     * dialogs.
     */
    @Composable
    private fun inactiveButton(t2: Int, modifier: Modifier, listener: () -> Unit) {
        textClick(R.color.white, R.color.text, modifier, stringResource(t2), listener)
    }

    /**
     * Half of the space left beside one item goes on each side. For example, a 360dp screen with a
     * 150dp item gives 105dp start and 105dp end, which centres the current pager page.
     */
    @Composable
    fun getCenteredContentPadding(itemWidth: Dp): PaddingValues {
        val horizontalPadding = (getScreenWidthDp() - itemWidth) / 2
        return PaddingValues(start = horizontalPadding, end = horizontalPadding)
    }

    /**
     * Setting day 1 first keeps a short target month from rolling over: with today's day of the
     * month left in place, for example 31 put into a 30-day month, the lenient Calendar would move
     * into the next month before getActualMaximum is read. The result is 23:59:59.999 on that
     * month's last day, returned in seconds, so month 1 of a leap year ends on day 29.
     */
    fun convertToUnixTimeLastDayOfMonth(month: Int, yearString: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(yearString, month, 1)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis / 1000
    }

    @Composable
    private fun activeButton(t: Int, modifier: Modifier) {
        // A button whose click does nothing.
        buttonMini(R.color.root, R.color.white, modifier, stringResource(t)) {}
    }

    /**
     * A member extension, so it can be called only inside this class. The empty check runs before
     * the pattern, and a string passes only if Patterns.EMAIL_ADDRESS matches all of it.
     */
    fun String.isEmailValid(): Boolean {
        return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }

    companion object {
        const val NAVIGATION_BALANCE_GRAPH = "NavigationBalanceGraph"
        const val NAVIGATION_BALANCE_ROUTE = "NavigationBalanceRoute"
        const val NAVIGATION_BALANCE_HISTORY_ROUTE = "NavigationBalanceHistoryRoute"
        /**
         * Intent extra read in onCreate as a Boolean. true opens the history tab, and a missing
         * key or false opens the balance tab.
         */
        const val SHOW_PAYMENT_HISTORY_KEY = "SHOW_PAYMENT_HISTORY_KEY"
        const val KEY_CARD_ID = "CARD_ID"

        /**
         * The tab values double as pager page indexes: the pager has two pages, 0 balance and 1
         * history, and both selectedPage and onBackPressed rely on that match.
         */
        private const val BALANCE_TAB = 0
        private const val HISTORY_PAYMENTS_TAB = 1

        private const val TAG = "BalanceActivity"
    }
}
