/*
 * Checks DownArrowItem, a row with a title, a value text, a gold icon and an arrow. The XML
 * attributes set its initial title, hint and icon, and its setters change them later.
 * hideArrowIcon also switches the value's text colour between two theme colours.
 */
package com.ralrofen.common.widget

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrofen.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownArrowItemTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun attributesFillTheRowAndTheArrowStateSetsTheValueColour() {
        // Robolectric builds the attribute set from strings, and "true" is read as a boolean for
        // da_showGold.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.da_title_text, "Height")
            .addAttribute(R.attr.da_hint_text, "Choose")
            .addAttribute(R.attr.da_showGold, "true")
            .build()
        val item = DownArrowItem(activity, attrs)
        // The value view is arrow_title; da_hint_text becomes its hint, not its text.
        val value = item.findViewById<TextView>(R.id.arrow_title)
        assertEquals("Height", item.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Choose", value.hint.toString())
        // da_showGold true makes the icon visible.
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.icon).visibility)

        item.setArrowTitle("170 cm")
        item.setTitle("Size")
        // needGold(false) sets the icon to GONE, not INVISIBLE.
        item.needGold(false)
        assertEquals("170 cm", value.text.toString())
        assertEquals("Size", item.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, item.findViewById<View>(R.id.icon).visibility)

        // The arrow becomes INVISIBLE, so it keeps its space, and the value turns to the sub-theme
        // colour; false brings back the arrow and the theme colour.
        item.hideArrowIcon(true)
        assertEquals(View.INVISIBLE, item.findViewById<View>(R.id.arrow).visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.text_sub_theme), value.currentTextColor)
        item.hideArrowIcon(false)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.arrow).visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.text_theme), value.currentTextColor)
    }
}
