/*
 * Crops to a circle with Glide's circleCrop, then strokes a ring over the edge of that bitmap;
 * width and color feed the cache key, equals and hashCode.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the image to a circle and rings it with a border of [borderWidth] px in [borderColor]. */
class CircleWithBorder(private val borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // The smaller side, which is the circle's diameter.
        val size = circle.width.coerceAtMost(circle.height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // A stroke is centered on its path, so a radius of (size - borderWidth) / 2 puts the
        // ring's outer edge on the bitmap edge: size 100 and width 10 give radius 45, with the
        // ring running from 40 to 50.
        Canvas(circle).drawCircle(size / 2f, size / 2f, (size - borderWidth) / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("libs.CircleWithBorder($borderWidth,$borderColor)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is CircleWithBorder && other.borderWidth == borderWidth && other.borderColor == borderColor
    override fun hashCode() = "libs.CircleWithBorder".hashCode() + borderWidth * 31 + borderColor
}
