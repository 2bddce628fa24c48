/*
 * Shows the app information screen: inflates the layout through the view binding, hands the
 * layout's toolbar and the back toolbar binding to customToolbar, sets the title and a back button
 * that calls onBackPressed, then fills the version text.
 */
package com.cyrilix.screen.appinfo

import android.os.Bundle
import com.cyrilix.R
import com.cyrilix.coretoolbar.customToolbar
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.databinding.ActivityAppInfoBinding
import com.cyrilix.databinding.ItemBackToolbarBinding
import com.cyrilix.view.MvvmAppCompatActivity

class AppInfoActivity : MvvmAppCompatActivity() {
    private val binding: ActivityAppInfoBinding by viewBinding()
    private val toolbar: ItemBackToolbarBinding by viewBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        customToolbar(this, binding.toolbar, toolbar)
        toolbar.toolbarTitle.text = resources.getString(R.string.app_info)
        toolbar.backButton.setOnClickListener { onBackPressed() }
        // The version shown is a literal in code, not read at runtime.
        binding.textVersion.text = "2.4.1 (138)"
    }
}
