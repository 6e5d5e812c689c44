/*
 * Lets the user reorder the photo cells of a ManagePhotoAdapter grid by long-press drag in any of
 * four directions, with swiping off. getMovementFlags, canDropOver and onMove each ask
 * adapter.isPhoto, so a position it rejects can neither be picked up nor be dropped on. Each step
 * of a drag goes to adapter.onItemDrag(from, to), and once the drag ends adapter.onItemDrop runs
 * on a later main-loop turn.
 */
package com.ralrofen.user.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.user.adapter.ManagePhotoAdapter

/** Long-press drag of the photo cells of a [ManagePhotoAdapter] grid; the add cell neither moves nor takes a drop. */
class ManagePhotoItemTouchHelperCallback(private val adapter: ManagePhotoAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A flags value of 0 gives the holder no drag and no swipe directions, so ItemTouchHelper
        // never starts a drag on it.
        if (!adapter.isPhoto(viewHolder.bindingAdapterPosition)) return 0
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder,
                             target: RecyclerView.ViewHolder) = adapter.isPhoto(target.bindingAdapterPosition)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Positions are read again at each step because earlier moves in the same drag have
        // shifted them. Returning false reports that nothing moved, so ItemTouchHelper does not
        // treat it as a move.
        if (!adapter.isPhoto(from) || !adapter.isPhoto(to)) return false
        adapter.onItemDrag(from, to)
        return true
    }

    /**
     * Nothing to do: the movement flags hold no swipe directions and isItemViewSwipeEnabled
     * returns false.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled() = true

    override fun isItemViewSwipeEnabled() = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The base class resets the dragged view's drag translation and elevation before the drop
        // is reported.
        super.clearView(recyclerView, viewHolder)
        // Posted: clearView may come while the RecyclerView lays out.
        recyclerView.post { adapter.onItemDrop() }
    }
}
