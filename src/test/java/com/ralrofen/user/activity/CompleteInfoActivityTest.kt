/*
 * Drives CompleteInfoActivity under Robolectric against a local backend that each test starts and
 * signs in to, and that tearDown stops. The open helper builds and resumes the activity with the
 * key_from_register extra. The answer helper fills and submits whichever page the ViewPager2
 * shows, so calling it several times in a row steps through the pages in order. Results are read
 * from the backend's user store, UserManager's cached user, recorded FirebaseAnalytics events, the
 * window's global layout listeners and the latest toast.
 */
package com.ralrofen.user.activity

import android.content.Intent
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.manager.UserManager
import com.ralrofen.user.R
import com.ralrofen.user.fragment.CompleteAboutInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.s
import testsupport.backend
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class CompleteInfoActivityTest {

    @After
    fun tearDown() = stopBackend()

    /**
     * setup() takes the activity through creation and resume, so its pages and their views exist
     * before any test touches them; fromRegister is false unless a test passes true.
     */
    private fun open(fromRegister: Boolean = false) = Robolectric.buildActivity(CompleteInfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity::class.java)
            .putExtra("key_from_register", fromRegister)).setup().get()

    /** Types [text] on the current page and taps its Next. */
    private fun CompleteInfoActivity.answer(text: String) {
        // Indexes fragments by the pager's currentItem, so this relies on the fragments list being
        // in page order; requireView throws if that page has no view yet.
        val page = fragments[findViewById<ViewPager2>(R.id.viewPager).currentItem].requireView()
        page.findViewById<EditText>(R.id.input).setText(text)
        page.findViewById<Button>(R.id.next).performClick()
    }

    @Test
    fun threeStepsAreCheckedStepBackAndTheLastOneUpdatesTheProfile() {
        startBackend()
        signIn()
        // The recorded events are cleared first, so the counts below come only from opening this
        // activity.
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.apply { clear() }
        fun opened(page: String) = events.count { it.first == "Register_Information_${page}_Page_Open" }
        val activity = open()
        // Each page reports being opened when it shows, not while it waits off screen.
        assertEquals(listOf(1, 0, 0), listOf(opened("Headline"), opened("About_Me"), opened("About_My_Match")))
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val first = activity.fragments[0].requireView()
        assertEquals("Headline", first.findViewById<TextView>(R.id.tv_title).text.toString())
        // The input holds 11 characters, but the counter reads 5, so it counts the trimmed text;
        // Next stays disabled for that length.
        first.findViewById<EditText>(R.id.input).setText("   short   ")
        assertEquals("5/50", first.findViewById<TextView>(R.id.input_count).text.toString())
        assertFalse(first.findViewById<Button>(R.id.next).isEnabled)

        activity.answer("Gardener and grandfather")
        assertEquals(1, pager.currentItem)
        // The open event for the second page arrives after the pager moves, so the test waits for
        // it rather than asserting at once.
        waitUntil { opened("About_Me") == 1 }
        // Two back presses from the second page end on the first page with the activity still
        // open.
        activity.onBackPressed()
        activity.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)

        activity.answer("Gardener and grandfather")
        activity.answer("I grow tomatoes and read history books.")
        assertEquals(2, pager.currentItem)
        // The padded answer is stored trimmed, as the assertion on matchAbout below shows.
        activity.answer("  Someone who likes walking by the sea.  ")
        // The last step saves asynchronously, and finishing is the sign that it has completed.
        waitUntil { activity.isFinishing }

        // The store is read under its own lock and deep-copied, so server threads cannot change
        // the object while it is being asserted on.
        val stored = synchronized(backend!!.store) { backend!!.store.users["1001"]!!.deepCopy() }
        assertEquals("Gardener and grandfather", stored.s("headline"))
        assertEquals("I grow tomatoes and read history books.", stored.s("about"))
        assertEquals("Someone who likes walking by the sea.", stored.s("matchAbout"))
        // Besides the server, the signed-in user cached in UserManager also gets the new value.
        assertEquals("Someone who likes walking by the sea.", UserManager.instance.user!!.matchAbout)
    }

    /** The about pages' layout listeners on the window's observer. */
    private fun CompleteInfoActivity.pageListeners(): Int {
        val observer = window.decorView.viewTreeObserver
        // Reads ViewTreeObserver's private listener list and then its backing mData list by
        // reflection, because the public API cannot enumerate listeners.
        val list = ViewTreeObserver::class.java.getDeclaredField("mOnGlobalLayoutListeners").apply { isAccessible = true }.get(observer)
        val data = list.javaClass.getDeclaredField("mData").apply { isAccessible = true }.get(list) as List<*>
        // A class-name prefix match also counts the fragment's nested and anonymous classes, whose
        // names start with the fragment's name followed by '$'.
        return data.count { it!!.javaClass.name.startsWith(CompleteAboutInfoFragment::class.java.name) }
    }

    @Test
    fun aPageWhoseViewIsDestroyedLeavesNoLayoutListener() {
        startBackend()
        signIn()
        val activity = open()
        // One listener per page is expected while all three page views exist.
        assertEquals(3, activity.pageListeners())
        // Detaching the first page destroys its view, and the count falling to 2 shows its
        // listener went with it.
        activity.supportFragmentManager.beginTransaction().detach(activity.fragments[0]).commitNow()
        assertEquals(2, activity.pageListeners())
    }

    @Test
    fun fromRegisteringTheLastStepGoesToTheMainTab() {
        startBackend()
        signIn()
        val activity = open(fromRegister = true)
        activity.answer("Gardener and grandfather")
        activity.answer("I grow tomatoes and read history books.")
        activity.answer("Someone who likes walking by the sea.")
        // With fromRegister true, the last step gives a toast that carries the main-tab route
        // path, and the test waits for that toast.
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("/main/mainTab") == true }
        // The main tab is not part of this app, so the page stays.
        assertTrue(!activity.isFinishing)
    }
}
