package com.ralrofen.common.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * Snaps a grid list page by page, a page being [rows] x [columns] items: a fling moves to the
 * next or previous page, a slow drag settles on the nearest page start.
 */
class GridPagerSnapHelper(rows: Int, columns: Int) : SnapHelper() {
    private val pageSize = (rows * columns).coerceAtLeast(1)

    private fun children(lm: RecyclerView.LayoutManager) = (0 until lm.childCount).mapNotNull { lm.getChildAt(it) }

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, target: View): IntArray = intArrayOf(
        if (lm.canScrollHorizontally()) lm.getDecoratedLeft(target) - lm.paddingLeft else 0,
        if (lm.canScrollVertically()) lm.getDecoratedTop(target) - lm.paddingTop else 0
    )

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? = children(lm)
        .filter { lm.getPosition(it) % pageSize == 0 }
        .minByOrNull { abs(lm.getDecoratedLeft(it) - lm.paddingLeft) + abs(lm.getDecoratedTop(it) - lm.paddingTop) }

    override fun findTargetSnapPosition(lm: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val first = children(lm).minOfOrNull { lm.getPosition(it) } ?: return RecyclerView.NO_POSITION
        val page = first / pageSize + if (velocityX + velocityY > 0) 1 else 0
        return (page * pageSize).coerceAtMost(lm.itemCount - 1)
    }
}
