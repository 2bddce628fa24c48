/*
 * Defines an activity-result contract that opens CameraListActivity with a list of URI strings and
 * an extra string. It reads the same two extras back from the result intent, so the keys "uriList"
 * and "extraString" have to match on both sides.
 */
package com.cyrilix.screen

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class UriListWithExtraContract : ActivityResultContract<UriListWithExtraResult, UriListWithExtraResult>() {

    override fun createIntent(context: Context, input: UriListWithExtraResult): Intent {
        val intent = Intent(context, CameraListActivity::class.java)
        intent.putStringArrayListExtra("uriList", ArrayList(input.uriList))
        intent.putExtra("extraString", input.extraString)
        return intent
    }

    /**
     * resultCode is ignored. A missing intent or extra falls back to empty defaults, so a launch
     * that returns no data still gives a result with an empty list.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): UriListWithExtraResult {

        val uriList = intent?.getStringArrayListExtra("uriList") ?: arrayListOf()
        val extraString = intent?.getStringExtra("extraString") ?: ""

        return UriListWithExtraResult(uriList, extraString)
    }
}
