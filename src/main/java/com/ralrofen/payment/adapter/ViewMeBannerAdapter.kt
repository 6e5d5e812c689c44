package com.ralrofen.payment.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.payment.R

/** The row of stock visitor avatars on the "people visited you" banner card. */
class ViewMeBannerAdapter(layoutRes: Int, data: MutableList<Drawable>) :
    BaseQuickAdapter<Drawable, BaseViewHolder>(layoutRes, data) {

    override fun convert(holder: BaseViewHolder, item: Drawable) {
        holder.getView<ImageView>(R.id.ivVisitor).setImageDrawable(item)
    }
}
