/*
 * Shows charging photos as image cards, handing each photo path to Picasso to fill the card's
 * image view. An animated placeholder shows while loading. Only a successful load calls the
 * SuccessListener given to the adapter.
 */
package com.cyrilix.adapter.charging

import android.view.ViewGroup
import com.cyrilix.R
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.Photo
import com.cyrilix.databinding.ItemImageCardCarsBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageChargingAdapter(val successListener: SuccessListener) :
    ViewBindingAdapter<ChargingIn, ItemImageCardCarsBinding>() {


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ChargingIn, ItemImageCardCarsBinding> {
        val layoutInflater = parent.getLayoutInflater()
        // Only view type 1 is accepted. Any other value throws IllegalStateException, so every
        // item must report type 1.
        return when (viewType) {
            1 -> {
                ImageCarsViewHolder(
                    ItemImageCardCarsBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }

    }

    /**
     * It is an inner class so the Picasso callback can reach the adapter's successListener.
     */
    inner class ImageCarsViewHolder(binding: ItemImageCardCarsBinding) :
        ViewBindingViewHolder<ChargingIn, ItemImageCardCarsBinding>(
            binding = binding
        ) {


        override fun bind(item: ChargingIn) {
            // This casts the item to Photo for the rest of the method. Any other ChargingIn throws
            // ClassCastException.
            item as Photo
            Picasso.get().load(item.path).noFade()
                .placeholder(binding.imageCar.context.resources.getDrawable(R.drawable.avd_anim, binding.imageCar.context.theme))
                .into(binding.imageCar, object : Callback {
                    override fun onSuccess() {
                        successListener.loadImage()
                    }

                    // A failed load does not notify the listener.
                    override fun onError(e: Exception?) {

                    }

                })

        }
    }

    interface SuccessListener {
        fun loadImage()
    }
}
