/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule. onMeasure sizes
 * the layout from the widest row and the summed row heights. onLayout then places each child
 * inside its margins, using the sizes measured in the first pass. The wrapping tests in the two
 * passes have to stay in step, or children are placed outside the measured size. The layout-params
 * overrides give every child MarginLayoutParams, which both passes cast to.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not fit the width.
 * Children keep their margins; a child added without layout params gets wrap_content.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // With an UNSPECIFIED width nothing wraps, so all children are measured as one row.
        val unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The x > 0 test puts a child wider than the row on a row of its own instead of
            // leaving an empty row before it. Example: with maxWidth 300 and children 120 wide,
            // the third child starts row two at x 0.
            if (x > 0 && !unlimited && x + w > maxWidth) {
                y += rowHeight
                x = 0
                rowHeight = 0
            }
            x += w
            rowHeight = maxOf(rowHeight, h)
            widest = maxOf(widest, x)
        }
        // resolveSize keeps the wanted size within an AT_MOST limit and takes an EXACTLY size as
        // given.
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // This is the same test as in onMeasure, with x offset by paddingLeft.
            if (x > paddingLeft && x + w > maxRight) {
                y += rowHeight
                x = paddingLeft
                rowHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            // A row is as tall as its tallest child, margins included, which matches the measure
            // pass.
            rowHeight = maxOf(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    /**
     * Foreign params are converted while keeping their width and height, so the MarginLayoutParams
     * cast in both passes holds.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        if (p == null) generateDefaultLayoutParams() else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
}
