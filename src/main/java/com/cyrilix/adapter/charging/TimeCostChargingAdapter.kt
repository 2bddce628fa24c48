/*
 * Lists charging offers as time and cost rows. The time text is the title, an around-the-clock
 * string or a start–end range. The cost text is the unit alone or the value with its unit. Each
 * bind reports position and offer to the constructor's listener, then styles both texts by the
 * state flag.
 */
package com.cyrilix.adapter.charging

import android.util.TypedValue
import android.view.ViewGroup
import com.cyrilix.R
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.connector.Offers
import com.cyrilix.databinding.ItemTimeCostChargingBinding

class TimeCostChargingAdapter(private val listener: (Int, Offers) -> Unit) :
    ViewBindingAdapter<ChargingIn, ItemTimeCostChargingBinding>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ChargingIn, ItemTimeCostChargingBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // Rows are only created for view type 3. Any other value throws IllegalStateException.
        return when (viewType) {
            3 -> {
                StateChargingViewHolder(
                    ItemTimeCostChargingBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }

    }

    inner class StateChargingViewHolder(binding: ItemTimeCostChargingBinding) :
        ViewBindingViewHolder<ChargingIn, ItemTimeCostChargingBinding>(
            binding = binding
        ) {


        override fun bind(item: ChargingIn) {
            item as Offers
            // A non-null title wins. Otherwise, when start_at equals end_at the around_clock text
            // is shown; else both values fill the time_cost range.
            binding.textTime.text = if (item.title != null) item.title
            else
                if (item.start_at == item.end_at) binding.textTime.context.getString(R.string.around_clock)
                else binding.textTime.context.getString(
                    R.string.time_cost,
                    item.start_at,
                    item.end_at
                )
            // With a title only the unit is shown. Otherwise, for example, value 12.5 becomes
            // "12.5" and goes with the unit into cost.
            binding.textCost.text = if (item.title != null) item.unit else
                binding.textCost.context.getString(
                    R.string.cost,
                    item.value.toString(),
                    item.unit
                )
            // This runs on every bind, including rebinds while scrolling, so the listener may see
            // the same offer more than once.
            listener.invoke(position, item)
            // Both branches set the size and color of both views because holders are recycled.
            // getDimension returns pixels, hence COMPLEX_UNIT_PX.
            if (item.state) {
                binding.textTime.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.textCost.context.resources.getDimension(R.dimen.text_14)
                )
                binding.textTime.setTextColor(binding.textCost.context.resources.getColor(R.color.root))

                binding.textCost.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.textCost.context.resources.getDimension(R.dimen.text_14)
                )
                binding.textCost.setTextColor(binding.textCost.context.resources.getColor(R.color.root))
            } else {
                binding.textTime.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.textCost.context.resources.getDimension(R.dimen.text_13)
                )
                binding.textTime.setTextColor(binding.textCost.context.resources.getColor(R.color.Text_Primary))

                binding.textCost.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.textCost.context.resources.getDimension(R.dimen.text_13)
                )
                binding.textCost.setTextColor(binding.textCost.context.resources.getColor(R.color.Text_Primary))
            }
        }
    }
}
