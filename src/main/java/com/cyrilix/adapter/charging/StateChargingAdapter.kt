/*
 * Shows charging states as colored rows. Binding tints each row's background with the color of the
 * item's stateCharging and writes its title through a formatted string resource. Only view type 1
 * is built, and the adapter keeps no state of its own.
 */
package com.cyrilix.adapter.charging

import android.graphics.PorterDuff
import android.view.ViewGroup
import com.cyrilix.R
import com.cyrilix.adapter.items.charging.StateChargingIn
import com.cyrilix.adapter.items.charging.StateChargingItem
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.databinding.ItemStateChargingBinding

class StateChargingAdapter :
    ViewBindingAdapter<StateChargingIn, ItemStateChargingBinding>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<StateChargingIn, ItemStateChargingBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // View type 1 is the only accepted value. Anything else throws IllegalStateException.
        return when (viewType) {
            1 -> {
                StateChargingViewHolder(
                    ItemStateChargingBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }

    }

    inner class StateChargingViewHolder(binding: ItemStateChargingBinding) :
        ViewBindingViewHolder<StateChargingIn, ItemStateChargingBinding>(
            binding = binding
        ) {


        override fun bind(item: StateChargingIn) {
            // This narrows the item to StateChargingItem. Other StateChargingIn types throw
            // ClassCastException.
            item as StateChargingItem
            // SRC_ATOP keeps the background's shape and alpha and paints the state color only
            // where that drawable is drawn.
            binding.root.background.setColorFilter(
                binding.root.context.resources.getColor(item.stateCharging.color),
                PorterDuff.Mode.SRC_ATOP
            );
            // The title is the first argument of type_size, and an empty literal is passed as the
            // second.
            binding.textItem.text=binding.textItem.context.getString(R.string.type_size,item.stateCharging.title,"")
        }
    }
}
