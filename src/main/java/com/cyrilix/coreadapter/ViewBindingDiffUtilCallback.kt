/*
 * A DiffUtil item callback restricted to adapter items, which may be null.
 */
package com.cyrilix.coreadapter

import androidx.recyclerview.widget.DiffUtil

abstract class ViewBindingDiffUtilCallback<Item: ViewBindingAdapterItem?> : DiffUtil.ItemCallback<Item>()
