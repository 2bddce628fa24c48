/*
 * Sets up a toolbar titled for balance top-up with a back button. It then opens the URL passed
 * under the CARD_ID extra in a Custom Tab instead of loading it into this activity's views.
 */
package com.cyrilix.screen

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.airbnb.lottie.RenderMode
import com.cyrilix.R
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.databinding.ActivityWebViewBinding
import com.cyrilix.databinding.ItemBackToolbarBinding

class WebViewActivity : AppCompatActivity() {

    /**
     * Both bindings inflate on first access, which happens on the main thread in onCreate, so no
     * locking is used.
     */
    private val binding: ActivityWebViewBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityWebViewBinding.inflate(layoutInflater)
    }
    private val toolbarBinding: ItemBackToolbarBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ItemBackToolbarBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The title and back listener are set on toolbarBinding after customToolbar has attached
        // it to the layout's toolbar.
        customToolbar(context = this, toolbar = binding.toolbar, binding = toolbarBinding)
        toolbarBinding.toolbarTitle.text = resources.getString(R.string.top_up_balance)
        toolbarBinding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.progressBar.setRenderMode(RenderMode.HARDWARE)
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(intent?.getStringExtra("CARD_ID").toString()))
    }
}
