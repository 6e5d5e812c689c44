package com.ralrofen.user.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.IBinder
import com.google.gson.JsonParser
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE
import com.ralrofen.common.router.CompCommon.AddPhoto.PHOTO_TYPE_PUBLIC
import com.ralrofen.common.util.PhotoRotateUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.utils.EventBusHelper
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Uploads the photos picked for an album. Extras: "photoList", the picked images as JSON (each a path or an object
 * with "path": a file path or a content Uri), and "type", the photo type (1 public, 2 private). Each image is turned
 * upright and shrunk, all go up in one v1/upload_picture request, the photos the server returns are added to the
 * user's album, and PhotoUploadSuccessEvent(type) is posted.
 */
class UploadPhotoService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val type = intent?.getIntExtra("type", PHOTO_TYPE_PUBLIC) ?: PHOTO_TYPE_PUBLIC
        val paths = readPaths(intent?.getStringExtra("photoList"))
        if (paths.isEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Flowable.fromCallable {
            val parts = mutableListOf(MultipartBody.Part.createFormData("type", type.toString()))
            paths.forEachIndexed { i, path ->
                parts.add(MultipartBody.Part.createFormData("file", "photo$i.jpg",
                    jpeg(path).toRequestBody("image/jpeg".toMediaType())))
            }
            parts
        }.flatMap { ApiService.api.uploadPicture(it) }
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<MutableList<PhotoEntity>>(null, { photos ->
                UserManager.instance.user?.let { user ->
                    when (type) {
                        PHOTO_TYPE_PUBLIC -> user.photos.addAll(photos)
                        PHOTO_TYPE_PRIVATE -> user.privateAlbum.addAll(photos)
                    }
                    UserManager.instance.saveUser()
                }
                EventBusHelper.post(PhotoUploadSuccessEvent(type))
                stopSelf(startId)
            }, {
                ToastUtils.textToast(it.message)
                stopSelf(startId)
            }))
        return START_NOT_STICKY
    }

    private fun readPaths(json: String?): List<String> {
        if (json.isNullOrEmpty()) return emptyList()
        return JsonParser.parseString(json).asJsonArray.mapNotNull {
            when {
                it.isJsonPrimitive -> it.asString
                it.isJsonObject -> it.asJsonObject.get("path")?.takeIf { p -> p.isJsonPrimitive }?.asString
                else -> null
            }
        }.filter { it.isNotEmpty() }
    }

    private fun open(path: String): InputStream =
        (if (path.startsWith("content:") || path.startsWith("file:")) contentResolver.openInputStream(Uri.parse(path))
        else File(path).inputStream()) ?: throw IOException("Cannot read $path")

    /** The image at [path] as JPEG, turned by its EXIF orientation and shrunk when it is very large. */
    private fun jpeg(path: String): ByteArray {
        val bitmap = open(path).use { BitmapFactory.decodeStream(it) } ?: throw IOException("Not an image: $path")
        val degree = open(path).use { PhotoRotateUtils.readPictureDegree(it) }
        val out = ByteArrayOutputStream()
        PhotoRotateUtils.rotateAndCompressBitmap(degree, bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
