/*
 * Shows a dialog whose Compose body edits one session limit of a TypeFilter item: a duration in
 * minutes, a date and clock time, a battery percentage, an energy amount or a cost. Callers go
 * through Builder, which puts the title into the arguments bundle, passes the item and three
 * callbacks as plain fields, and shows the dialog under TAG unless a fragment with that tag is
 * already present. onCreateView hosts a ComposeView whose scaffold takes its toolbar from
 * ToolBarContent and its body from ItemFilterSessionContent, sharing one text state with the body.
 * The item* composables write the user's input into a MutableState that their caller owns.
 * buttonState turns such a text state into a yes/no flag.
 */
package com.cyrilix.screen.fragment.session

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CalendarView
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.editText
import com.cyrilix.view.percentSlider
import com.cyrilix.view.textBodyBold
import com.cyrilix.view.charging.data.TypeFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import unnamed.CustomScaffold

class ItemFilterSessionFragment : DialogFragment() {
    /**
     * Callbacks stay null on a bare instance. An instance made by Builder gets its no-op defaults
     * unless the caller set other ones.
     */
    var onButtonClickedListener: ((dialog: DialogFragment, duration: Int) -> Unit)? = null
    var onButtonRejectListener: ((dialog: DialogFragment) -> Unit)? = null
    var onButtonDelListener: (() -> Unit)? = null

    /**
     * Holds the filter being edited. It is set by Builder.show before the dialog is shown, and it
     * is not restored if the system recreates the fragment.
     */
    internal var item: TypeFilter? = null

    /**
     * The property is internal, so Kotlin mangles its JVM getter name. That is why these explicit
     * accessors do not clash with it.
     */
    fun getItem(): TypeFilter? {
        return item
    }

    fun setItem(item: TypeFilter?) {
        this.item = item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item and the listeners are not saved, so a dialog that the system recreates (after
        // a rotation, say) could do nothing: it closes, and the limit is opened again.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * A new ComposeView is built on each call, and the text state inside it starts empty on every
     * creation of the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                // The entered value as text, seeded by SessionTypeContent from the item.
                val state = remember { mutableStateOf("") }
                CustomScaffold(
                    topBar = { ToolBarContent(this@ItemFilterSessionFragment)() },
                    backgroundColor = colorResource(id = R.color.Fill_Primary),
                    content = ItemFilterSessionContent(state, this@ItemFilterSessionFragment)
                )
            }
        }
    }

    /**
     * Returns false for "", "0", "0.0" and "null", and true for anything else. For example "-1" or
     * "abc" yields true, because no number is parsed.
     */
    fun buttonState(data: MutableState<String>): Boolean {
        return !(data.value == "" || data.value == "0.0" || data.value == "0" || data.value == "null")
    }

    //--------------------ItemChargeOverTime
    @Composable
    fun itemChargeOverTime(time: MutableState<Int>) {
        // Keyed on the state object, so the same update lambda is kept across recompositions while
        // the same state is passed. The value written is minutes since midnight: 01:30 gives 1*60
        // + 30 = 90.
        val timePicker = remember(time) {
            { view: View ->
                val parentView = view.findViewById<TimePicker>(R.id.datePicker)!!
                parentView.setIs24HourView(true)
                // time changes only when the picker reports a change. Until then it keeps whatever
                // value the caller put in.
                parentView.setOnTimeChangedListener { _, hourOfDay, minute ->
                    time.value = hourOfDay * 60 + minute
                }
            }
        }
        textBodyBold(
            stringResource(id = R.string.end_session_after),
            TextAlign.Start,
            Modifier
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
                .fillMaxWidth()
        )
        // The layout is inflated without a parent, and the remembered lambda then finds the
        // TimePicker inside it and wires it.
        AndroidView(factory = {
            return@AndroidView LayoutInflater.from(it).inflate(R.layout.time_over_time, null)
        }, update = timePicker)
    }

    @Composable
    fun itemChargeTime(time: MutableState<Int>) {
        // Produces an absolute instant in epoch seconds, the start of the chosen day plus the
        // chosen clock time. The two parts are kept in local vars that the listeners capture by
        // reference, so a later change of either one is seen by the other listener.
        AndroidView(factory = {
            return@AndroidView LayoutInflater.from(it).inflate(R.layout.date_time, null)
        }, update = {
                val timePicker = it.findViewById<TimePicker>(R.id.datePicker)!!
                val datePicker = it.findViewById<DatePicker>(R.id.spiner)!!
                val calendarView = it.findViewById<CalendarView>(R.id.calendar)!!
                val dataText = it.findViewById<TextView>(R.id.textData)!!

                // начало выбранного дня в секундах
                var dateSeconds = 0
                // выбранное время суток в секундах
                var timeSeconds = 0

                dataText.text = SimpleDateFormat(context?.resources?.getString(R.string.dd_mm_yyyy)).format(calendarView.date)
                val calendar = GregorianCalendar.getInstance()
                calendar.clear(Calendar.MINUTE)
                calendar[Calendar.MINUTE] = 0
                calendar.clear(Calendar.HOUR_OF_DAY)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                    val secondsFromClock =
                        hourOfDay * 3600 + minute * 60
                    // Uses the current dateSeconds, which is assigned below before any user event
                    // can fire. Example: day start D and 14:30 give D + 14*3600 + 30*60 = D +
                    // 52200.
                    time.value = dateSeconds + secondsFromClock
                    timeSeconds = secondsFromClock
                }
                dateSeconds = (calendar.timeInMillis / 1000).toInt()

                if (Build.VERSION.SDK_INT > 23) {
                    // On newer APIs the CalendarView is used and the DatePicker is hidden. Only
                    // one of the two is visible at a time.
                    calendarView.visibility = View.VISIBLE
                    datePicker.visibility = View.GONE

                    // Days before the view's current date cannot be selected.
                    calendarView.minDate = calendarView.date

                    // Seeds the clock part from the picker's current position, so picking only a
                    // date still adds the shown time.
                    timeSeconds = timePicker.hour * 3600 + timePicker.minute * 60
                    calendarView.setOnDateChangeListener { _, year, monthOfYear, dayOfMonth ->
                        val calDate = GregorianCalendar(year, monthOfYear, dayOfMonth)
                        val date = calDate.timeInMillis

                        dataText.text =
                            SimpleDateFormat(context?.resources?.getString(R.string.dd_mm_yyyy)).format(
                                date
                            )

                        // The date is converted to seconds first and the clock seconds are added
                        // after. Example: a day starting at 1,700,000,000 s with 08:00 gives
                        // 1,700,028,800.
                        time.value = ((date / 1000) + timeSeconds).toInt()
                        dateSeconds = (date / 1000).toInt()
                    }
                } else {
                    datePicker.visibility = View.VISIBLE
                    calendarView.visibility = View.GONE

                    // Older APIs read the time through currentHour and currentMinute rather than
                    // hour and minute.
                    timeSeconds =
                        timePicker.currentHour * 3600 + timePicker.currentMinute * 60
                    val year = calendar[Calendar.YEAR]
                    val month = calendar[Calendar.MONTH]
                    val day = calendar[Calendar.DAY_OF_MONTH]
                    // The picker starts on today's local date. Its listener mirrors the
                    // CalendarView branch, updating the label, time and dateSeconds.
                    datePicker.init(year, month, day) { _, year, monthOfYear, dayOfMonth ->
                        val calDate = GregorianCalendar(year, monthOfYear, dayOfMonth)
                        val date = calDate.timeInMillis

                        dataText.text =
                            SimpleDateFormat(context?.resources?.getString(R.string.dd_mm_yyyy)).format(
                                date
                            )

                        time.value = ((date / 1000) + timeSeconds).toInt()
                        dateSeconds = (date / 1000).toInt()
                    }
                    datePicker.dayOfMonth
                }
                timePicker.setIs24HourView(true)
        })
    }

    //--------------------ItemBatteryPercentage
    @Composable
    fun itemBatteryPercentage(limit: Float, sliderPosition: MutableState<Float>) {
        textBodyBold(
            stringResource(id = R.string.percent_slider_info),
            TextAlign.Start,
            Modifier
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
        )
        // The limit is truncated, not rounded, so 79.9 shows as "79".
        Text(
            text = stringResource(
                id = R.string.percent_slider_now,
                limit.toInt().toString()
            ),
            modifier = Modifier
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.grey),
            fontSize = dpToSp(13.dp),
            textAlign = TextAlign.Start
        )
        // The slider writes into sliderPosition, and limit is passed along with it.
        percentSlider(sliderPosition, limit)
    }

    //-------------------ItemChargeKWh
    @Composable
    fun itemChargeKWh(textKWh: MutableState<String>) {
        // The typed text is kept as-is in textKWh, and any parsing is left to whoever reads the
        // state.
        textBodyBold(
            stringResource(id = R.string.сharge_k_wh_info),
            TextAlign.Start,
            Modifier
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
        )
        Box(
            modifier = Modifier
                .padding(16.dp), contentAlignment = Alignment.TopStart
        ) {
            // The field is flagged as an error only when it is non-empty and not an integer. "12"
            // passes, "" passes, and "12.5" is flagged. focusFix forces the soft keyboard open
            // through the activity's InputMethodManager.
            editText(
                modifier = Modifier,
                textFieldState = textKWh,
                label = stringResource(id = R.string.kvt_j_text),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                isError = textKWh.value.toIntOrNull() == null && textKWh.value != "",
                focusFix = { (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0) },
                onValueChange = remember(textKWh) { { value: String -> textKWh.value = value } }
            )
        }
    }

    @Composable
    fun itemSessionCost(textSessionCost: MutableState<String>) {
        textBodyBold(
            stringResource(id = R.string.session_cost_info),
            TextAlign.Start,
            Modifier
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
        )
        Box(
            modifier = Modifier
                .padding(16.dp), contentAlignment = Alignment.TopStart
        ) {
            // The values "-1" and "0" are blanked so the currency hint shows instead; this check
            // runs once per state object, not on every recomposition.
            remember(textSessionCost) {
                if (textSessionCost.value == "-1" || textSessionCost.value == "0") {
                    textSessionCost.value = ""
                }
            }

            // Unlike the kWh field, no error flag is computed, so any text is accepted into
            // textSessionCost.
            editText(
                modifier = Modifier,
                textFieldState = textSessionCost,
                label = stringResource(id = R.string.currency),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                focusFix = { (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0) },
                onValueChange = remember(textSessionCost) { { value: String -> textSessionCost.value = value } }
            )
        }
    }

    /**
     * Collects the title, item and callbacks, then creates and shows the dialog in one step. Each
     * setter returns the builder so calls can be chained.
     */
    class Builder(private val fragmentManager: FragmentManager?) {
        private var title: String = ""
        private var data: TypeFilter? = null
        /**
         * The default callbacks do nothing, so the dialog's listener fields are never null when it
         * is built here.
         */
        private var buttonClickedListener: (dialog: DialogFragment, duration: Int) -> Unit = { _, _ -> }
        private var buttonRejectListener: (dialog: DialogFragment) -> Unit = { _ -> }
        private var buttonDelListener: () -> Unit = {}

        fun setData(item: TypeFilter): Builder {
            this.data = item
            return this
        }

        fun setTitle(item: String): Builder {
            this.title = item
            return this
        }

        fun setOnButtonClickedListener(onButtonClicked: (dialog: DialogFragment, duration: Int) -> Unit): Builder {
            this.buttonClickedListener = onButtonClicked
            return this
        }

        fun setOnButtonDelListener(onButtonClicked: () -> Unit): Builder {
            this.buttonDelListener = onButtonClicked
            return this
        }

        fun setOnButtonRejectListener(onButtonClicked: (dialog: DialogFragment) -> Unit): Builder {
            this.buttonRejectListener = onButtonClicked
            return this
        }

        /**
         * Returns null when there is no manager or a fragment tagged TAG already exists. That
         * blocks a second dialog while one is open.
         */
        fun show(): DialogFragment? {

            var dialog: ItemFilterSessionFragment? = null

            // The tag lookup and the show below use the same TAG, which is what makes the
            // duplicate check work.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
                dialog = ItemFilterSessionFragment()

                val bundle = Bundle()
                bundle.putString(KEY_TITLE, title)
                // Only the title goes through the arguments; the item and listeners are plain
                // fields, so an instance the system recreates has them null and closes.
                dialog.arguments = bundle

                dialog.onButtonClickedListener = buttonClickedListener
                dialog.onButtonDelListener = buttonDelListener
                dialog.onButtonRejectListener = buttonRejectListener

                // data stays null if setData was never called.
                dialog.setItem(data)

                // The style is set before show, because DialogFragment applies it when it creates
                // its dialog.
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SuperAppException)
                dialog.show(fragmentManager, TAG)
            }
            return dialog
        }
    }

    companion object {
        /**
         * Used both as the fragment-manager tag and for the duplicate lookup in Builder.show.
         */
        const val TAG = "ItemFilterSessionFragment"
        const val KEY_ITEM = "KEY_ITEM"
        const val KEY_TITLE = "KEY_TITLE"
    }
}
