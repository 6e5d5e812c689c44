/*
 * Reads image metadata from the device MediaStore on the IO dispatcher and passes the result to a
 * callback on the main thread. getAlbum scans images of at least 640 by 640 pixels, newest first,
 * and makes one Album per bucket name. getImages filters one bucket by size, JPEG or PNG MIME type
 * and a non-zero byte size, with optional paging, and maps each row to a GalleryModel. On Android
 * 10 and later a row is kept only if its content Uri can be opened for reading; on older versions
 * it is kept only if its DATA file path exists. Paging goes through a query-args Bundle on Android
 * 11 and later, and is appended to the sort-order string on earlier versions.
 */
package com.ralrofen.common.widget.gallery

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.ralrofen.common.data.gallery.Album
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

object GalleryDataHelper {

    /**
     * Both bounds are compared with >=, so an image exactly 640 pixels on a side passes the
     * filter.
     */
    private const val MIN_IMAGE_HEIGHT = 640
    private const val MIN_IMAGE_WIDTH = 640

    fun getAlbum(context: Context, onResult: (List<Album>) -> Unit) {
        // The query runs inside async on IO, and await resumes on Main, so onResult is invoked on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result = async(Dispatchers.IO) {
                val columns = arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
                val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "${MediaStore.Images.Media.HEIGHT}>=? AND ${MediaStore.Images.Media.WIDTH}>=?", arrayOf(MIN_IMAGE_WIDTH.toString(), MIN_IMAGE_HEIGHT.toString()), "${MediaStore.Images.Media.DATE_ADDED} DESC")
                if (cursor != null) {
                    // The capacity is the raw row count, which can be larger than the number of
                    // albums kept.
                    val albums = ArrayList<Album>(cursor.count)
                    val nameHashSet = HashSet<String>()
                    // Rows come sorted by DATE_ADDED DESC, so for each bucket the first row that
                    // is kept is its newest accessible image, and that image's Uri goes into the
                    // Album.
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(cursor.getColumnIndex(columns[0]))
                        val id = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]))
                        val path = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        val dataPath = cursor.getString(cursor.getColumnIndexOrThrow(columns[2]))
                        // A name is added to nameHashSet only after its file check passes. If a
                        // bucket's newest image cannot be opened, the next row from the same
                        // bucket is tried.
                        if (name.isNullOrEmpty() || nameHashSet.contains(name)) {
                            continue
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (isAndroidQFileExists(context, path)) {
                                albums.add(Album(path, name))
                                nameHashSet.add(name)
                            }
                        } else {
                            if (File(dataPath).exists()) {
                                albums.add(Album(path, name))
                                nameHashSet.add(name)
                            }
                        }
                    }
                    cursor.close()
                    albums
                } else {
                    // A null cursor yields an empty list, and the callback is still invoked.
                    ArrayList()
                }
            }
            onResult.invoke(result.await())
        }
    }

    /**
     * page -1 means no paging. Otherwise `page * limit` rows are skipped, so page 2 with limit 100
     * starts at row 200.
     */
    fun getImages(context: Context, album: String, page: Int = -1, limit: Int = 100, onResult: (List<GalleryModel>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = async(Dispatchers.IO) {
                val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATA)
                // From Android 11, paging is passed as a Bundle argument. On earlier versions,
                // limit and offset are appended to the sort-order string instead.
                val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val args = createQueryArgsBundle(getPageSelection(), getPageSelectionArgs(album), limit, page)
                    context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, args, null)
                } else {
                    // For example, page 1 with limit 100 gives "date_added DESC limit 100 offset
                    // 100".
                    val sortOrder = if (page == -1) {
                        "${MediaStore.Images.Media.DATE_ADDED} DESC"
                    } else {
                        "${MediaStore.Images.Media.DATE_ADDED} DESC limit $limit offset ${page * limit}"
                    }
                    context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, getPageSelection(), getPageSelectionArgs(album), sortOrder)
                }
                if (cursor != null) {
                    val images = ArrayList<GalleryModel>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(cursor.getColumnIndex(columns[0]))
                        val name = cursor.getString(cursor.getColumnIndex(columns[1]))
                        val width = cursor.getInt(cursor.getColumnIndex(columns[2]))
                        val height = cursor.getInt(cursor.getColumnIndex(columns[3]))
                        val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
                        val dataPath = cursor.getString(cursor.getColumnIndexOrThrow(columns[4]))
                        // The stored path differs by version: the content Uri string on Android 10
                        // and later, and the raw DATA file path before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (isAndroidQFileExists(context, uri)) {
                                images.add(
                                    GalleryModel().apply {
                                        this.name = name
                                        path = uri.toString()
                                        this.id = id
                                        this.width = width
                                        this.height = height
                                    }
                                )
                            }
                        } else {
                            if (File(dataPath).exists()) {
                                images.add(
                                    GalleryModel().apply {
                                        this.name = name
                                        path = dataPath
                                        this.id = id
                                        this.width = width
                                        this.height = height
                                    }
                                )
                            }
                        }
                    }
                    cursor.close()
                    images
                } else {
                    ArrayList<GalleryModel>()
                }
            }
            onResult.invoke(result.await())
        }
    }

    private fun getPageSelection(): String {
        // The five placeholders are matched by position with getPageSelectionArgs: height, width,
        // two MIME types, then the bucket name. Both functions must change together.
        return "${MediaStore.Images.Media.HEIGHT}>=? AND ${MediaStore.Images.Media.WIDTH}>=? AND ${MediaStore.Images.Media.MIME_TYPE} in(?, ?) AND ${MediaStore.Images.Media.SIZE}>0 AND ${MediaStore.Images.Media.BUCKET_DISPLAY_NAME}=?"
    }

    private fun getPageSelectionArgs(album: String): Array<String> {
        return arrayOf(MIN_IMAGE_WIDTH.toString(), MIN_IMAGE_HEIGHT.toString(), "image/jpeg", "image/png", album)
    }

    /**
     * Builds a query argument bundle with selection and sort order. On Android 11 and later
     * it also carries the paging limit and offset when a page is given.
     */
    private fun createQueryArgsBundle(selection: String, selectionArgs: Array<String>, limitCount: Int, page: Int): Bundle {
        return Bundle().also {
            // getImages calls this only on Android 11 and later, so both version checks pass
            // there. The limit is added only when page is above -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                it.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                it.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Images.Media.DATE_ADDED} DESC")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && page > -1) {
                    // For example, limitCount 50 and page 3 give "50 offset 150".
                    it.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, "$limitCount offset ${limitCount * page}")
                }
            }
        }
    }

    /**
     * Check this path has access permission for Android 10
     *
     * @param uri The path of the file
     * @return return true if file is exists
     */
    private fun isAndroidQFileExists(context: Context, uri: Uri): Boolean {
        try {
            // Opening the item in read mode is the existence and access test. A null descriptor,
            // FileNotFoundException or IllegalStateException all give false.
            val afd: AssetFileDescriptor? = context.contentResolver.openAssetFileDescriptor(uri, "r")
            if (afd == null) {
                return false
            } else {
                try {
                    // The descriptor is needed only for the test, so it is closed at once. A
                    // failed close still lets the method return true.
                    afd.close()
                } catch (e: IOException) {
                    // Ignored
                }
            }
        } catch (e: FileNotFoundException) {
            return false
        } catch (e: IllegalStateException) {
            return false
        }

        return true
    }
}
