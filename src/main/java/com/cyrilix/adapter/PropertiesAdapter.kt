/*
 * Shows PropertiesIn items as list rows: onCreateViewHolder inflates an ItemPropertiesBinding into
 * a holder, whose bind then writes the item's name and value into the row's two text views.
 */
package com.cyrilix.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.Properties
import com.cyrilix.coreviewmodel.data.PropertiesIn
import com.cyrilix.databinding.ItemPropertiesBinding

class PropertiesAdapter :
    ViewBindingAdapter<PropertiesIn, ItemPropertiesBinding>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<PropertiesIn, ItemPropertiesBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // Only view type 1 is handled; any other value stops with an IllegalStateException from
        // error().
        return when (viewType) {
            1 ->
                PropertiesViewHolder(ItemPropertiesBinding.inflate(layoutInflater, parent, false))
            else -> error("Unknown viewType: $viewType")
        }
    }

    inner class PropertiesViewHolder(
        binding: ItemPropertiesBinding
    ) : ViewBindingViewHolder<PropertiesIn, ItemPropertiesBinding>(binding) {

        override fun bind(item: PropertiesIn) {
            // The cast requires each bound item to be a Properties; any other PropertiesIn throws
            // ClassCastException here.
            with(item as Properties) {
                binding.textTitle.text = name
                binding.textValues.text = value
            }
        }
    }

}
