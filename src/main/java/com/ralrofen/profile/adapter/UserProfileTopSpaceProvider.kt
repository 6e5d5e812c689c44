package com.ralrofen.profile.adapter

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

/**
 * The first row: a gap under the photos, and for a viewer who is not gold an upgrade row
 * (the gold viewer sees the liked-you banner of the identity row instead).
 */
class UserProfileTopSpaceProvider : BaseItemProvider<Any>() {
    override val itemViewType = UserProfileBaseAdapter.TYPE_TOP_SPACE.toInt()
    override val layoutId = R.layout.item_profile_top_space

    override fun convert(helper: BaseViewHolder, item: Any) {
        val adapter = getAdapter() as UserProfileAdapter
        val me = UserManager.instance.user
        helper.getView<View>(R.id.tv_user_profile_upgrade)
            .visible(me != null && !me.isGold && !adapter.isPreview && adapter.userEntity != null)
    }
}
