/*
 * Deletes the account in two steps: Delete hands the comment to setDelUser, which reports into
 * delUser, and the observer on delUser then has the view model log out and remove the user, or
 * shows the error. The comment is remembered Compose state, written by the change callback and
 * read by the delete action.
 */
package com.cyrilix.screen

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.viewmodel.ProfileDelViewModel
import unnamed.CustomScaffold

/**
 * Deletes the account with an optional comment as the reason; once the back end has done it, the
 * tokens go and the map opens on a new task.
 */
class ProfileDelActivity : MvvmAppCompatActivity() {
    /**
     * Created lazily on first access by the producer, with its last three arguments null.
     */
    internal val profileDelViewModel: ProfileDelViewModel by lazy(ProfileDelViewModelProducer(this, null, null, null))
    /**
     * Shared between the delete action, which passes it to the view model, and the observer in
     * onCreate.
     */
    internal val delUser: Data.DataItem<Boolean> = Data.DataItem(MutableLiveData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Both are remembered, so they survive recomposition but start again if the activity
            // is recreated.
            val titleCommentState = remember { mutableStateOf(false) }
            val textCommentState = remember { mutableStateOf("") }
            CustomScaffold(
                topBar = {
                    ToolBar(
                        title = stringResource(R.string.del_user),
                        back = ProfileDelBackAction(this),
                        backgroundColor = colorResource(R.color.Fill_Primary),
                        elevation = 0.dp
                    )
                },
                backgroundColor = colorResource(R.color.Fill_Primary),
                content = ProfileDelBodyContent(titleCommentState, textCommentState, this)::invoke
            )
        }
        // Attached after setContent but still within onCreate, before any tap can be handled, so
        // the first result is not missed.
        delUser.data.observe(this) {
            when (it) {
                is Event.Success -> profileDelViewModel.logoutAndDelUser()
                is Event.Error -> showException(it.error)
                else -> {}
            }
        }
    }
}

/** The comment's Done key hides the keyboard. */
class ProfileDelCommentDone(private val activity: ProfileDelActivity) : () -> Unit {
    override fun invoke() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token names this window; flag 0 adds no condition to hiding.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}

class ProfileDelCommentChange(private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each change replaces the whole stored text.
        textState.value = text
    }
}

/** "Back" keeps the account. */
class ProfileDelBackAction(private val activity: ProfileDelActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}

/** "Delete": the comment, as typed when the button is tapped, is the reason. */
class ProfileDelDeleteAction(
    private val activity: ProfileDelActivity,
    private val textCommentState: MutableState<String>
) : () -> Unit {
    override fun invoke() = activity.profileDelViewModel.setDelUser(activity.delUser, textCommentState.value)
}
