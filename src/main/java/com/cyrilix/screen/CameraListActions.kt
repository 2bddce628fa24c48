package com.cyrilix.screen

import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList

/** The toolbar's back does what the system back does: its callback hands the photos back. */
internal fun onBackClick(activity: CameraListActivity) {
    activity.onBackPressedDispatcher.onBackPressed()
}

/** Takes the photo at [index] off the list; the grid recomposes without it. */
internal fun onRemoveClick(urlList: SnapshotStateList<Uri>, index: Int) {
    urlList.removeAt(index)
}
