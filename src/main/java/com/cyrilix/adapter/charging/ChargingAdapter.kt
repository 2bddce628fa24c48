/*
 * Renders the detail screen for one charging station as a RecyclerView list with several row
 * kinds: a photo carousel, a maps link, a call-for-access row, connector group cards (active and
 * disabled), a notice row and a dial button. onCreateViewHolder picks the binding and holder from
 * the view type. Each holder's bind casts the ChargingIn item to the class its layout needs, so an
 * item's view type must match its class or bind throws ClassCastException. The holders are inner
 * classes, so user actions and image-load events go out through the one OnItemListener held by the
 * adapter.
 */
package com.cyrilix.adapter.charging

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.cyrilix.R
import com.cyrilix.adapter.items.FAQChargingItem
import com.cyrilix.adapter.items.charging.StateCharging
import com.cyrilix.adapter.items.charging.StateChargingIn
import com.cyrilix.adapter.items.charging.StateChargingItem
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.Gates
import com.cyrilix.coreviewmodel.data.charging.Phone
import com.cyrilix.coreviewmodel.data.charging.Photos
import com.cyrilix.coreviewmodel.data.charging.connector.ConnectorGroups
import com.cyrilix.coreviewmodel.data.charging.connector.Offers
import com.cyrilix.databinding.ItemCallButtonBinding
import com.cyrilix.databinding.ItemConditionTextBinding
import com.cyrilix.databinding.ItemDisableTextBinding
import com.cyrilix.databinding.ItemFaqChargingTextBinding
import com.cyrilix.databinding.ItemInfoChargingBinding
import com.cyrilix.databinding.ItemInfoChargingDisabledBinding
import com.cyrilix.databinding.ItemPhotoChargingBinding
import com.cyrilix.screen.RouteActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.Locale

class ChargingAdapter(private val itemListener: OnItemListener) :
    ViewBindingAdapter<ChargingIn, ViewBinding>() {

    /**
     * Callbacks to the host screen. loadImage fires after each successful image load, whether from
     * a connector icon here or from the photo carousel's own listener.
     */
    interface OnItemListener {
        fun onButtonCallClick(id: Int, gateId: Int)
        fun onButtonChargingClick(connectors: ConnectorGroups)
        fun loadImage()
    }

    /**
     * Each holder is declared with its own binding type, so the result is widened to the adapter's
     * ViewBinding parameter. Generics are erased, so the cast is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewBindingViewHolder<ChargingIn, ViewBinding> {
        val inflater = parent.getLayoutInflater()
        // Seven view types are mapped; any other value throws IllegalStateException.
        return when (viewType) {
            VIEW_TYPE_PHOTO -> PhotoViewHolder(ItemPhotoChargingBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_FAQ -> FAQViewHolder(ItemFaqChargingTextBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_BUTTON_CALL -> CallButtonViewHolder(ItemCallButtonBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_CONDITION -> ConditionViewHolder(ItemConditionTextBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_INFO -> InfoChargingViewHolder(ItemInfoChargingBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_DISABLE -> DisableViewHolder(ItemDisableTextBinding.inflate(inflater,
                parent, false))

            VIEW_TYPE_INFO_DISABLE -> InfoChargingDisableViewHolder(ItemInfoChargingDisabledBinding.inflate(inflater,
                parent, false))

            else -> throw IllegalStateException("Unknown viewType: $viewType")
        } as ViewBindingViewHolder<ChargingIn, ViewBinding>

    }

    inner class PhotoViewHolder(binding: ItemPhotoChargingBinding) :
        ViewBindingViewHolder<ChargingIn, ItemPhotoChargingBinding>(binding) {

        /**
         * Kept across binds because a recycled holder is bound again; the old mediator must be
         * detached before a new one links the same TabLayout and pager.
         */
        private var mediator: TabLayoutMediator? = null

        override fun bind(item: ChargingIn) {
            renderPhoto(item as Photos)
        }

        /**
         * Each bind builds a fresh carousel adapter. The list is submitted after the mediator is
         * attached, so the mediator sees the data change and rebuilds one tab per photo.
         */
        private fun renderPhoto(photos: Photos) {
            val adapter = ImageChargingAdapter(object : ImageChargingAdapter.SuccessListener {
                override fun loadImage() {
                    itemListener.loadImage()
                }
            })
            binding.cardChargingImageList.adapter = adapter
            mediator?.detach()
            mediator = TabLayoutMediator(
                binding.tabLayout, binding.cardChargingImageList,
            ) { _, _ -> }.also { it.attach() }

            adapter.submitList(photos.photos)
        }
    }

    inner class FAQViewHolder(binding: ItemFaqChargingTextBinding) :
        ViewBindingViewHolder<ChargingIn, ItemFaqChargingTextBinding>(binding) {
        override fun bind(item: ChargingIn) {
            // Shadows the parameter with the cast value, so the click lambda below captures the
            // FAQChargingItem.
            val item = item as FAQChargingItem
            binding.textFAQ.setText(item.value)
            binding.textMaps.setOnClickListener {
                // Locale.ENGLISH keeps a decimal point in the geo URI. For example, latitude 55.75
                // with %f gives "55.750000" rather than "55,750000", which a comma-decimal locale
                // would produce.
                val gmmIntentUri =
                    Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f", item.latitude, item.longitude))
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.removeExtra("com.google.android.apps.maps")
                // String templates use Kotlin's own number formatting, which does not depend on
                // the locale, so no Locale is needed here.
                val navigationUri = "google.navigation:q=${item.latitude},${item.longitude}"
                val mapNavigation = Intent(Intent.ACTION_VIEW, Uri.parse(navigationUri))

                val intent = Intent(binding.textMaps.context, RouteActivity::class.java)
                intent.putExtra("ADDRESS", "${item.latitude!!},${item.longitude!!}")
                // Chooser for the geo link, with turn-by-turn navigation offered as an extra option
                val intentShare = Intent.createChooser(mapIntent, "Open in...")
                intentShare.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(mapNavigation))
                binding.textMaps.context.startActivity(intentShare)

            }
        }
    }

    inner class DisableViewHolder(binding: ItemDisableTextBinding) :
        ViewBindingViewHolder<ChargingIn, ItemDisableTextBinding>(binding) {
        /**
         * This row's layout shows fixed content; the item is not read.
         */
        override fun bind(item: ChargingIn) {
        }
    }

    inner class ConditionViewHolder(binding: ItemConditionTextBinding) :
        ViewBindingViewHolder<ChargingIn, ItemConditionTextBinding>(binding) {
        override fun bind(item: ChargingIn) {
            // After this cast, item is smart-cast to Gates. The listener gets the charging id
            // first and the gate's own id second.
            item as Gates
            binding.buttonCall.setClick {
                itemListener.onButtonCallClick((item as Gates).idCharging, item.id)
            }
        }
    }

    inner class InfoChargingViewHolder(binding: ItemInfoChargingBinding) :
        ViewBindingViewHolder<ChargingIn, ItemInfoChargingBinding>(binding) {

        override fun bind(item: ChargingIn) {
            // The smart cast to ConnectorGroups covers the rest of this method.
            item as ConnectorGroups
            binding.textName.setText(item.type)
            // Picasso loads the icon in the background. Only a successful load notifies the
            // listener; on error, nothing is reported.
            Picasso.get().load(item.icon)
                .into(binding.imageConnector, object : Callback {
                    override fun onSuccess() {
                        itemListener.loadImage()
                    }

                    override fun onError(e: Exception) {
                    }

                })
            // Power is passed as a string into the kvt resource format.
            binding.textChargVol.setText(
                binding.textChargVol.context.resources.getString(
                    R.string.kvt,
                    item.power.toString()
                )
            )
            // Tints the connector icon with the root colour whatever the loaded image's own
            // colours are.
            binding.imageConnector.setColorFilter(binding.imageConnector.context.resources.getColor(R.color.root))

            // Clicks on cost rows are ignored by this empty lambda.
            val timeCostListAdapter =
                TimeCostChargingAdapter { _, _ ->

                }
            binding.timeCostList.layoutManager =
                LinearLayoutManager(binding.timeCostList.context, RecyclerView.VERTICAL, false)
            binding.timeCostList.adapter = timeCostListAdapter

            // Cost rows follow a fixed order: start cost, power cost, the group's own offers, then
            // idle cost. A null cost adds no row. For example, no startCost, a powerCost, two
            // offers and an idleCost give four rows. Synthetic rows always use count "0".
            val listCost = mutableListOf<ChargingIn>()
            item.startCost?.let {
                listCost.add(
                    Offers(
                        title = binding.timeCostList.context.getString(R.string.charging_start),
                        count = "0", cost = it
                    )
                )
            }
            item.powerCost?.let {
                listCost.add(
                    Offers(
                        count = "0",
                        title = binding.timeCostList.context.getString(R.string.current),
                        cost = it
                    )
                )
            }
            listCost.addAll(item.offers)
            item.idleCost?.let {
                listCost.add(
                    Offers(
                        count = "0",
                        title = binding.timeCostList.context.getString(R.string.expectation),
                        cost = it
                    )
                )
            }

            timeCostListAdapter.submitList(listCost)

            val mutableListState = mutableListOf<StateChargingIn>()

            // Count connectors per state, keeping only states that occur
            StateCharging.values().forEach { state ->
                var size = 0
                // For connectors with states [A, A, B], this adds (A, 2) and (B, 1). Entries
                // follow StateCharging's declaration order, not the order of the connectors.
                item.connectors.forEach {
                    if (state.state == it.state) {
                        size++
                    }
                }
                if (size != 0) {
                    mutableListState.add(StateChargingItem(state, size))
                }
            }
            // The button is disabled only when every connector is OCCUPIED. That is the only way
            // to get one state entry that is OCCUPIED. With no connectors the list is empty, so
            // the else branch keeps the button enabled.
            if (mutableListState.size == 1 && (mutableListState[0] as StateChargingItem).stateCharging == StateCharging.OCCUPIED) {
                binding.buttonCharging.setBackgroundCardColor(
                    binding.buttonCharging.context.resources.getColor(
                        R.color.disabled_color
                    )
                )
                // Replaces any earlier click handler so that a recycled holder cannot fire the
                // previous group's action.
                binding.buttonCharging.setClick { }
            } else {
                binding.buttonCharging.setBackgroundCardColor(
                    binding.buttonCharging.context.resources.getColor(
                        R.color.root
                    )
                )
                binding.buttonCharging.setClick {
                    itemListener.onButtonChargingClick(item)
                }
            }


            // A new layout manager and state adapter are set up on every bind, in the same way as
            // the cost list above.
            binding.stateList.layoutManager = LinearLayoutManager(binding.stateList.context)
            val stateAdapter = StateChargingAdapter()
            binding.stateList.adapter = stateAdapter
            stateAdapter.submitList(mutableListState)

        }
    }

    inner class CallButtonViewHolder(binding: ItemCallButtonBinding) :
        ViewBindingViewHolder<ChargingIn, ItemCallButtonBinding>(binding) {
        override fun bind(item: ChargingIn) {
            item as Phone
            // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the
            // user, so the app needs no call permission.
            binding.buttonSubscribe.setClick {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${item.phone}"))
                binding.buttonSubscribe.context.startActivity(intent)
            }
        }
    }

    inner class InfoChargingDisableViewHolder(binding: ItemInfoChargingDisabledBinding) :
        ViewBindingViewHolder<ChargingIn, ItemInfoChargingDisabledBinding>(binding) {

        override fun bind(item: ChargingIn) {
            // The disabled card repeats the name, icon, power and tint of the active card but has
            // no cost list, state list or button.
            item as ConnectorGroups

            binding.textName.setText(item.type)
            Picasso.get().load(item.icon)
                .into(binding.imageConnector, object : Callback {
                    override fun onSuccess() {
                        itemListener.loadImage()
                    }

                    override fun onError(e: Exception) {
                    }

                })
            binding.textChargVol.setText(
                binding.textChargVol.context.resources.getString(
                    R.string.kvt,
                    item.power.toString()
                )
            )
            binding.imageConnector.setColorFilter(binding.imageConnector.context.resources.getColor(R.color.root))

            // Counts every connector in the group under the OFF state title, whatever state each
            // connector reports.
            binding.textItem.setText(
                binding.textItem.context.getString(
                    R.string.type_size,
                    StateCharging.OFF.title,
                    item.connectors.size.toString()
                )
            )
        }

    }

    /**
     * Each view type is an arbitrary distinct key. onCreateViewHolder matches on these values, so
     * a new row kind needs a new constant and a branch there.
     */
    private companion object {
        const val VIEW_TYPE_PHOTO = 1
        const val VIEW_TYPE_INFO = 3
        const val VIEW_TYPE_BUTTON_CALL = 4
        const val VIEW_TYPE_DISABLE = 10
        const val VIEW_TYPE_INFO_DISABLE = 11
        const val VIEW_TYPE_FAQ = 15
        const val VIEW_TYPE_CONDITION = 20
    }
}
