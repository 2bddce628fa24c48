/*
 * Binds a list of connector-type filter buttons, each showing an icon and a name and keeping its
 * pressed state in the model item. A tap flips Item.state, reports the item id, and hands the
 * row's views to the listener for restyling.
 */
package com.cyrilix.adapter.charging

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyrilix.R
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.charging.FilterChargingIn
import com.cyrilix.coreviewmodel.data.charging.Item
import com.cyrilix.databinding.ItemConnectorChargingFilterBinding
import com.squareup.picasso.Picasso

/**
 * The adapter itself calls only onPressConnector and isPressConnector. The switch callbacks are
 * left for other users of the interface.
 */
class ConnectorChargingButtonAdapter(
    private val itemListener: OnItemListener
) : ViewBindingAdapter<FilterChargingIn, ItemConnectorChargingFilterBinding>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewBindingViewHolder<FilterChargingIn, ItemConnectorChargingFilterBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // Only view type 3 is supported, and anything else throws through error().
        return when (viewType) {
            3 -> {
                val binding = ItemConnectorChargingFilterBinding.inflate(layoutInflater, parent, false)
                ImageCarsViewHolder(binding)
            }
            else -> error("Unknown viewType: $viewType")
        }
    }

    interface OnItemListener {
        fun onPressConnector(item: Int)
        /**
         * Receives the raw row views, so the pressed look is applied by the listener and not by
         * this adapter.
         */
        fun isPressConnector(buttonItem:LinearLayout,textType:TextView,imageConnector:ImageView)
        fun onSwitchNetwork(switchNetwork:Int)
        fun onSwitchFree(switchFree:Int)
        fun onSwitchOnlyElectroStations(switchStations: Boolean)
        fun onSwitchAllStations(switchStations: Boolean)
    }

    inner class ImageCarsViewHolder(binding: ItemConnectorChargingFilterBinding) :
        ViewBindingViewHolder<FilterChargingIn, ItemConnectorChargingFilterBinding>(
            binding
        ) {
        override fun bind(item: FilterChargingIn) {
            (item as Item).let { item ->
                binding.buttonItem.setOnClickListener {
                    // The toggle is written to the model before the callbacks run, so the listener
                    // sees the new state, and a later rebind of the same item shows it too.
                    item.state = !item.state
                    itemListener.onPressConnector(item.id)
                    itemListener.isPressConnector(binding.buttonItem,binding.textType,binding.imageConnector)
                }

                // Pressed styling is applied on bind only when state is true. Nothing here undoes
                // that styling for unpressed items.
                if (item.state)itemListener.isPressConnector(binding.buttonItem,binding.textType,binding.imageConnector)

                // The avd_anim drawable is shown as a placeholder while Picasso loads the item's
                // icon.
                Picasso.get().load(item.icon)
                    .placeholder(
                        binding.imageConnector.context.resources.getDrawable(
                            R.drawable.avd_anim,
                            binding.imageConnector.context.theme
                        )
                    )
                    .into(binding.imageConnector)

                binding.textType.text = item.name

            }
        }
    }
}
