package com.cyrilix.coreadapter

/**
 * Items are the same, and have the same contents, when they are equal.
 */
class DefaultDiffUtil : ViewBindingDiffUtilCallback<ViewBindingAdapterItem?>() {
    override fun areItemsTheSame(oldItem: ViewBindingAdapterItem, newItem: ViewBindingAdapterItem) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: ViewBindingAdapterItem, newItem: ViewBindingAdapterItem) =
        oldItem == newItem
}
