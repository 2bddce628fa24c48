/*
 * Shows a dialog listing five charging-session limits: battery percentage, energy, finish time,
 * duration and cost. Each row shows its current value, or nothing when the value is zero or below.
 * Builder puts the starting values into the arguments bundle, sets two listeners in fields and
 * then shows the dialog under TAG. Tapping a row opens a child dialog on childFragmentManager.
 * When that child reports a number, the matching listener sends a TypeFilter to onListener, stores
 * the number in the row's Compose state so the row redraws, and dismisses the child.
 */
package com.cyrilix.screen.fragment.session

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.view.ToolBar
import com.cyrilix.view.charging.data.TypeFilter
import com.cyrilix.view.dividingLine
import com.cyrilix.view.itemButton
import com.cyrilix.view.witheCard
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Values come in only through the arguments and go out only through onListener and
 * onButtonClickedListener; nothing is returned to the caller.
 */
class SetupSessionFragment : DialogFragment() {

    companion object {
        const val TAG = "SetupSessionFragment"

        /**
         * Argument keys for the five starting values, each written as an Int by Builder.show only
         * when its Builder field is non-null.
         */
        const val KEY_BATTERY = "KEY_BATTERY"
        const val KEY_KWH = "KEY_KWH"
        const val KEY_TIME = "KEY_TIME"
        const val KEY_OVER_TIME = "KEY_OVER_TIME"
        const val KEY_COST = "KEY_COST"

        /**
         * Stored as a Float, apart from the Int keys above, and read back each time a battery
         * percentage is chosen.
         */
        const val KEY_LIMIT_BATTERY = "KEY_LIMIT_BATTERY"
    }

    /**
     * Receives this fragment from onDismiss; the Builder's default just calls dismiss on it.
     */
    var onButtonClickedListener: ((DialogFragment) -> Unit)? = null
    /**
     * Gets one TypeFilter for each value chosen in a child dialog, before that row's state
     * changes.
     */
    var onListener: ((TypeFilter) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners are not saved, so a dialog that the system recreates (after a rotation,
        // say) could set no limit: it closes, and the session's setup is opened again.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Runs after every dismissal: toolbar back, back press, a touch outside the dialog, or the
     * listener itself calling dismiss, but not when the dismissal comes from a configuration
     * change.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations != true) {
            onButtonClickedListener?.invoke(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            setContent {
                // Bundle.getInt returns 0 for an absent key, so a limit left null in the Builder
                // starts at 0 and its row shows no value. Each remember runs once for this
                // composition. Later choices live only in these states and are never written back
                // to the arguments.
                val batteryChargePercentage =
                    remember { mutableStateOf(arguments?.getInt(KEY_BATTERY) ?: 0) }
                val chargeKWh =
                    remember { mutableStateOf(arguments?.getInt(KEY_KWH) ?: 0) }
                val chargeTime =
                    remember { mutableStateOf(arguments?.getInt(KEY_TIME) ?: 0) }
                val chargeOverTime =
                    remember { mutableStateOf(arguments?.getInt(KEY_OVER_TIME) ?: 0) }
                val sessionCost =
                    remember { mutableStateOf(arguments?.getInt(KEY_COST) ?: 0) }

                // The toolbar's back action is ToolbarBackClick, so leaving by the toolbar goes
                // through onDismiss like any other dismissal.
                Scaffold(
                    topBar = {
                        ToolBar(stringResource(R.string.session_termination_condition),
                            ToolbarBackClick(
                                this@SetupSessionFragment,
                            ),
                            elevation = 0.dp)
                    },
                    backgroundColor = colorResource(R.color.Fill_Primary),
                    content = {
                        witheCard {
                            // The subtitle is null unless the percentage is positive, for example
                            // 80 is formatted through amount_filter and 0 shows nothing.
                            itemButton(
                                stringResource(R.string.limit_battery_percent),
                                if (batteryChargePercentage.value > 0) stringResource(
                                    R.string.amount_filter,
                                    batteryChargePercentage.value.toString()
                                ) else null,
                                BatteryChargeClick(this@SetupSessionFragment, this@apply, batteryChargePercentage)
                            )
                            dividingLine()
                            itemButton(
                                getString(R.string.limit_energy),
                                if (chargeKWh.value > 0) stringResource(
                                    R.string.kvt_j,
                                    chargeKWh.value.toString()
                                ) else null,
                                ChargeKWhClick(this@SetupSessionFragment, chargeKWh)
                            )
                            dividingLine()
                            // chargeTime is taken as seconds and multiplied by 1000 for Date's
                            // milliseconds. The value is widened to Long first, so a seconds count
                            // near 1.7 billion does not overflow Int when multiplied. The time is
                            // formatted in the device's default time zone.
                            itemButton(
                                stringResource(R.string.limit_finish_at),
                                if (chargeTime.value > 0) SimpleDateFormat("HH:mm").format(Date((chargeTime.value.toLong() * 1000))) else null,
                                ChargeTimeClick(this@SetupSessionFragment, chargeTime)
                            )
                            dividingLine()
                            // The stored number is split with / 60 and % 60 for the two format
                            // arguments; 135 gives 2 and 15.
                            itemButton(
                                stringResource(R.string.limit_time),
                                if (chargeOverTime.value > 0) stringResource(
                                    R.string.time_over, chargeOverTime.value / 60, chargeOverTime.value % 60
                                ) else null,
                                ChargeOverTimeClick(this@SetupSessionFragment, chargeOverTime)
                            )
                            dividingLine()
                            // The cost is shown with the monthly_price string; as in every row,
                            // only values above 0 get a subtitle.
                            itemButton(
                                stringResource(R.string.limit_amount),
                                if (sessionCost.value > 0) stringResource(
                                    R.string.monthly_price,
                                    sessionCost.value.toString()
                                ) else null,
                                SessionCostClick(this@SetupSessionFragment, sessionCost)
                            )
                        }
                    }
                )
            }
        }
        return view
    }

    /**
     * A named function object for the toolbar. Its dismiss leads to onDismiss, which runs
     * onButtonClickedListener.
     */
    private class ToolbarBackClick(
        private val fragment: SetupSessionFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.dismiss()
        }
    }

    /**
     * A null fragmentManager makes show do nothing and return null.
     */
    class Builder(private val fragmentManager: FragmentManager?) {
        /**
         * A field left null is not written to the arguments, and the dialog then reads it as 0.
         */
        private var batteryChargePercentage: Int? = null
        private var chargeKWh: Int? = null
        private var chargeTime: Int? = null
        private var chargeOverTime: Int? = null
        private var sessionCost: Int? = null
        private var limitBattery: Float? = null

        /**
         * Defaults used when the caller sets no listener: dismiss on the button callback, and
         * ignore every chosen filter.
         */
        private var buttonClickedListener: ((DialogFragment) -> Unit) = { it.dismiss() }
        private var listener: ((TypeFilter) -> Unit) = {}

        fun setOnButtonClickedListener(onButtonClicked: ((DialogFragment) -> Unit)): Builder {
            buttonClickedListener = onButtonClicked
            return this
        }

        fun setListener(listener: ((TypeFilter) -> Unit)): Builder {
            this.listener = listener
            return this
        }

        /**
         * The percentage and its limit are always set together; the limit is kept even when item
         * is null.
         */
        fun setBatteryChargePercentage(item: Int?, limit: Float): Builder {
            batteryChargePercentage = item
            limitBattery = limit
            return this
        }

        fun setChargeKWh(item: Int?): Builder {
            chargeKWh = item
            return this
        }

        fun setChargeTime(item: Int?): Builder {
            chargeTime = item
            return this
        }

        fun setChargeOverTime(item: Int?): Builder {
            chargeOverTime = item
            return this
        }

        fun setSessionCost(item: Int?): Builder {
            sessionCost = item
            return this
        }

        /**
         * Отображение в методе show DialogFragment
         */
        fun show(): DialogFragment? {
            // Shows nothing and returns null when a fragment tagged TAG is already in this
            // manager, so repeated taps cannot stack two dialogs.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = SetupSessionFragment()
                val args = Bundle()
                batteryChargePercentage?.let { args.putInt(KEY_BATTERY, it) }
        // If setBatteryChargePercentage was never called, the key is absent and getFloat later
        // yields 0, so the battery filter carries a limit of 0.
        limitBattery?.let { args.putFloat(KEY_LIMIT_BATTERY, it) }
                chargeKWh?.let { args.putInt(KEY_KWH, it) }
                chargeTime?.let { args.putInt(KEY_TIME, it) }
                chargeOverTime?.let { args.putInt(KEY_OVER_TIME, it) }
                sessionCost?.let { args.putInt(KEY_COST, it) }

                fragment.arguments = args
                // Listeners are held only in fields, not in arguments. A fragment recreated by the
                // system has them null, and closes.
                fragment.onButtonClickedListener = buttonClickedListener
                fragment.onListener = listener
                // The style is set before show so it is in place when the dialog is created.
                fragment.setStyle(STYLE_NORMAL, R.style.Theme_SuperAppException)
                // show commits the transaction asynchronously. The fragment is returned at once
                // with its listeners already attached.
                fragment.show(fragmentManager, TAG)
                return fragment
            }
            return null
        }
    }

    /**
     * Opening each child dialog on childFragmentManager keeps the child's own tag check and
     * lifetime tied to this dialog, not to the activity.
     */
    private class BatteryChargeClick(
        private val fragment: SetupSessionFragment,
        private val view: ComposeView,
        private val batteryChargePercentage: MutableState<Int>,
    ) : () -> Unit {
        override fun invoke() {
            BatteryChargeFragment.Builder(fragment.childFragmentManager)
                .setOnButtonClickedListener(BatteryChargeListener(fragment, batteryChargePercentage))
                .show()
        }
    }

    /**
     * Receives the child dialog and the chosen percentage. It reports the filter first, then
     * updates the row, then closes the child.
     */
    private class BatteryChargeListener(
        private val fragment: SetupSessionFragment,
        private val batteryChargePercentage: MutableState<Int>,
    ) : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, batteryChargePercentage2: Int) {
            // Combines the chosen percentage with the limit stored under KEY_LIMIT_BATTERY; the !!
            // throws only if this fragment has no arguments bundle.
            fragment.onListener?.invoke(TypeFilter.BatteryChargePercentage(batteryChargePercentage2, fragment.arguments?.getFloat(KEY_LIMIT_BATTERY)!!))
            // Writing the state makes Compose redraw the battery row with the new subtitle.
            batteryChargePercentage.value = batteryChargePercentage2
            dialog.dismiss()
        }
    }

    /**
     * Opens the energy dialog; its result reaches ChargeKWhListener.
     */
    private class ChargeKWhClick(
        private val fragment: SetupSessionFragment,
        private val chargeKWh: MutableState<Int>,
    ) : () -> Unit {
        override fun invoke() {
            ChargeKWhFragment.Builder(fragment.childFragmentManager)
                .setOnButtonClickedListener(ChargeKWhListener(fragment, chargeKWh))
                .show()
        }
    }

    /**
     * Same order as the battery listener: filter, state, then dismiss. The filter carries only the
     * chosen amount.
     */
    private class ChargeKWhListener(
        private val fragment: SetupSessionFragment,
        private val chargeKWh: MutableState<Int>,
    ) : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, chargeKWh2: Int) {
            fragment.onListener?.invoke(TypeFilter.ChargeKWh(chargeKWh2))
            chargeKWh.value = chargeKWh2
            dialog.dismiss()
        }
    }

    /**
     * Opens the finish-time dialog; the row formats the result as HH:mm.
     */
    private class ChargeTimeClick(
        private val fragment: SetupSessionFragment,
        private val chargeTime: MutableState<Int>,
    ) : () -> Unit {
        override fun invoke() {
            ChargeTimeFragment.Builder(fragment.childFragmentManager)
                .setOnButtonClickedListener(ChargeTimeListener(fragment, chargeTime))
                .show()
        }
    }

    /**
     * The chosen value is stored as is and later read as seconds by the finish-time row.
     */
    private class ChargeTimeListener(
        private val fragment: SetupSessionFragment,
        private val chargeTime: MutableState<Int>,
    ) : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, chargeTime2: Int) {
            fragment.onListener?.invoke(TypeFilter.ChargeTime(chargeTime2))
            chargeTime.value = chargeTime2
            dialog.dismiss()
        }
    }

    /**
     * Opens the duration dialog, whose number the row splits by 60.
     */
    private class ChargeOverTimeClick(
        private val fragment: SetupSessionFragment,
        private val chargeOverTime: MutableState<Int>,
    ) : () -> Unit {
        override fun invoke() {
            ChargeOverTimeFragment.Builder(fragment.childFragmentManager)
                .setOnButtonClickedListener(ChargeOverTimeListener(fragment, chargeOverTime))
                .show()
        }
    }

    /**
     * Reports TypeFilter.ChargeOverTime, then updates the duration row and closes the child
     * dialog.
     */
    private class ChargeOverTimeListener(
        private val fragment: SetupSessionFragment,
        private val chargeOverTime: MutableState<Int>,
    ) : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, chargeOverTime2: Int) {
            fragment.onListener?.invoke(TypeFilter.ChargeOverTime(chargeOverTime2))
            chargeOverTime.value = chargeOverTime2
            dialog.dismiss()
        }
    }

    /**
     * Opens the cost dialog for the last row.
     */
    private class SessionCostClick(
        private val fragment: SetupSessionFragment,
        private val sessionCost: MutableState<Int>,
    ) : () -> Unit {
        override fun invoke() {
            SessionCostFragment.Builder(fragment.childFragmentManager)
                .setOnButtonClickedListener(SessionCostListener(fragment, sessionCost))
                .show()
        }
    }

    /**
     * Reports TypeFilter.SessionCost, then updates the cost row and dismisses the child. This
     * dialog stays open, so several limits can be set in one visit.
     */
    private class SessionCostListener(
        private val fragment: SetupSessionFragment,
        private val sessionCost: MutableState<Int>,
    ) : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, sessionCost2: Int) {
            fragment.onListener?.invoke(TypeFilter.SessionCost(sessionCost2))
            sessionCost.value = sessionCost2
            dialog.dismiss()
        }
    }
}
