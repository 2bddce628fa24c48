/*
 * Draws a filled one-color circle onto a new transparent square bitmap.
 */
package com.cyrilix.superapp.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

fun createCircleBitmap(diameter: Int, @androidx.annotation.ColorInt color: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    paint.color = color
    paint.style = Paint.Style.FILL
    // Center and radius are all diameter / 2 (20f for a diameter of 40), so the circle touches
    // every edge.
    canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f, paint)
    return bitmap
}
