/*
 * Shows one album's photos in a full-screen ViewPager2 whose inner adapter reads the shared photos
 * list directly, with a position label and close, delete and move buttons. After construction the
 * caller sets the album with setPhotoType and the start page with setCurrentPosition. Delete and
 * move both end in removeShown, which drops the photo from the list and saves the user. It then
 * either dismisses when the album is empty or rebinds the pager. photoType decides the move label
 * and which event is posted.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ChangePublicPhotoToPrivateEvent
import com.ralrofen.common.event.DeletePhotoEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon.AddPhoto.PHOTO_TYPE_PRIVATE
import com.ralrofen.common.router.CompCommon.AddPhoto.PHOTO_TYPE_PUBLIC
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R

/**
 * Full-screen pager over one of the user's albums ([photos] is that album's list, changed in place). The shown photo
 * can be deleted or moved to the other album (public 1, private 2); each change is sent to the server first and
 * then posted as its event.
 */
class GalleryPhotoDialog(context: Context, private val photos: MutableList<PhotoEntity>) :
    Dialog(context, R.style.fullscreen_dialog) {

    /**
     * Defaults to public. A caller showing the private album must call setPhotoType, or the label
     * and the posted events will name the wrong album.
     */
    private var photoType = PHOTO_TYPE_PUBLIC
    private val vpPhotos: ViewPager2
    private val tvIndex: TextView
    private val tvMove: TextView
    /**
     * Reads photos live on every bind, so list changes only show up after a notify call.
     */
    private val pagerAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo, parent, false)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The item layout's root must be an ImageView, because itemView is cast to it.
            Glide.with(holder.itemView).load(photos[position].url).into(holder.itemView as ImageView)
        }
    }

    init {
        setContentView(R.layout.dialog_gallery_photo)
        vpPhotos = findViewById(R.id.vp_photos)
        tvIndex = findViewById(R.id.tv_index)
        tvMove = findViewById(R.id.tv_move)
        vpPhotos.adapter = pagerAdapter
        vpPhotos.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the index label in step with swipes.
            override fun onPageSelected(position: Int) = showIndex()
        })
        findViewById<View>(R.id.tv_close).click { dismiss() }
        findViewById<View>(R.id.tv_delete).click { delete() }
        tvMove.click { move() }
        // Sets the label for the default type; a later setPhotoType call replaces it.
        setPhotoType(photoType)
    }

    fun setCurrentPosition(position: Int) {
        // Jumps without animation. showIndex is also called directly, in case the selected page
        // does not change and no callback fires.
        vpPhotos.setCurrentItem(position, false)
        showIndex()
    }

    fun setPhotoType(type: Int) {
        photoType = type
        // The label names the opposite album, so a private album shows the make-public text.
        tvMove.setText(if (type == PHOTO_TYPE_PRIVATE) R.string.user_make_public else R.string.user_make_private)
    }

    private fun showIndex() {
        // One-based index over the list size: the third of five photos shows 3/5.
        tvIndex.text = "${vpPhotos.currentItem + 1}/${photos.size}"
    }

    private fun delete() {
        // Does nothing when the list is empty or the position is out of range.
        val photo = photos.getOrNull(vpPhotos.currentItem) ?: return
        ApiService.api.deletePhoto(photo.attachId).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BooleanEntity>(null, {
                removeShown(photo)
                // The event carries the album the photo was deleted from.
                EventBusHelper.post(DeletePhotoEvent(photoType))
            }))
    }

    private fun move() {
        val photo = photos.getOrNull(vpPhotos.currentItem) ?: return
        // The target is always the other album: public 1 becomes private 2, and private 2 becomes
        // public 1.
        val target = if (photoType == PHOTO_TYPE_PRIVATE) PHOTO_TYPE_PUBLIC else PHOTO_TYPE_PRIVATE
        ApiService.api.changePhotoType(photo.attachId, target).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BooleanEntity>(null, {
                // The photo is retyped and added to the signed-in user's other album list before
                // being removed from this one. saveUser in removeShown then stores both changes.
                photo.type = target
                UserManager.instance.user?.let {
                    (if (target == PHOTO_TYPE_PRIVATE) it.privateAlbum else it.photos).add(photo)
                }
                removeShown(photo)
                // The event names the direction of the move; a move to public posts
                // ChangePrivatePhotoToPublicEvent.
                EventBusHelper.post(
                    if (target == PHOTO_TYPE_PUBLIC) ChangePrivatePhotoToPublicEvent() else ChangePublicPhotoToPrivateEvent()
                )
            }))
    }

    private fun removeShown(photo: PhotoEntity) {
        // Removal uses the captured photo object rather than the current position, since the user
        // may have swiped while the request was running.
        photos.remove(photo)
        UserManager.instance.saveUser()
        // Emptying the album closes the dialog. Otherwise the pager is rebound and the label
        // refreshed: deleting the last of three pages leaves 2/2.
        if (photos.isEmpty()) {
            dismiss()
        } else {
            pagerAdapter.notifyDataSetChanged()
            showIndex()
        }
    }
}
