/*
 * Shows an information menu with a back toolbar and two entries: tapping the FAQ text or icon
 * starts FAQActivity, and tapping the info text or icon starts AppInfoActivity. Each tap starts a
 * new activity on top of this one.
 */
package com.cyrilix.screen.appinfo

import android.content.Intent
import android.os.Bundle
import com.cyrilix.R
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.ActivityInfoBinding
import com.cyrilix.databinding.ItemBackToolbarBinding
import com.cyrilix.view.MvvmAppCompatActivity

class InfoActivity : MvvmAppCompatActivity() {
    private val binding: ActivityInfoBinding by viewBinding()
    private val toolbar: ItemBackToolbarBinding by viewBinding()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        customToolbar(this, binding.toolbar, toolbar)
        toolbar.backButton.setOnClickListener { onBackPressed() }
        toolbar.toolbarTitle.text = resources.getString(R.string.information)

        // Text and icon of each entry get separate listeners with the same intent, so both act as
        // one tap target.
        binding.textFAQ.setOnClickListener {
            startActivity(Intent(this, FAQActivity::class.java))
        }
        binding.iconFAQ.setOnClickListener{
            startActivity(Intent(this, FAQActivity::class.java))
        }
        binding.iconInfo.setOnClickListener {
            startActivity(Intent(this, AppInfoActivity::class.java))
        }
        binding.textInfo.setOnClickListener {
            startActivity(Intent(this, AppInfoActivity::class.java))
        }
    }
}
