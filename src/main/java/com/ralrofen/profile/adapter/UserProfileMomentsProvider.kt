/*
 * Fills the moments row's label from the user held by the hosting adapter; the row item itself is
 * ignored.
 */
package com.ralrofen.profile.adapter

import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.profile.R

/**
 * The row that opens the user's moments (the adapter handles the click on item_moments).
 */
class UserProfileMomentsProvider : BaseItemProvider<Any>() {
    override val itemViewType = UserProfileBaseAdapter.TYPE_MOMENTS.toInt()
    override val layoutId = R.layout.item_profile_moments

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast means this provider only works inside a UserProfileBaseAdapter. The name in the
        // label comes from that adapter's user, not from the item passed in.
        val user = (getAdapter() as UserProfileBaseAdapter).user
        helper.getView<TextView>(R.id.tv_moments).text = string(R.string.s_moments, user.username)
    }
}
