/*
 * Redraws the source through a BitmapShader into a same-size bitmap, filling only a path whose
 * four corners each have their own radius. outWidth and outHeight are not used; the cache key,
 * equals and hashCode all come from the four radii.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds each corner with its own radius in px: top-left, top-right, bottom-right, bottom-left. */
class CustomRoundedCorners(
    private val topLeft: Int,
    private val topRight: Int,
    private val bottomRight: Int,
    private val bottomLeft: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        // BitmapPool.get, unlike getDirty, hands back a cleared bitmap, so with alpha on, the
        // corners outside the path stay transparent.
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        out.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so each
        // value is given twice to make circular corners.
        val radii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
        val path = Path().apply { addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radii, Path.Direction.CW) }
        Canvas(out).drawPath(path, paint)
        return out
    }

    private val key get() = "libs.CustomRoundedCorners($topLeft,$topRight,$bottomRight,$bottomLeft)"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key.toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is CustomRoundedCorners && other.key == key
    override fun hashCode() = key.hashCode()
}
