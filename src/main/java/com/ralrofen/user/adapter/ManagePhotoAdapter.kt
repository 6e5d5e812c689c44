package com.ralrofen.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.user.R

/**
 * The album grid: one cell per photo of [list], then one "add" cell while the album has room
 * (integer private_album_num). A drag moves the cells on screen only; [list] keeps its order and the
 * drop is reported once, as (start position, end position), to [OnActionListener].
 */
class ManagePhotoAdapter(private val context: Context, private val list: MutableList<PhotoEntity>) :
    RecyclerView.Adapter<ManagePhotoAdapter.PhotoHolder>() {

    interface OnClickEventListener {
        fun onItemClick(position: Int)
    }

    interface OnActionListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    private var onClickEventListener: OnClickEventListener? = null
    private var onActionListener: OnActionListener? = null
    private val maxCount = context.resources.getInteger(R.integer.private_album_num)
    private var dragFrom = -1
    private var dragTo = -1

    fun setOnItemClickListener(listener: OnClickEventListener) {
        onClickEventListener = listener
    }

    fun setOnActionListener(listener: OnActionListener) {
        onActionListener = listener
    }

    fun isPhoto(position: Int) = position in 0 until list.size

    override fun getItemCount() = if (list.size < maxCount) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_manage_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        if (isPhoto(position)) {
            holder.ivAdd.visibility = View.GONE
            Glide.with(context).load(list[position].url).centerCrop().into(holder.ivPhoto)
        } else {
            holder.ivAdd.visibility = View.VISIBLE
            Glide.with(context).clear(holder.ivPhoto)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onClickEventListener?.onItemClick(pos)
        }
    }

    /** One step of a drag, shown on screen only. */
    fun onItemDrag(fromPosition: Int, toPosition: Int) {
        if (dragFrom < 0) dragFrom = fromPosition
        dragTo = toPosition
        notifyItemMoved(fromPosition, toPosition)
    }

    /** The drag ended: the grid shows [list] again and a real move is reported. */
    fun onItemDrop() {
        val from = dragFrom
        val to = dragTo
        dragFrom = -1
        dragTo = -1
        notifyDataSetChanged()
        if (from >= 0 && from != to) onActionListener?.onItemMoved(from, to)
    }

    class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPhoto: ImageView = view.findViewById(R.id.iv_photo)
        val ivAdd: View = view.findViewById(R.id.iv_add)
    }
}
