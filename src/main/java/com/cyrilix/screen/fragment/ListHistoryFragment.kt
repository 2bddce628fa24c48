/*
 * Shows a caller-supplied list in a full-screen Compose dialog. The Builder collects a title, an
 * empty-list message and a listener, then puts the strings in the fragment's arguments and the
 * listener on a property before showing it. When the view is created, the fragment calls the
 * listener, which hands back an item composable and a Data holding an Event LiveData. The fragment
 * observes that LiveData and, for each state, shows a loader, the list, an empty-list screen or an
 * error, or closes the activity.
 */
package com.cyrilix.screen.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ResultList
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.loader
import unnamed.CustomScaffold

class ListHistoryFragment : DialogFragment() {
    /**
     * Read only inside setContent, which runs only when event is non-null. The same listener
     * callback assigns both fields, so this lateinit is set before any item is drawn.
     */
    lateinit var itemView: @Composable (Any) -> Unit
    var event: Data<Event<Any>>? = null
    /**
     * The listener receives a callback and must call it with the item composable and the data
     * source. The caller decides what to supply, and the fragment just stores what it is given.
     */
    var onListAdapterListener: (((adapter: @Composable (Any) -> Unit, data: Data<Event<Any>>) -> Unit) -> Unit)? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is not saved, so a list that the system recreates (after a rotation, say)
        // would stay blank: it closes, and the list is opened again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The listener is not kept in arguments, so a fragment the system recreates closes (in
        // onCreate). The callback must run synchronously inside invoke, since event is checked
        // right after.
        onListAdapterListener?.invoke { adapter, data ->
            itemView = adapter
            event = data
        }
        return ComposeView(requireContext()).apply {
            // When the callback never ran, event stays null and the returned ComposeView has no
            // content, so the dialog is blank with no toolbar.
            if (event!=null) {
                setContent {
                    // Starting from Loading shows the loader until the LiveData emits its first
                    // value.
                    val result = event!!.event.observeAsState(initial = Event.Loading())
                    CustomScaffold(backgroundColor = colorResource(id = R.color.Fill_Primary),
                        topBar = {
                            ToolBar(arguments?.getString(KEY_TITLE) ?: "", { dismiss() })
                        }
                    ) {
                        Log.d("sdfsdfdsf", result.value.toString() + " dff")
                        when (val state = result.value) {
                            is Event.Error -> {
                                // An error whose title equals the R.string.empty text is treated
                                // as an empty result, not a failure. The check compares against
                                // the localized string from getString.
                                if (state.error.title == getString(R.string.empty)) {
                                    nullListDialog(arguments?.getString(KEY_TEXT_NULL)
                                        .toString())
                                } else {
                                    (activity as MvvmAppCompatActivity).showException(state.error)
                                }
                            }
                            is Event.Loading -> {
                                loader()
                            }
                            is Event.SuccessList<*> -> {
                                // SuccessList carries a plain list, while Success carries a
                                // ResultList whose items are shown. Both casts are unchecked, so
                                // the element type is only known to itemView.
                                if ((state.data as List<Any>).isNotEmpty()) {
                                    LazyColumn(
                                        contentPadding = PaddingValues(16.dp),
                                        verticalArrangement = Arrangement.spacedBy(16.dp),
                                    ) {
                                        // The index is ignored, and each element goes to the
                                        // caller's item composable.
                                        itemsIndexed(state.data as List<Any>) { _, item ->
                                            itemView(item)
                                        }
                                    }
                                } else {
                                    nullListDialog(arguments?.getString(KEY_TEXT_NULL)
                                        .toString())
                                }
                            }
                            is Event.Success -> {
                                if ((state.data as ResultList<Any>).items.isNotEmpty()) {
                                    LazyColumn(
                                        contentPadding = PaddingValues(16.dp),
                                        verticalArrangement = Arrangement.spacedBy(16.dp),
                                    ) {
                                        itemsIndexed((state.data as ResultList<Any>).items) { _, item ->
                                            itemView(item)
                                        }
                                    }
                                } else {
                                    nullListDialog(arguments?.getString(KEY_TEXT_NULL)
                                        .toString())
                                }
                            }
                            is Event.Unauthorized -> {
                                // Finishing the host activity also removes this dialog with it.
                                activity?.finish()
                            }
                            else -> {}
                        }

                    }
                }
            }
        }


    }

    /**
     * Empty-list screen with an icon, the given message and an OK button.
     */
    @Composable
    private fun nullListDialog(s: String) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.Fill_Primary)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacer and the one below it have equal weight, so the icon and text sit centred
            // in the space above the button, which stays at the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.drawable.ic_list_time),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .size(80.dp))

            Text(
                text = s,
                textAlign = TextAlign.Center,
                fontSize = dpToSp(dp = 28.dp),
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.Text_Primary),
                modifier = Modifier.padding(16.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
            // OK only dismisses the dialog. The host activity closes too only when KEY_END is set,
            // which is handled in onDestroyView.
            ButtonColor(buttonColor = R.color.root,
                textColor = R.color.white,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.thanks_ok),
                onClick = { dismiss() })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, including a plain dismiss. When KEY_END is true in the
        // arguments, closing the list also closes the host activity.
        if (arguments?.getBoolean(KEY_END, false) == true) activity?.finish()
    }


    /**
     * Fluent builder: each setter returns the builder, and show builds and displays the fragment.
     * A null FragmentManager makes show return null.
     */
    class Builder(private val fragmentManager: FragmentManager?) {


        private var title: String = ""
        private var textNull: String = ""
        /**
         * The default listener never calls its callback, so without setListAdapterListener the
         * event stays null and the dialog is blank.
         */
        private var listAdapterListener: (((adapter: @Composable (Any) -> Unit, data: Data<Event<Any>>) -> Unit) -> Unit) =
            { _ -> }
        private var isEmptyList = false

        fun setTitle(title: String) = this.apply {
            this.title = title
        }

        fun setTextNullList(text: String) = this.apply {
            this.textNull = text
        }

        fun setEmptyList(isEmptyList: Boolean) = this.apply {
            this.isEmptyList = isEmptyList
        }

        fun setListAdapterListener(listAdapterListener: ((adapter: @Composable (Any) -> Unit, data: Data<Event<Any>>) -> Unit) -> Unit) =
            this.apply {
                this.listAdapterListener = listAdapterListener
            }


        /**
         * Returns the shown fragment, or null when there is no FragmentManager or an
         * ExceptionFragment is already present.
         */
        fun show(): DialogFragment? {
            val item = fragmentManager
                ?: return null
            // not shown while an ExceptionFragment is on screen
            if (item.findFragmentByTag("ExceptionFragment") != null) return null

            return ListHistoryFragment().apply {
                // Only the strings and the flag go into the bundle, because those survive
                // recreation. The listener is kept in memory only.
                arguments = Bundle().apply {
                    putBoolean(KEY_EMPTY, isEmptyList)
                    putString(KEY_TITLE, title)
                    putString(KEY_TEXT_NULL, textNull)
                }
                // Set before show, so it is in place when onCreateView runs after the transaction
                // commits.
                onListAdapterListener = listAdapterListener
                // The style must be set before show, because the dialog reads it when it is
                // created.
                setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SuperApp)
                show(item, TAG)
            }
        }
    }

    /**
     * Argument keys shared by the Builder and the fragment, plus the tag the dialog is shown
     * under.
     */
    companion object {
        const val KEY_EMPTY = "KEY_EMPTY"
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_TEXT_NULL = "KEY_TEXT_NULL"
        const val TAG = "ListHistoryFragment"
        const val KEY_END = "KEY_END"
    }
}
