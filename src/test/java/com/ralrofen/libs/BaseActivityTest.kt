/*
 * Checks BaseActivity through two small subclasses: one with a layout that records the order of
 * its hooks and binds a view with bind, and one that returns 0 as its layout id. Further tests
 * cover the toolbar being placed above the content on first use, and the loading dialog that
 * withLoading shows while a stream is running.
 */
package com.ralrofen.libs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class LayoutActivity : BaseActivity() {
        val steps = ArrayList<String>()
        /**
         * bind looks the view up lazily, so it works only after the layout is set, as it is in
         * initView.
         */
        val title: TextView by bind(R.id.tv_title)
        override fun initBeforeSetContent() {
            // Records whether the title view exists yet. The test expects false, because this hook
            // runs before the layout is set.
            steps += "before:" + (findViewById<View>(R.id.tv_title) != null)
        }
        override fun getLayoutId() = R.layout.dialog_custom_action
        override fun initView() {
            steps += "initView"
            title.text = "hello"
        }
    }

    class NoLayoutActivity : BaseActivity() {
        var initialised = false
        /**
         * A layout id of 0 means no content view is set, yet initView must still run.
         */
        override fun getLayoutId() = 0
        override fun initView() {
            initialised = true
        }
    }

    @Test
    fun layoutIsSetBetweenTheHooksAndBindFindsViews() {
        val activity = Robolectric.buildActivity(LayoutActivity::class.java).setup().get()
        assertEquals(listOf("before:false", "initView"), activity.steps)
        assertEquals("hello", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // currentActivity on the application must point at the newly created activity.
        assertTrue(BaseApplication.gContext.currentActivity() === activity)
    }

    @Test
    fun noLayoutLeavesContentEmptyAndStillInitialises() {
        val activity = Robolectric.buildActivity(NoLayoutActivity::class.java).setup().get()
        assertTrue(activity.initialised)
        assertEquals(0, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
    }

    @Test
    fun toolbarAppearsAboveTheContentOnFirstUse() {
        val activity = Robolectric.buildActivity(LayoutActivity::class.java).setup().get()
        // The first use of toolbar wraps the content in a column, with the toolbar at index 0 and
        // the original layout at index 1.
        activity.toolbar.center("Title")
        val column = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(column.getChildAt(0) === activity.toolbar)
        assertTrue(column.getChildAt(1).findViewById<View>(R.id.tv_title) != null)
    }

    @Test
    fun withLoadingShowsWhileTheStreamRuns() {
        val activity = Robolectric.buildActivity(NoLayoutActivity::class.java).setup().get()
        val source = PublishProcessor.create<Int>()
        val received = ArrayList<Int>()
        // The dialog shows as soon as the stream is subscribed and hides when it completes, while
        // items still pass through to the subscriber.
        source.compose(activity.withLoading()).subscribe { received += it }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        source.onNext(1)
        source.onComplete()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf(1), received)
    }
}
