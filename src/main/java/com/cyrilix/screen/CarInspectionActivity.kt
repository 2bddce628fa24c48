/*
 * Shows a car inspection and holds helpers for its photos. The activity takes a car id, ride id
 * and before flag from the launching intent, asks the view model to load the inspection into a
 * LiveData holder, and shows either an error or Compose content for each result. In parallel it
 * runs carInspectionOnCreate on the IO dispatcher. createDynamicJson reads photos off the main
 * thread, encodes them and hands back JSON on the main thread. rotateImage rewrites an image file
 * in place, turned by the given angle.
 */
package com.cyrilix.screen

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.viewmodel.CarInspectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class CarInspectionActivity : MvvmAppCompatActivity() {
    /**
     * Extra keys read by onCreate; deep-link launches ignore all three.
     */
    companion object {
        const val KEY_ID_CAR = "ID_CAR"
        const val KEY_ID_RIDE = "ID_RIDE"
        const val KEY_BEFORE = "BEFORE"
    }

    /**
     * Receives Event results from getInspectionRide and drives what setContent shows.
     */
    private val inspectionData = Data.DataItem<Inspection>(MutableLiveData())
    val pushPhotoData = Data.DataItem<Boolean>(MutableLiveData())

    val carInspectionViewModel: CarInspectionViewModel by viewModel()

    /**
     * Copied from the local id in onCreate, so other members see the same value the load used.
     */
    var id = 0
    var before = 0
    var ride = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deep links carry the car id as the last path segment.
        val id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // A string ending in "/cars/42" yields 42. With no slash the whole string is parsed,
            // and a non-numeric or empty tail falls back to 0.
            intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1).toIntOrNull() ?: 0
        } else {
            // A normal launch with no KEY_ID_CAR extra also falls back to 0.
            intent.getIntExtra(KEY_ID_CAR, 0)
        }

        this.id = id

        // A deep link carries no ride, so the load below gets an empty ride string.
        ride = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            ""
        } else {
            intent.getStringExtra(KEY_ID_RIDE).orEmpty()
        }

        // Deep links always count as not "before"; intent launches default to 0 when the extra is
        // absent.
        before = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            0
        } else {
            intent.getIntExtra(KEY_BEFORE, 0)
        }

        // The observer is attached after this request, but LiveData still delivers the latest
        // value once the activity is started.
        carInspectionViewModel.getInspectionRide(inspectionData, id, ride)

        inspectionData.data.observe(this) { event ->
            when (event) {
                is Event.Error -> showException(event.error)
                is Event.Success -> setContent {
                    // Each Success event replaces the whole Compose content, so a later reload
                    // redraws from scratch.
                    InspectionContent(activity = this, event = event)
                }
            }
        }

        // Runs concurrently with the load above, so its work must not rely on inspectionData being
        // filled yet.
        lifecycleScope.launch(Dispatchers.IO) {
            carInspectionOnCreate()
        }
    }
}

// Encodes every sub's photos as Base64 JPEGs keyed by image name and hands the resulting JSON back on the main thread.
fun createDynamicJson(
    activity: Activity,
    lifecycleScope: LifecycleCoroutineScope,
    data: Inspection,
    result: (String) -> Unit
) {
    val jsonObject = JSONObject()
    // Stored as the string "0", not a number.
    jsonObject.put("comment", "0")

    val jsonInspection = JSONObject()

    // Decoding and compressing bitmaps happens here, off the main thread; only the callback
    // returns to Main.
    lifecycleScope.launch(Dispatchers.IO) {
        data.template.forEach { mTemplate ->
            mTemplate.sub.forEach { mRemarkAdapter ->
                val jsonArray = JSONArray()
                // A null photoList adds nothing, and a sub whose images all fail never gets a key
                // in jsonInspection.
                mRemarkAdapter.photoList?.forEach { imagePath ->
                    val bitmap = try {
                        // A stream that cannot be opened, or a decode that fails, yields null and
                        // skips that image.
                        activity.contentResolver.openInputStream(Uri.parse(imagePath))?.use { input ->
                            BitmapFactory.decodeStream(input)
                        }
                    } catch (e: Exception) {
                        // The error is logged and that image is dropped; the loop continues with
                        // the next path.
                        Log.e("createDynamicJson", "Could not read image $imagePath", e)
                        null
                    } ?: return@forEach
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // Quality 80 trades size for detail; a sub with three readable photos ends up
                    // with three entries in jsonArray.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
                    val byteArray = byteArrayOutputStream.toByteArray()
                    // DEFAULT inserts line breaks into the Base64 text, and these stay inside the
                    // JSON string.
                    val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                    jsonArray.put(encoded)

                    // Re-putting the same array after each image leaves the key pointing at the
                    // full list; subs sharing an img_name overwrite each other.
                    jsonInspection.put(mRemarkAdapter.img_name, jsonArray)
                }


            }

        }
        // The callback runs on the main thread, so it can update UI directly.
        withContext(Dispatchers.Main) {
            jsonObject.put("inspection", jsonInspection)
            Log.e("ddddd", jsonObject.toString())
            result(jsonObject.toString())
        }
    }
}

/**
 * Replaces the file's contents with a JPEG turned by degrees clockwise; any failure is printed and
 * the file may be left unchanged.
 */
private fun rotateImage(imageFile: File, degrees: Int) {
    try {
        val matrix = Matrix().apply {
            postRotate(degrees.toFloat())
        }

        // A file that cannot be decoded gives null, which throws at createBitmap and ends in the
        // catch.
        val bitmap = BitmapFactory.decodeFile(imageFile.path)
        // The matrix supplies the rotation; passing true filters the pixels, which softens edges
        // at angles that are not multiples of 90.
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // Save the rotated Bitmap back to the file
        val fileOutputStream = FileOutputStream(imageFile)
        // Quality 100 keeps re-encoding loss low, but each call still recompresses the JPEG.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

        // Release Bitmap resources
        bitmap.recycle()
        // Both bitmaps are recycled only after compress has written the file.
        rotatedBitmap.recycle()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
