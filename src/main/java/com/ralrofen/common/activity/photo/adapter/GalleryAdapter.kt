package com.ralrofen.common.activity.photo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.widget.gallery.GalleryModel

/** An album's images; a selected image (matched by id) shows its place in the selection. */
class GalleryAdapter : BaseQuickAdapter<GalleryModel, BaseViewHolder>(R.layout.item_gallery) {
    private var selects: List<GalleryModel> = emptyList()

    /** The live selection list; changes show after notifyDataSetChanged. */
    fun setSelects(selects: MutableList<GalleryModel>) {
        this.selects = selects
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: GalleryModel) {
        Glide.with(holder.itemView).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.iv_image))
        val index = selects.indexOfFirst { it.id == item.id }
        holder.setText(R.id.tv_select_index, if (index >= 0) (index + 1).toString() else "")
        holder.setGone(R.id.tv_select_index, index < 0)
    }
}
