package com.cyrilix.screen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64
import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import com.cyrilix.coreviewmodel.data.inspection.Inspection

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

// Encodes every sub's photos as Base64 JPEGs keyed by image name and hands the resulting JSON back on the main thread.
fun createDynamicJson(
    activity: Activity,
    lifecycleScope: LifecycleCoroutineScope,
    data: Inspection,
    result: (String) -> Unit
) {
    val jsonObject = JSONObject()
    jsonObject.put("comment", "0")

    val jsonInspection = JSONObject()

    // This is tied to lifecycleScope, so if the lifecycle ends before encoding finishes, result is
    // never called.
    lifecycleScope.launch(Dispatchers.IO) {
        data.template.forEach { mTemplate ->
            mTemplate.sub.forEach { mRemarkAdapter ->
                val jsonArray = JSONArray()
                mRemarkAdapter.photoList?.forEach { imagePath ->
                    val bitmap = try {
                        activity.contentResolver.openInputStream(Uri.parse(imagePath))?.use { input ->
                            BitmapFactory.decodeStream(input)
                        }
                    } catch (e: Exception) {
                        Log.e("createDynamicJson", "Could not read image $imagePath", e)
                        null
                    } ?: return@forEach
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // JPEG quality runs from 0 to 100. Here 80 keeps the Base64 payload smaller.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
                    val byteArray = byteArrayOutputStream.toByteArray()
                    val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                    jsonArray.put(encoded)

                    // Re-putting on every photo stores the same array object each time. A sub with
                    // a null or empty photoList gets no key, and a later sub with the same
                    // img_name replaces an earlier one.
                    jsonInspection.put(mRemarkAdapter.img_name, jsonArray)
                }


            }

        }
        // Switch to the main thread so the result callback can touch the UI.
        withContext(Dispatchers.Main) {
            jsonObject.put("inspection", jsonInspection)
            Log.e("ddddd", jsonObject.toString())
            result(jsonObject.toString())
        }
    }
}

private fun rotateImage(imageFile: File, degrees: Int) {
    try {
        val matrix = Matrix().apply {
            postRotate(degrees.toFloat())
        }

        val bitmap = BitmapFactory.decodeFile(imageFile.path)
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        // Save the rotated Bitmap back to the file
        val fileOutputStream = FileOutputStream(imageFile)
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

        // Release Bitmap resources
        bitmap.recycle()
        rotatedBitmap.recycle()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
