/*
 * Checks that bindTitle2Indicator keeps a FixedIndicatorView and a ViewPager2 in step in both
 * directions. The test lays out both views in one Activity, binds three titles to three minimal
 * fragments and reads the tab TextViews by id. A tab click is checked right away. A pager move is
 * awaited, because the indicator follows it later. Tab colours come from two theme colours, and
 * tab text sizes are checked in sp.
 */
package com.ralrofen.common.extend

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.ralrofen.libs.BaseFragment
import com.shizhefei.view.indicator.FixedIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class ViewPager2ExtTest {
    /**
     * Inflates an existing layout, so the pager has real fragment views to host.
     */
    class Page : BaseFragment() {
        override fun getLayoutResId() = R.layout.view_expandable
    }

    @Test
    fun tabsAndPagesFollowEachOther() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val indicator = FixedIndicatorView(activity)
        val pager = ViewPager2(activity)
        // The indicator gets a fixed height and the pager gets the rest by weight, so pages have a
        // size and can attach.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(indicator, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100))
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        val pages = listOf(Page(), Page(), Page())
        pager.bindTitle2Indicator(
            indicator, listOf("One", "Two", "Three"), pages, activity.supportFragmentManager, activity.lifecycle,
            selectedTextSize = 16, unSelectedTextSize = 12
        )
        val selected = ContextCompat.getColor(activity, R.color.text_theme)
        val unselected = ContextCompat.getColor(activity, R.color.text_sub_theme)
        // Each indicator item holds a TextView with id tvIndicator, which carries the title,
        // colour and size.
        fun tab(i: Int) = indicator.getItemView(i)!!.findViewById<TextView>(R.id.tvIndicator)

        assertEquals(3, indicator.childCount)
        assertEquals("Two", tab(1).text.toString())
        assertEquals(selected, tab(0).currentTextColor)
        assertEquals(unselected, tab(1).currentTextColor)
        // Waits for the first page's view, so the adapter is attached before any tab is clicked.
        waitUntil { pages[0].view != null }

        // A tab click moves the pager at once, with no wait.
        indicator.getItemView(2)!!.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(selected, tab(2).currentTextColor)
        assertEquals(unselected, tab(0).currentTextColor)

        pager.setCurrentItem(1, false)
        // From pager to indicator the change is asynchronous, so the test polls for it.
        waitUntil { indicator.currentItem == 1 }
        assertEquals(selected, tab(1).currentTextColor)
        // textSize is in pixels; dividing by scaledDensity turns it back into sp, giving 16 for
        // the selected tab and 12 for the others.
        assertEquals(16f, tab(1).textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(12f, tab(2).textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)
    }
}
