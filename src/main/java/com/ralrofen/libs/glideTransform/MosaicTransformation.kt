/*
 * Pixelates by shrinking the source to one sample per block and drawing that back at full size
 * without filtering, so each sample fills a block.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Pixelates the image into square blocks of [blockSize] pixels. */
class MosaicTransformation(private val blockSize: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val block = blockSize.coerceAtLeast(1)
        // Ceiling division: a 100-pixel-wide source with blockSize 30 gives 4 samples, so the
        // blocks come out 25 pixels wide rather than 30. A blockSize of 0 or less acts as 1.
        val small = Bitmap.createScaledBitmap(
            toTransform, ((w + block - 1) / block).coerceAtLeast(1), ((h + block - 1) / block).coerceAtLeast(1), true
        )
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        // Scaled back up without filtering, so each sample fills a block.
        Canvas(out).drawBitmap(small, null, Rect(0, 0, w, h), Paint())
        // Recycled only after the draw, and only when the scale made a new bitmap rather than
        // returning the source.
        if (small !== toTransform) small.recycle()
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("libs.MosaicTransformation($blockSize)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is MosaicTransformation && other.blockSize == blockSize
    override fun hashCode() = "libs.MosaicTransformation".hashCode() + blockSize
}
