/*
 * Shows name and value pairs in a charging history. Each row puts the item's name in the time text
 * view and its value in the cost text view. Only view type 1 is supported.
 */
package com.cyrilix.adapter.charging

import android.view.ViewGroup
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.Properties
import com.cyrilix.coreviewmodel.data.PropertiesIn
import com.cyrilix.databinding.ItemPropertiesHistoryChargingBinding

class PropertiesChargingHistoryAdapter :
    ViewBindingAdapter<PropertiesIn, ItemPropertiesHistoryChargingBinding>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<PropertiesIn, ItemPropertiesHistoryChargingBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // Any view type other than 1 throws IllegalStateException, so every item must report type
        // 1.
        return when (viewType) {
            1 -> {
                StateChargingViewHolder(
                    ItemPropertiesHistoryChargingBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }

    }

    inner class StateChargingViewHolder(binding: ItemPropertiesHistoryChargingBinding) :
        ViewBindingViewHolder<PropertiesIn, ItemPropertiesHistoryChargingBinding>(
            binding = binding
        ) {


        override fun bind(item: PropertiesIn) {
            // This is a smart cast to Properties. A different PropertiesIn subtype throws
            // ClassCastException before either text is set.
            item as Properties
            binding.textTime.text=item.name
            binding.textCost.text=item.value

        }
    }
}
