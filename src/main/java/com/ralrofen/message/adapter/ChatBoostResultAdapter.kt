/*
 * Binds each ListUserEntity row to a circular avatar, loaded through the load extension with the
 * "option_circle" option, and to a username passed through StringUtils.deleteSugar.
 */
package com.ralrofen.message.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.StringUtils
import com.ralrofen.message.R

class ChatBoostResultAdapter(layoutResId: Int) : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
        holder.getView<ImageView>(R.id.img_boost_avatar).load(item.avatar, "option_circle")
        holder.setText(R.id.tvUserName, StringUtils.deleteSugar(item.username))
    }
}
