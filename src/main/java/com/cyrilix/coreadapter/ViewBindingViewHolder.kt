package com.cyrilix.coreadapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ViewBindingViewHolder<in Item, out VB : ViewBinding>(val binding: VB) :
    RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(item: Item)

    /**
     * Partial updates are not told apart: payloads rebind the whole item.
     */
    open fun bind(item: Item, payloads: List<Any>) = bind(item)
}
