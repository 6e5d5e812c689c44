/*
 * Binds each album row: Glide loads the cover, center-cropped, into the row's image view and drops
 * the earlier load on that view when the row is reused; the name is set as plain text.
 */
package com.ralrofen.common.activity.photo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.gallery.Album

/** The albums grid: cover and name. */
class AlbumAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_album) {
    override fun convert(holder: BaseViewHolder, item: Album) {
        Glide.with(holder.itemView).load(item.cover).centerCrop().into(holder.getView<ImageView>(R.id.iv_album_cover))
        holder.setText(R.id.tv_album_name, item.name)
    }
}
