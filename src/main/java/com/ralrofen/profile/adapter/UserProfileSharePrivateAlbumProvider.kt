/*
 * Binds the share-private-album row, showing the button and setting its label from whether the
 * profiled user can already access the signed-in user's private album. The label switches between
 * unshare and share.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.manager.UserManager
import com.ralrofen.profile.R

class UserProfileSharePrivateAlbumProvider(var isPreview: Boolean = false) : BaseItemProvider<Any>() {
    override val itemViewType = UserProfileBaseAdapter.TYPE_SHARE_PRIVATE_ALBUM.toInt()
    override val layoutId = R.layout.item_profile_share_private_album

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvSharePrivatePhotos = helper.getView<TextView>(R.id.tv_share_private_photos)
        val selfUser = UserManager.getInstance().user
        // A null current user or a null album list counts as not set up, because only an exact
        // true passes the == true check.
        val isSetUpPrivate = selfUser?.privateAlbum?.any {
            it.status == 1
        } == true
        tvSharePrivatePhotos.visibility = // 如果用户设置了私密照 && 不是preview预览模式
                if (isSetUpPrivate && !isPreview) View.VISIBLE else View.GONE
        tvSharePrivatePhotos.setText(if (user.canAccessMyPrivate()) R.string.unshare_my_private_album else R.string.share_private_photos)
    }
}
