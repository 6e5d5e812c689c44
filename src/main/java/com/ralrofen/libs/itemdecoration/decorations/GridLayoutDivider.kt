/*
 * An ItemDecoration for vertical GridLayoutManager lists that spaces cells through getItemOffsets
 * and, when built with a drawable, paints that drawable into the same gaps in onDraw. Instances
 * come only from the Builder.
 */
package com.ralrofen.libs.itemdecoration.decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.libs.BaseApplication

/**
 * Even gaps between the cells of a GridLayoutManager (vertical): [thickness] between rows,
 * [sideThickness] between columns, optionally also at the left/right edges and below the last row.
 * With a drawable, the gaps are its intrinsic size and it is drawn in them.
 */
class GridLayoutDivider private constructor(
    private val thickness: Int,
    private val sideThickness: Int,
    private val lrEdges: Boolean,
    private val bottomEdge: Boolean,
    private val drawable: Drawable?
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Other layout managers, and views with no adapter position, get no offsets.
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lookup = manager.spanSizeLookup
        val start = lookup.getSpanIndex(position, spanCount)
        val end = start + lookup.getSpanSize(position)
        val s = sideThickness
        // Splits the column gap so every cell loses the same width. With spanCount 3 and s 30,
        // edges on gives lefts 30, 20, 10 and rights 10, 20, 30, so every gap is 30; edges off
        // gives lefts 0, 10, 20 and rights 20, 10, 0. A cell spanning several columns uses its
        // start and end spans.
        if (lrEdges) {
            outRect.left = s - start * s / spanCount
            outRect.right = end * s / spanCount
        } else {
            outRect.left = start * s / spanCount
            outRect.right = s - end * s / spanCount
        }
        val row = lookup.getSpanGroupIndex(position, spanCount)
        val itemCount = state.itemCount
        // The last row is the span group of the final item; with no items, no row counts as last.
        val lastRow = itemCount > 0 && row == lookup.getSpanGroupIndex(itemCount - 1, spanCount)
        // Row gaps come from the top of every row except the first.
        outRect.top = if (row > 0) thickness else 0
        outRect.bottom = if (lastRow && bottomEdge) thickness else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        val rect = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // These bounds include the item offsets, so the strips between them and the child are
            // exactly the gaps. Empty strips are skipped, and drawing in onDraw puts the drawable
            // under the items.
            parent.getDecoratedBoundsWithMargins(child, rect)
            // Each of the four gaps around the child.
            listOf(
                Rect(rect.left, rect.top, child.left, rect.bottom),
                Rect(child.right, rect.top, rect.right, rect.bottom),
                Rect(child.left, rect.top, child.right, child.top),
                Rect(child.left, child.bottom, child.right, rect.bottom)
            ).filter { !it.isEmpty }.forEach {
                d.bounds = it
                d.draw(c)
            }
        }
    }

    class Builder {
        private var thickness = 0
        private var sideThickness = 0
        private var lrEdges = false
        private var bottomEdge = false
        private var drawable: Drawable? = null

        fun setDividerThickness(px: Int) = apply { thickness = px }
        fun setSideDividerThickness(px: Int) = apply { sideThickness = px }
        fun drawLREdgesDivider(draw: Boolean) = apply { lrEdges = draw }
        fun drawBottomEdgeDivider(draw: Boolean) = apply { bottomEdge = draw }

        /** Draws [res] in the gaps; its intrinsic height and width set the gaps. */
        fun drawable(@DrawableRes res: Int) = apply {
            // Overrides any thickness set earlier, and later setters override it in turn. An
            // intrinsic size of -1 (no intrinsic size) becomes 0. If the drawable fails to load,
            // nothing is drawn and the thicknesses keep their earlier values.
            drawable = ContextCompat.getDrawable(BaseApplication.gContext, res)?.also {
                thickness = it.intrinsicHeight.coerceAtLeast(0)
                sideThickness = it.intrinsicWidth.coerceAtLeast(0)
            }
        }

        fun build() = GridLayoutDivider(thickness, sideThickness, lrEdges, bottomEdge, drawable)
    }
}
