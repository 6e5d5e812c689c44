/*
 * Checks ExpandableView's folding of long text. The view is attached to an Activity so it can lay
 * out. Whether "more" shows is decided after layout, so the main looper is idled after each
 * change. The tests cover folding, unfolding and folding again, short text, a view with the more
 * link turned off, and empty text.
 */
package com.ralrofen.common.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ralrofen.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpandableViewTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as content, so the view is measured and laid out.
     */
    private val view = ExpandableView(activity).also { activity.setContentView(it) }
    private val content get() = view.findViewById<TextView>(R.id.content)
    private val more get() = view.findViewById<TextView>(R.id.tvMore)

    /**
     * Runs the tasks posted to the main looper, which is where the fold decision is made.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun longTextFoldsAndMoreUnfoldsIt() {
        // setMaxLines returns the view, so the calls chain; 8 lines against a limit of 3 must
        // fold.
        view.setMaxLines(3).setText((1..8).joinToString("\n") { "line $it" })
        idle()
        assertEquals(View.VISIBLE, more.visibility)
        assertEquals("more >>", more.text.toString())
        assertEquals(3, content.maxLines)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_gradient).visibility)

        // Unfolding lifts maxLines to Int.MAX_VALUE and hides the gradient.
        more.performClick()
        idle()
        assertEquals("less <<", more.text.toString())
        assertEquals(Int.MAX_VALUE, content.maxLines)
        assertEquals(View.GONE, view.findViewById<View>(R.id.view_gradient).visibility)

        more.performClick()
        idle()
        assertEquals("more >>", more.text.toString())
        assertEquals(3, content.maxLines)
    }

    @Test
    fun shortTextOrNoMoreShowsItAllAndEmptyHidesIt() {
        // One line fits within the limit, so the link stays hidden.
        view.setText("one line")
        idle()
        assertEquals(View.GONE, more.visibility)
        assertEquals("one line", content.text.toString())

        // With setNeedMore(false), all ten lines show with no link.
        view.setNeedMore(false).setText((1..10).joinToString("\n") { "line $it" })
        idle()
        assertEquals(View.GONE, more.visibility)
        assertEquals(Int.MAX_VALUE, content.maxLines)

        // Empty text hides the content at once, with no idle needed.
        view.setText("")
        assertEquals(View.GONE, content.visibility)
    }
}
