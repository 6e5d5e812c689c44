/*
 * Reads a photo's EXIF orientation as 0, 90, 180 or 270 degrees and rotates bitmaps by an angle,
 * typically the one just read. rotateAndCompressBitmap also shrinks the rotated bitmap when its
 * memory size exceeds a limit, by encoding it to JPEG and decoding it with a sample size from
 * computeSize. Both rotation methods recycle the input bitmap whenever they return a different
 * one, so callers must use only the returned bitmap afterwards.
 */
package com.ralrofen.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.math.ceil

object PhotoRotateUtils {

    /**
     * The stream wins when both arguments are given. With neither, path!! throws a
     * NullPointerException, which the IOException catch does not handle. Flip and transpose
     * orientations fall to 0.
     */
    fun readPictureDegree(inputStream: InputStream? = null, path: String? = null): Int = try {
        val exifInterface =
            if (inputStream != null) ExifInterface(inputStream)
            else ExifInterface(path!!)

        when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
        0
    }

    fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
        val newBitmap = Matrix().let { matrix ->
            matrix.postRotate(angle.toFloat())
            try {
                // If this throws OutOfMemoryError, the result is null and the original, unrotated
                // bitmap is returned without being recycled.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                null
            }
        } ?: bitmap
        // When createBitmap hands back the input object, for example for angle 0, it must not be
        // recycled because it is also the return value.
        if (bitmap != newBitmap) {
            bitmap.recycle()
        }

        return newBitmap
    }

    fun rotateAndCompressBitmap(angle: Int, bitmap: Bitmap, maxSize: Int = MAX_ACCEPT_BITMAP_SIZE): Bitmap {
        val newBitmap = Matrix().let { matrix ->
            matrix.postRotate(angle.toFloat())
            try {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).let {
                    // Example: a 4000x3000 ARGB_8888 bitmap holds 48,000,000 bytes, which is above
                    // the default 10,485,760, so it is re-encoded and decoded with
                    // computeSize(4000, 3000) = 2, giving roughly 2000x1500.
                    if (it.allocationByteCount > maxSize) {
                        val output = ByteArrayOutputStream()
                        it.compress(Bitmap.CompressFormat.JPEG, 100, output)
                        BitmapFactory.Options().let { option ->
                            option.inSampleSize = computeSize(it.width, it.height)
                            val data = output.toByteArray()
                            // decodeByteArray can return null, which also falls back to the
                            // original bitmap through the elvis below.
                            BitmapFactory.decodeByteArray(data, 0, data.size, option)
                        }
                    } else {
                        it
                    }
                }
            } catch (e: OutOfMemoryError) {
                null
            }
        } ?: bitmap
        if (bitmap != newBitmap) {
            bitmap.recycle()
        }

        return newBitmap
    }

    // Picks the sample size from the long side and the aspect ratio of the image
    private fun computeSize(srcWidth: Int, srcHeight: Int): Int {
        // Odd sides are rounded up to even before the ratio is taken.
        val width = if (srcWidth % 2 == 1) srcWidth + 1 else srcWidth
        val height = if (srcHeight % 2 == 1) srcHeight + 1 else srcHeight

        val longSide = width.coerceAtLeast(height)
        val shortSide = width.coerceAtMost(height)

        return (shortSide.toFloat() / longSide.toFloat()).let {
            when {
                // Ratios in (0.5625, 1]: 3000x2000 gives 1.5k short over 3k long = 0.667, and
                // longSide 3000 < 4990 gives 2. A longSide of exactly 4990 misses both ranges and
                // takes the else branch, giving 4990 / 1280 = 3.
                it <= 1 && it > 0.5625 -> { // resolution be compressed if longSide >= 1664
                    when {
                        longSide < 1664 -> 1
                        longSide < 4990 -> 2
                        longSide in 4991..10239 -> 4
                        else -> (longSide / 1280).let { ratio -> if (ratio == 0) 1 else ratio }
                    }
                }
                // Example: 2560x1440 gives a ratio of 0.5625, which lands here, and 2560 / 1280 =
                // 2.
                it <= 0.5625 && it > 0.5 -> (longSide / 1280).let { ratio -> if (ratio == 0) 1 else ratio }
                else -> ceil(longSide / (1280.0 / it)).toInt()
            }
        }
    }

    /**
     * Compared against allocationByteCount, so it is a limit in bytes of pixel memory, not of file
     * size.
     */
    private const val MAX_ACCEPT_BITMAP_SIZE: Int = 10 * 1024 * 1024 // 10M
}
