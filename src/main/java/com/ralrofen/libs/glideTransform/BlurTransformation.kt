/*
 * A Glide transformation that shrinks the source by the sampling factor, blurs the small copy with
 * repeated box blurs over an ARGB int array, and returns the small, blurred bitmap. Radius and
 * sampling go into the cache key, equals and hashCode, so each setting is cached apart.
 */
package com.ralrofen.libs.glideTransform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs the image: scales it down by [sampling] and runs a box blur of [radius] pixels over it. */
class BlurTransformation(private val radius: Int = 15, private val sampling: Int = 4) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division, kept at least 1: a 1000x600 source with sampling 4 gives 250x150, and
        // the output stays that size whatever outWidth and outHeight are.
        val w = (toTransform.width / sampling).coerceAtLeast(1)
        val h = (toTransform.height / sampling).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // The pixels are already copied out; the identity check keeps the source from being
        // recycled when the scale returned it unchanged.
        if (small !== toTransform) small.recycle()
        // Two passes each way approximate a gaussian blur.
        repeat(2) {
            boxBlur(pixels, w, h, radius, horizontal = true)
            boxBlur(pixels, w, h, radius, horizontal = false)
        }
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        // Each line is copied before it is rewritten, so the averages read unblurred values rather
        // than ones already written in this pass.
        val line = IntArray(len)
        for (l in 0 until lines) {
            val index = { i: Int -> if (horizontal) l * w + i else i * w + l }
            for (i in 0 until len) line[i] = px[index(i)]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                // The window is clipped at the line ends and n counts only the pixels inside it,
                // so edges average fewer pixels; with radius 15 on a 10-pixel line, every pixel
                // becomes the line's mean.
                val from = (i - r).coerceAtLeast(0)
                val to = (i + r).coerceAtMost(len - 1)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                px[index(i)] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("libs.BlurTransformation($radius,$sampling)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling
    override fun hashCode() = "libs.BlurTransformation".hashCode() + radius * 100 + sampling
}
