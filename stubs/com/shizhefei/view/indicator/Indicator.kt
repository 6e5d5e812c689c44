// Stands in for the shizhefei ViewPagerIndicator library (not served from Maven Central): a small
// replacement with the members the app calls.
package com.shizhefei.view.indicator

import android.view.View
import android.view.ViewGroup

/** A row of tab views, one per adapter item, one of them selected. */
interface Indicator {

    abstract class IndicatorAdapter {
        abstract fun getCount(): Int
        abstract fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    }

    /** Tells how selected (0..1) the tab at [position] is, while paging or after a change. */
    fun interface OnTransitionListener {
        fun onTransition(view: View, position: Int, selectPercent: Float)
    }

    /** A tap on a tab: [select] is the tapped tab, [preSelect] the one selected before. */
    fun interface OnItemSelectedListener {
        fun onItemSelected(selectItemView: View, select: Int, preSelect: Int)
    }

    val currentItem: Int

    fun setAdapter(adapter: IndicatorAdapter)
    fun setOnTransitionListener(listener: OnTransitionListener)
    fun setOnItemSelectListener(listener: OnItemSelectedListener)
    fun getItemView(position: Int): View?
    fun setCurrentItem(item: Int)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
}
