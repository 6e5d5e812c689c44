/*
 * Fakes the device gallery as a ContentProvider that install registers under the "media"
 * authority, serving the images list held in the companion object. Both query overloads reduce
 * their input to selection args and an optional "n offset m" limit, and pass them to answer, which
 * filters, sorts newest first, pages and builds a MatrixCursor. openFile creates a small JPEG in
 * the temp directory the first time an existing image is opened. images is shared static state, so
 * install must run before the code under test queries it, and it stays until the next install.
 */
package testsupport

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import org.robolectric.Robolectric
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileNotFoundException
import javax.imageio.ImageIO

/** One image of the fake device gallery; [exists] false leaves its file missing. */
data class MediaImage(
    val id: Long, val bucket: String, val width: Int, val height: Int,
    val mime: String = "image/jpeg", val dateAdded: Long = id, val exists: Boolean = true
)

/**
 * Serves the device's images (the "media" authority MediaStore reads) from [images]: answers the
 * size/MIME/bucket selections, newest first, with the LIMIT/OFFSET paging of the query Bundle, and
 * opens a real (small JPEG) file for every image that exists.
 */
class FakeMediaProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * The Bundle form takes the args and limit from the QUERY_ARG_SQL_* keys; the uri and any
     * selection text are ignored, as in the other overload.
     */
    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, signal: CancellationSignal?): Cursor {
        val args = queryArgs?.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS)
        val limit = queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)
        return answer(projection, args, limit)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // The older form carries the limit at the end of the sort order: "date_added DESC limit 20
        // offset 40" gives "20 offset 40". A sort without the lower-case " limit " gives null,
        // which means no paging.
        val limit = sort?.substringAfter(" limit ", "")?.takeIf { it.isNotEmpty() }
        return answer(projection, args, limit)
    }

    /** args: minimum height and width, then (for an album's images) two MIME types and the bucket. */
    private fun answer(projection: Array<out String>?, args: Array<out String>?, limit: String?): Cursor {
        // args must be non-null and hold at least two entries; index 0 is the minimum height and
        // index 1 the minimum width.
        var rows = images.filter { it.height >= args!![0].toInt() && it.width >= args[1].toInt() }
        // Five or more args also filter on either of two MIME types and on the bucket; with fewer
        // args, images from every bucket pass.
        if (args!!.size >= 5) rows = rows.filter { (it.mime == args[2] || it.mime == args[3]) && it.bucket == args[4] }
        // dateAdded defaults to the id, so without explicit dates a higher id counts as newer.
        rows = rows.sortedByDescending { it.dateAdded }
        if (limit != null) {
            val parts = limit.split(" offset ")
            // "20 offset 40" skips 40 rows and keeps 20; a bare "20" skips none.
            rows = rows.drop(parts.getOrNull(1)?.trim()?.toInt() ?: 0).take(parts[0].trim().toInt())
        }
        // Without a projection, the cursor has only the _ID column.
        val columns = projection ?: arrayOf(Media._ID)
        val cursor = MatrixCursor(columns)
        rows.forEach { image ->
            cursor.addRow(columns.map { column ->
                when (column) {
                    Media._ID -> image.id
                    Media.BUCKET_DISPLAY_NAME -> image.bucket
                    Media.DISPLAY_NAME -> "IMG_${image.id}.jpg"
                    Media.WIDTH -> image.width
                    Media.HEIGHT -> image.height
                    // The path is given even for an image whose exists is false, although no file
                    // may be there.
                    Media.DATA -> file(image.id).path
                    else -> null
                }
            })
        }
        return cursor
    }

    /**
     * The id comes from the uri's last segment; a segment that isn't numeric, an unknown id or
     * exists = false all lead to FileNotFoundException.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val id = uri.lastPathSegment?.toLongOrNull()
        val image = images.find { it.id == id }
        if (image == null || !image.exists) throw FileNotFoundException(uri.toString())
        val file = file(image.id)
        // Writes an 8x8 RGB JPEG when the file is missing or empty, which gives a length below 2;
        // later opens reuse it.
        if (file.length() < 2) ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file)
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * The name depends only on the id, so the same image maps to the same temp file across tests
     * in the JVM.
     */
    private fun file(id: Long) = File(System.getProperty("java.io.tmpdir"), "fake_media_$id.jpg")

    override fun getType(uri: Uri): String = "image/jpeg"
    /**
     * Writes change nothing: insert gives no uri, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        var images: List<MediaImage> = emptyList()

        /** Makes [list] the device's gallery for the running test. */
        fun install(list: List<MediaImage>) {
            images = list
            Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        }
    }
}
