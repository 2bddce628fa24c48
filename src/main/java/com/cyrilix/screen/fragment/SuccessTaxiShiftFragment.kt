/*
 * Shows a dialog that sums up a taxi shift: a formatted title and a list of its properties. The
 * Builder stores the title and a state flag in arguments, and it refuses to add a second dialog
 * under TAG. On view creation, a false flag asks TaxiViewModel to end the shift and feed results
 * into the private shiftEnd holder. The holder's observer toggles the progress bar and fills the
 * RecyclerView on success, or dismisses and reports the error through TaxiActivity. The host must
 * be a TaxiActivity, because both the button and the error path cast to it.
 */
package com.cyrilix.screen.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrilix.R
import com.cyrilix.adapter.PropertiesAdapter
import com.cyrilix.coreviewbinding.viewBinding
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.taxi.Items
import com.cyrilix.databinding.FragmentTaxiShiftBinding
import com.cyrilix.screen.taxi.TaxiActivity
import com.cyrilix.viewmodel.TaxiViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuccessTaxiShiftFragment :
    DialogFragment(R.layout.fragment_taxi_shift) {

    private val binding:  FragmentTaxiShiftBinding by viewBinding(FragmentTaxiShiftBinding::bind)

    /**
     * Resolved by Koin and scoped to this fragment, not shared with the activity.
     */
    private val taxiViewModel: TaxiViewModel by viewModel()

    /**
     * Only this fragment observes the holder, and it receives events only when setShiftEnd is
     * called with it.
     */
    private val shiftEnd: Data.DataItem<Items> = Data.DataItem(MutableLiveData())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // The cast throws ClassCastException if an activity other than TaxiActivity hosts the
            // dialog.
            binding.button.setClick { (activity as TaxiActivity).onBackPressed() }
            // Without the state flag the shift is ended here and its summary is loaded
            if(!getBoolean(KEY_STATE)) {
                taxiViewModel.setShiftEnd(shiftEnd,getString(KEY_TITLE) ?: "")
            }
            // The title is a string resource formatted with the shift title, and it shows an empty
            // argument when the key is missing.
            binding.textTitle.text = resources.getString(R.string.end_shift_sessions,getString(
                KEY_TITLE) ?: "")

            // The fragment itself is the lifecycle owner, so events are delivered only while it is
            // at least started.
            shiftEnd.data.observe(this@SuccessTaxiShiftFragment) {
                if(it!=null) {
                    when (it) {
                        is Event.Error -> {
                            dismiss()
                            hideProgress()
                            (activity as TaxiActivity).showException(it.error)
                            Log.d("DEBUG !!: Error ", it.error.toString())
                        }
                        is Event.Loading -> {
                            showProgress()
                            Log.d("DEBUG !!: ", "Loading")
                        }
                        is Event.Success -> {
                           hideProgress()
                            // A new layout manager and adapter are created on each Success, so
                            // every result replaces the list instead of adding to it.
                            binding.listProperties.layoutManager =
                                LinearLayoutManager(binding.listProperties.context)
                            val adapter = PropertiesAdapter()
                            binding.listProperties.adapter = adapter
                            adapter.submitList(it.data.parameters)
                        }
                    }
                }
            }

        }
    }

    fun hideProgress() {
        binding.progressBar.setVisibility(View.GONE)
    }

    fun showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE)
    }

    class Builder(
        private val fragmentManager: FragmentManager?
    ) {
        private var title:String = ""
        /**
         * true is the default, so the shift is ended only after setHistory(false).
         */
        private var state: Boolean = true

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setHistory(state: Boolean): Builder {
            this.state = state
            return this
        }

        fun show(): DialogFragment? {
            // It also returns null when a fragment with TAG is already added, so only one summary
            // is shown at a time.
            if (fragmentManager == null ||
                fragmentManager.findFragmentByTag(
                    TAG
                ) != null
            ) {
                return null
            }
            val dialog = SuccessTaxiShiftFragment()
            val attributes = Bundle()
            attributes.putString(KEY_TITLE, title)
            attributes.putBoolean(KEY_STATE, state)
            dialog.arguments = attributes
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SuperAppWarning)
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    companion object {

        const val TAG = "SuccessTaxiShiftFragment"

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_STATE = "KEY_STATE"

    }
}
