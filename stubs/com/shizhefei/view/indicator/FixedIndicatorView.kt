// Stands in for the shizhefei ViewPagerIndicator library (not served from Maven Central): a small
// replacement with the members the app calls.
package com.shizhefei.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** Tabs of equal width side by side. */
class FixedIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Indicator {

    private var adapter: Indicator.IndicatorAdapter? = null
    private var transitionListener: Indicator.OnTransitionListener? = null
    private var selectListener: Indicator.OnItemSelectedListener? = null
    private var current = 0

    override val currentItem: Int get() = current

    init {
        orientation = HORIZONTAL
    }

    override fun setAdapter(adapter: Indicator.IndicatorAdapter) {
        this.adapter = adapter
        removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val view = adapter.getView(i, null, this)
            view.setOnClickListener {
                val pre = current
                setCurrentItem(i)
                selectListener?.onItemSelected(view, i, pre)
            }
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        current = current.coerceIn(0, (childCount - 1).coerceAtLeast(0))
        showSelection { if (it == current) 1f else 0f }
    }

    override fun setOnTransitionListener(listener: Indicator.OnTransitionListener) {
        transitionListener = listener
        showSelection { if (it == current) 1f else 0f }
    }

    override fun setOnItemSelectListener(listener: Indicator.OnItemSelectedListener) {
        selectListener = listener
    }

    override fun getItemView(position: Int): View? = getChildAt(position)

    override fun setCurrentItem(item: Int) {
        if (item < 0 || item >= childCount) return
        current = item
        showSelection { if (it == current) 1f else 0f }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        showSelection {
            when (it) {
                position -> 1f - positionOffset
                position + 1 -> positionOffset
                else -> 0f
            }
        }
    }

    private fun showSelection(percent: (Int) -> Float) {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isSelected = i == current
            transitionListener?.onTransition(view, i, percent(i))
        }
    }
}
