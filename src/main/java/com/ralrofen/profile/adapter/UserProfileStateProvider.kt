/*
 * Shows the block warning on the profile state row only when the profiled user from the owning
 * UserProfileBaseAdapter is blocked.
 */
package com.ralrofen.profile.adapter

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.profile.R

class UserProfileStateProvider : BaseItemProvider<Any>() {
    override val itemViewType: Int
        get() = UserProfileBaseAdapter.TYPE_STATE.toInt()
    override val layoutId: Int
        get() = R.layout.item_profile_state
    var isPreview = false
    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvBlockWarn = helper.getView<View>(R.id.tv_block_warn)
        // Visibility is set in both cases so a recycled row never keeps a stale warning.
        tvBlockWarn.visibility = if (user.isBlocked()) View.VISIBLE else View.GONE
    }
}
