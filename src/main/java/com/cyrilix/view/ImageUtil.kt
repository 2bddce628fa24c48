/*
 * Converts between Base64 strings and bitmaps, decoding in one direction and PNG-encoding in the
 * other.
 */
package com.cyrilix.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

object ImageUtil {
    @Throws(IllegalArgumentException::class)
    fun convert(base64Str: String): Bitmap {
        // Drops everything up to the first comma, such as a data URI prefix. With no comma,
        // indexOf gives -1, so the whole string is kept.
        val new = base64Str.substring(base64Str.indexOf(",") + 1)
        val img = Base64.decode(new, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(img, 0, img.size)
    }

    fun convert(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }
}
