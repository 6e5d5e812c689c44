/*
 * Checks the router. Routes.group registers an Activity and a Fragment by path, then go either
 * starts the activity with extras and runs an arrival callback or returns a new fragment with its
 * arguments. A path with no registered target gives null.
 */
package com.ralrofen.common.router

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ralrofen.common.router.Routes.activity
import com.ralrofen.common.router.Routes.fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /**
     * Empty targets; only their class names and received extras matter.
     */
    class Screen : Activity()
    class Page : Fragment()

    @Test
    fun goOpensARegisteredActivityAndGivesARegisteredFragment() {
        Routes.group("routertest") {
            activity("/routertest/screen", Screen::class.java)
            fragment("/routertest/page", Page::class.java)
        }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        var arrived = false

        /**
         * Arguments are the path, the starting activity, an arrival callback and a builder that
         * adds extras.
         */
        go("/routertest/screen", from, { arrived = true }) { withString("who", "Ann") }
        /**
         * Robolectric records the started Intent instead of launching it, so its target and extras
         * can be read.
         */
        val started = shadowOf(from).nextStartedActivity
        assertEquals(Screen::class.java.name, started.component!!.className)
        assertEquals("Ann", started.getStringExtra("who"))
        assertTrue(arrived)

        /**
         * A fragment path returns a new instance with the builder's values as its arguments.
         */
        val page = "/routertest/page".go { withInt("index", 3) } as Page
        assertEquals(3, page.requireArguments().getInt("index"))
        // A path with no screen in this build goes nowhere.
        assertNull(go("/main/mainTab", from))
    }
}
