/*
 * A generic RecyclerView ListAdapter that lets each item choose its view type through itemViewType
 * and passes binding to the view holders. Subclasses still create the holders, and can use
 * getLayoutInflater to inflate their ViewBindings.
 */
package com.cyrilix.coreadapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

/**
 * The casts let a callback typed for nullable Item serve where ListAdapter expects a callback for
 * non-null Item.
 */
@Suppress("UNCHECKED_CAST")
abstract class ViewBindingAdapter<Item: ViewBindingAdapterItem, VB: ViewBinding>(
    diffCallback: ViewBindingDiffUtilCallback<Item?> = DefaultDiffUtil() as ViewBindingDiffUtilCallback<Item?>
) : ListAdapter<Item, ViewBindingViewHolder<Item, @UnsafeVariance VB>>(diffCallback as ViewBindingDiffUtilCallback<Item>) {

   override fun onBindViewHolder(holder: ViewBindingViewHolder<Item, @UnsafeVariance VB>, position: Int) {
      val item = getItem(position)
      holder.bind(item)
   }

   override fun onBindViewHolder(
      holder: ViewBindingViewHolder<Item, @UnsafeVariance VB>,
      position: Int,
      payloads: MutableList<Any>
   ) {
      val item = getItem(position)
      // If payloads is non-empty, the holder can do a partial rebind instead of a full bind.
      holder.bind(item, payloads)
   }

   override fun getItemViewType(position: Int): Int {
      // Subclasses can branch on this value in onCreateViewHolder.
      return getItem(position).itemViewType
   }

   protected fun ViewGroup.getLayoutInflater(): LayoutInflater =
      LayoutInflater.from(this.context)
}
