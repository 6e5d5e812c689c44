/*
 * An ItemDecoration that adds space after each item along the list's axis, and before the first
 * item only on request. Instances come only from the Builder.
 */
package com.ralrofen.libs.itemdecoration.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of [thickness] between the items of a linear list, optionally also before the first and
 * after the last item. [orientation] is RecyclerView.VERTICAL (default) or HORIZONTAL.
 */
class LinearLayoutDivider private constructor(
    private val thickness: Int,
    private val orientation: Int,
    private val first: Boolean,
    private val last: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // The gap between two items is the first item's after space, so each gap is one thickness.
        // With 3 items, positions 0 and 1 get an after gap, and position 2 gets one only with
        // drawLastDivider.
        val before = if (position == 0 && first) thickness else 0
        val after = if (position < state.itemCount - 1 || last) thickness else 0
        // Any orientation other than HORIZONTAL is laid out as vertical.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }

    class Builder {
        private var thickness = 0
        private var orientation = RecyclerView.VERTICAL
        private var first = false
        private var last = false

        fun setDividerThickness(px: Int) = apply { thickness = px }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun drawFirstDivider(draw: Boolean) = apply { first = draw }
        fun drawLastDivider(draw: Boolean) = apply { last = draw }
        fun build() = LinearLayoutDivider(thickness, orientation, first, last)
    }
}
