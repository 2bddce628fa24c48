/*
 * Renders a charging-point dialog as a mixed list of a title header, a price block with a nested
 * list of timed offers, and connector buttons. onCreateViewHolder picks the holder from the view
 * type, and each holder casts its ChargingIn to the one model type it expects. Connector clicks
 * and the nested offers adapter are both handed back through OnItemListener. The price holder also
 * checks which offer covers the current time of day and shows how long is left until the next
 * offer's price.
 */
package com.cyrilix.adapter.charging

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.cyrilix.R
import com.cyrilix.adapter.items.charging.TitleChargingItem
import com.cyrilix.coreadapter.ViewBindingAdapter
import com.cyrilix.coreadapter.ViewBindingViewHolder
import com.cyrilix.coreviewmodel.data.charging.ChargingIn
import com.cyrilix.coreviewmodel.data.charging.connector.ConnectorGroups
import com.cyrilix.coreviewmodel.data.charging.connector.ConnectorsOld
import com.cyrilix.coreviewmodel.data.charging.connector.Offers
import com.cyrilix.databinding.ItemButtonConnectorDialogBinding
import com.cyrilix.databinding.ItemTimeCostChargingDialogBinding
import com.cyrilix.databinding.ItemTitleDialogBinding
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChargingConnectorAdapter(
    val itemListener: OnItemListener,

    ) : ViewBindingAdapter<ChargingIn, ViewBinding>() {

    lateinit var timeAdapter: TimeCostChargingAdapter

    /**
     * View types 3, 5 and 7 map to the price, connector and title holders; any other value throws
     * IllegalStateException through error(). An item whose runtime type differs from what its
     * holder casts to fails in bind with a ClassCastException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ChargingIn, ViewBinding> {
        val layoutInflater = parent.getLayoutInflater()
        return when (viewType) {
            3 -> {
                val binding = ItemTimeCostChargingDialogBinding.inflate(layoutInflater, parent, false)
                ChargingViewHolder(binding)
            }
            5 -> {
                val binding = ItemButtonConnectorDialogBinding.inflate(layoutInflater, parent, false)
                ConnectorViewHolder(binding)
            }
            7 -> {
                val binding =
                    ItemTitleDialogBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                TitleDialogViewHolder(binding)
            }
            else -> error("Unknown viewType: $viewType")
        }
    }

    interface OnItemListener {

        /**
         * Receives the button binding as well as the connector, so the listener can restyle the
         * pressed view itself.
         */
        fun onButtonConnectorClick(
            adapter: ChargingConnectorAdapter,
            binding: ItemButtonConnectorDialogBinding,
            item: ConnectorsOld,
        )

        /**
         * Called on every price bind with the freshly built nested adapter, after its list has
         * been submitted.
         */
        fun upDateOffer(adapter: TimeCostChargingAdapter)

    }

    inner class ChargingViewHolder(binding: ItemTimeCostChargingDialogBinding) :
        ViewBindingViewHolder<ChargingIn, ItemTimeCostChargingDialogBinding>(
            binding
        ) {
        override fun bind(item: ChargingIn) {
            // Rebinding a recycled holder overwrites every field set here, and both idle-cost
            // views are toggled together so no stale row or divider stays visible.
            with(item as ConnectorGroups) {

                binding.textStartCost.text = binding.textStartCost.context.getString(
                    R.string.monthly_price,
                    startCost.toString()
                )
                if (idleCost != null) {
                    binding.textExpectationCost.text =
                        binding.textExpectationCost.context.getString(
                            R.string.time_money,
                            idleCost.toString()
                        )
                    binding.itemExpectation.visibility = View.VISIBLE
                    binding.line.visibility = View.VISIBLE
                } else {
                    binding.itemExpectation.visibility = View.GONE
                    binding.line.visibility = View.GONE
                }
                // A new layout manager and a new TimeCostChargingAdapter are attached on each
                // bind, so the nested list never reuses state from an earlier item.
                binding.connectorTime.layoutManager =
                    LinearLayoutManager(binding.connectorTime.context)


                // The nested adapter reports each offer with its position, and renderTimeNow uses
                // position + 1 to find the next offer's price.
                val adapter = TimeCostChargingAdapter { position,offers ->
                    renderTimeNow(offers,position, item)

                }
                binding.connectorTime.adapter = adapter
                adapter.submitList(item.offers)
                itemListener.upDateOffer(adapter)
            }


        }
        // Marks the offer active right now and shows the time left until the next offer's price
        private fun renderTimeNow(offers :Offers,position: Int, item: ConnectorGroups){
            // The current time is formatted to HH:mm and parsed back, so it lands on the same
            // reference day as the parsed start_at and end_at and only the time of day is
            // compared.
            val parserTimeNow = SimpleDateFormat("HH:mm").parse(SimpleDateFormat("HH:mm",Locale.getDefault()).format(
                Date()))

            val timeStart =  SimpleDateFormat("HH:mm").parse(offers.start_at)
            val timeEnd =  SimpleDateFormat("HH:mm").parse(offers.end_at)


            // The flag is reset first, so an offer that no longer covers the current time loses an
            // active mark left from an earlier bind.
            offers.state = false
            if (timeStart.time <= parserTimeNow.time && parserTimeNow.time < timeEnd.time){
                offers.state = true
                // Whole-number division splits the remaining time. For example, with now 14:20 and
                // end 16:05 the gap is 6300 s, which gives hours = 1 and minutes = (6300 - 3600) /
                // 60 = 45.
                var hours =   (timeEnd.time - parserTimeNow.time)/ 1000 /3600
                // The last offer has no following price, so the info card is hidden. Outside the
                // active window the card's visibility is left as it was.
                if (position+1!=item.offers.size){
                    binding.cardInfo.visibility = View.VISIBLE
                    var minutes = ((timeEnd.time - parserTimeNow.time)/ 1000 - 3600*hours) /60
                    binding.textInfo.text = getFaq(hours,minutes,binding.textInfo.context.getString(
                        R.string.cost,item.offers[position+1].value.toString(),item.offers[position+1].unit)!!)

                }else{
                    binding.cardInfo.visibility = View.GONE
                }
            }
        }
        /**
         * Each duration part is an empty string when its count is zero, and the "and" joiner
         * appears only when both parts are non-zero. For example, 1 h 45 min gives hour + and +
         * minute, and 0 h 45 min gives only the minute part. The plural forms are chosen from the
         * counts converted to Int.
         */
        private fun getFaq(hours: Long, min: Long,price:String): String {
            val text = binding.textInfo.context.resources.getString(
                    R.string.time_faq,
                    SimpleDateFormat("HH:mm",Locale.getDefault()).format(Date()),
                    if (hours != 0L) binding.connectorTime.context.resources.getString(R.string.hour,hours.toString(),binding.connectorTime.context.resources.getQuantityString(R.plurals.hours, hours.toInt())) else "",
                    if (hours != 0L && min != 0L) binding.textInfo.context.resources.getString(R.string.and) else"",
                    if (min != 0L) binding.connectorTime.context.resources.getString(R.string.minute,min.toString(),binding.connectorTime.context.resources.getQuantityString(R.plurals.minutes, min.toInt())) else "",
                    price
                )

            return text
        }
    }
    inner class TitleDialogViewHolder(binding: ItemTitleDialogBinding) :
        ViewBindingViewHolder<ChargingIn, ItemTitleDialogBinding>(
            binding
        ) {
        override fun bind(item: ChargingIn) {
            with(item as TitleChargingItem) {
                binding.textTitle.text = address
                binding.textName.text = name
                binding.textVol.text =
                    binding.textVol.context.getString(R.string.kvt,power.toString())
                // Picasso shows the color_circle drawable until the icon loads.
                Picasso.get().load(icon)
                    .placeholder(
                        binding.imageConnector.context.resources.getDrawable(
                            R.drawable.color_circle,
                            binding.imageConnector.context.theme
                        )
                    )
                    .into(binding.imageConnector)
                // The tint is set on the ImageView, so it covers the placeholder and the loaded
                // icon alike.
                binding.imageConnector.setColorFilter(
                    binding.imageConnector.context.resources.getColor(
                        R.color.root
                    )
                )
            }
        }
    }
    inner class ConnectorViewHolder(binding: ItemButtonConnectorDialogBinding) :
        ViewBindingViewHolder<ChargingIn, ItemButtonConnectorDialogBinding>(
            binding
        ) {
        override fun bind(item: ChargingIn) {
            with(item as ConnectorsOld) {
                binding.textTitle.text = name
                binding.item.background = drawableConnector(this)
                // This replaces the plain name set a few lines above with the connector_id format.
                binding.textTitle.text = binding.textTitle.context.getString(R.string.connector_id, name)
                // A connector that is vacant and has enable == true triggers the listener during
                // binding itself, with no tap needed.
                if (state == "vacant"&& enable ==true)itemListener.onButtonConnectorClick(
                    this@ChargingConnectorAdapter,
                    binding,
                    this
                )
            }
        }
        /**
         * Only the exact string "vacant" counts as free. Every other state, including null, gets
         * the occupied background.
         */
        private fun drawableConnector(item: ConnectorsOld): Drawable {

            val drawable: Drawable
            if (item.state == "vacant") {
                binding.item.setOnClickListener { itemListener.onButtonConnectorClick(
                    this@ChargingConnectorAdapter,
                    binding,
                    item
                ) }
                drawable = binding.item.resources.getDrawable(R.drawable.bg_button_dialog_default, binding.item.context.theme)

            } else {
                // The listener is cleared because holders are recycled, and a view that once
                // showed a vacant connector would otherwise stay clickable.
                binding.item.setOnClickListener(null)
                drawable = binding.item.resources.getDrawable(R.drawable.bg_button_dialog_occupied, binding.item.context.theme)
            }
            return drawable
        }
    }
}
