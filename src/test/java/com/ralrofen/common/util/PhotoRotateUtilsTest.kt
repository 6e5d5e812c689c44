/*
 * Checks PhotoRotateUtils on real JPEG files. The helper writes a 40x20 image and then sets its
 * EXIF orientation tag. The test reads the angle through both the path and the stream overloads,
 * then checks that rotating a 40x20 bitmap by 90 or 270 swaps width and height.
 */
package com.ralrofen.common.util

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotoRotateUtilsTest {
    @get:Rule
    val dir = TemporaryFolder()

    // A 40x20 JPEG whose EXIF says it was taken turned by [orientation].
    private fun photo(orientation: Int): File = dir.newFile().also { file ->
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file)
        // The tag is added after the JPEG is written, and saveAttributes writes it back into the
        // same file.
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            saveAttributes()
        }
    }

    @Test
    fun aTurnedPhotoComesBackUpright() {
        val file = photo(ExifInterface.ORIENTATION_ROTATE_90)
        val degree = PhotoRotateUtils.readPictureDegree(path = file.path)
        assertEquals(90, degree)
        // The stream overload reads the same tag as the path overload, here giving 180.
        assertEquals(180, photo(ExifInterface.ORIENTATION_ROTATE_180).inputStream().use { PhotoRotateUtils.readPictureDegree(it) })
        assertEquals(0, PhotoRotateUtils.readPictureDegree(path = photo(ExifInterface.ORIENTATION_NORMAL).path))

        // A 90 degree turn of 40x20 gives 20x40.
        val upright = PhotoRotateUtils.rotaingImageView(degree, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        assertEquals(20, upright.width)
        assertEquals(40, upright.height)
        // 270 also swaps the sides, and at this small size compression keeps 20x40.
        val small = PhotoRotateUtils.rotateAndCompressBitmap(270, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        assertEquals(20 to 40, small.width to small.height)
    }
}
