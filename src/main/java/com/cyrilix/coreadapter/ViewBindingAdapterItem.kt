/*
 * An adapter item must report its own RecyclerView view type.
 */
package com.cyrilix.coreadapter

interface ViewBindingAdapterItem {
    val itemViewType: Int
}
