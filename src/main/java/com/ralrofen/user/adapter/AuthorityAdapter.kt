package com.ralrofen.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.user.R
import com.ralrofen.user.model.AuthorityItemBean

/** Privilege rows (icon, title, description); the item layout is the caller's. */
class AuthorityAdapter(layoutResId: Int, data: MutableList<AuthorityItemBean>) :
    BaseQuickAdapter<AuthorityItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AuthorityItemBean) {
        holder.setText(R.id.tv_authority_title, item.title)
            .setText(R.id.tv_authority_content, item.content)
        holder.getView<ImageView>(R.id.iv_authority_icon).setImageDrawable(item.icon)
    }
}

/** The privilege pages name the same rows AuthorityGoldAdapter. */
typealias AuthorityGoldAdapter = AuthorityAdapter
