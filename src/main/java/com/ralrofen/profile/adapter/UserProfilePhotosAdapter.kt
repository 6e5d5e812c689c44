/*
 * Shows a user's photo pages and turns some entries into overlay cards. setPhotos stores the user
 * and builds photoBrowserDataSource from the public photos plus either the private album or a
 * single blurred private placeholder. It falls back to the avatar when nothing else exists, may
 * append an upgrade card, and hands the list to setList. convert then picks each item's overlay
 * from its showUpgrade, requestPrivateAccess and privateCount values.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfilePhotosAdapter(var isPreview: Boolean = false) :
    BaseQuickAdapter<PhotoEntity, BaseViewHolder>(R.layout.item_profile_photo) {

    /**
     * Only setPhotos can reassign this; each call replaces it with a new list for the latest user
     * and passes it to setList.
     */
    var photoBrowserDataSource = arrayListOf<PhotoEntity>()
        private set

    /**
     * Read only for the username on the upgrade card; before setPhotos it is null and the name
     * renders as an empty string.
     */
    private var user: UserEntity? = null

    override fun convert(holder: BaseViewHolder, item: PhotoEntity) {
        val iv = holder.getView<ImageView>(R.id.iv_profile_photo)
        val ivTips = holder.getView<ImageView>(R.id.tips_iv)
        val shadow = holder.getView<View>(R.id.view_shadow)
        val tvNum = holder.getView<TextView>(R.id.tv_private_num)
        val groupRAP = holder.getView<Group>(R.id.group_request_private_album_access)
        val tips = holder.getView<TextView>(R.id.tv_request_private_access_words)
        val tagButton = holder.getView<TextView>(R.id.tv_request_private_access)
        iv.load(item.url, blur = item.blur)
        //是否显示私有权限
        if (!item.showUpgrade && (item.requestPrivateAccess == 0 || item.privateCount <= 0)) {
            groupRAP.gone()
            shadow.gone()
        } else {
            groupRAP.visible()
            // The dimming shadow appears only behind the upgrade card, not behind the
            // private-album card.
            shadow.visible(item.showUpgrade)
            if (item.showUpgrade) {
                ivTips.setImageResource(R.drawable.icon_profile_upgrade)
                tvNum.text = R.string.want_to_meet_s.string(user?.username ?: "")
                tips.text = R.string.upgrade_to_send_message.string()
                tagButton.text = R.string.label_upgrade_now.string()
                tagButton.background.setTint(tagButton.context.color(R.color.white))
                tagButton.setTextColor(tagButton.color(R.color.text_theme))
            } else {
                ivTips.setImageResource(R.drawable.icon_profile_private_lock)
                // A count of 3 uses the formatted plural string with 3, and exactly 1 uses the
                // singular string.
                tvNum.text = if (item.privateCount > 1) {
                    context.getString(R.string._more_photos, item.privateCount)
                } else {
                    context.getString(R.string.one_more_photo)
                }
                // Value 1 means access has not been requested yet (see setPhotos) and gives the
                // black request button; any other value, such as 2, shows the already-requested
                // text with the sub-theme tint.
                tips.text = if (item.requestPrivateAccess == 1) R.string.request_private_album.string() else R.string.has_requested_private_album_access.string()
                tagButton.text = if (item.requestPrivateAccess == 1) R.string.request_access.string() else R.string.access_requested.string()
                tagButton.background.setTint(if (item.requestPrivateAccess == 1) tagButton.context.color(R.color.black) else tagButton.color(R.color.text_sub_theme))
                tagButton.setTextColor(tagButton.color(R.color.white))
            }
        }
    }

    /**
     * 初始化照片列表
     */
    fun setPhotos(user: UserEntity) {
        user.let {
            this.user = user
            val photos = it.photos
            photoBrowserDataSource = ArrayList(photos.orEmpty())
            // A loaded private album is shown in full. Only when it is null or empty and the count
            // is positive is a single placeholder card added in its place.
            if (!it.privateAlbum.isNullOrEmpty()) {
                photoBrowserDataSource.addAll(it.privateAlbum)
            } else if (it.privateAlbumCnt > 0) {
                val url: String
                if (it.privateSample == null) {
                    url = it.avatar
                } else {
                    url = it.privateSample!!.url
                }
                val privatePhotoEntity = PhotoEntity(url = url)
                // 2 marks an album already requested and 1 one not yet requested; convert reads
                // these values to pick the button text and tint.
                privatePhotoEntity.requestPrivateAccess = if (it.hasRequestedPrivateAlbum()) 2 else 1
                privatePhotoEntity.blur = true // 私密相册，头像需要模糊
                privatePhotoEntity.privateCount = it.privateAlbumCnt
                photoBrowserDataSource.add(privatePhotoEntity)
            }
            // The avatar is used only when there are no public photos and no private entry.
            if (photoBrowserDataSource.isEmpty()) {
                photoBrowserDataSource.add(PhotoEntity(url = it.avatar))
            }
            // The upgrade card is appended unless the signed-in user is gold, this user has a
            // private photo, or the adapter is in preview mode.
            if (!(UserManager.getInstance().user?.isGold == true || user.hasPrivatePhoto() || isPreview)) {
                val item = PhotoEntity(url = it.avatar).apply {
                    showUpgrade = true
                }
                photoBrowserDataSource.add(item)
            }
            setList(photoBrowserDataSource)
        }
    }

}
