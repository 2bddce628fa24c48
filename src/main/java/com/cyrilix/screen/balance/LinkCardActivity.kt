/*
 * Shows a static screen explaining card linking and drives one request through linkPage. Tapping
 * the button asks BalanceViewModel.linkCard to fill linkPage. A single observer reacts to each
 * event that arrives: it shows the progress bar while loading, opens WebViewActivity with the page
 * on success, and shows the error otherwise. The activity closes itself once the web view is
 * started.
 */
package com.cyrilix.screen.balance

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.databinding.ActivityLinkCardBinding
import com.cyrilix.databinding.ItemBackToolbarBinding
import com.cyrilix.screen.WebViewActivity
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.BalanceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Explains how a card is linked; the button asks the back end for the payment provider's
 * card-linking page and hands it to WebViewActivity under CARD_ID.
 */
class LinkCardActivity : MvvmAppCompatActivity() {
    private val binding: ActivityLinkCardBinding by viewBinding()
    private val toolbar: ItemBackToolbarBinding by viewBinding()
    private val balanceViewModel: BalanceViewModel by viewModel()
    /**
     * This is the request holder that linkCard fills and the observer reads. It lives as long as
     * the activity.
     */
    private val linkPage: Data.DataItem<String> = Data.DataItem(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // customToolbar receives both the screen binding's toolbar and the separate toolbar
        // binding before any of the toolbar's views are set.
        customToolbar(this, binding.toolbar, toolbar)
        toolbar.toolbarTitle.text = resources.getString(R.string.link_card_button)
        toolbar.backButton.setOnClickListener { onBackPressed() }
        binding.imageIcon.setImageResource(R.drawable.link_card_picture)
        binding.textTitle.text = resources.getString(R.string.how_linking_card_work)
        binding.textSubTitle.text = resources.getString(R.string.link_card_info)
        // The progress bar starts hidden and appears only while an Event.Loading is pending.
        binding.progressBar.visibility = View.GONE
        binding.buttonLinkCard.text = resources.getString(R.string.link_card)
        // Each tap sends a new request into the same holder, so repeated taps produce repeated
        // answers.
        binding.buttonLinkCard.setClick { balanceViewModel.linkCard(linkPage) }

        // Observing with this activity as owner ties the observer to the activity's lifecycle.
        linkPage.data.observe(this) {
            // Every event other than Loading hides the bar, including Success, Error and any other
            // kind.
            binding.progressBar.visibility = if (it is Event.Loading) View.VISIBLE else View.GONE
            when (it) {
                is Event.Success -> {
                    // The link page returned as the Success data travels as the KEY_CARD_ID extra.
                    startActivity(Intent(this, WebViewActivity::class.java).putExtra(KEY_CARD_ID, it.data))
                    // finish() takes this screen off the stack, so backing out of the web view
                    // does not return here.
                    finish()
                }
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
    }

    companion object {
        /**
         * This is the extra name under which the link page is sent to WebViewActivity.
         */
        const val KEY_CARD_ID = "CARD_ID"
    }
}
