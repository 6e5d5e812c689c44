package fragment

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.discover.fragment.LocationPermissionFragment
import data.CardDataManger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.page
import testsupport.startSpark
import testsupport.stopSpark
import testsupport.waitForPage
import testsupport.waitForBackend

@RunWith(RobolectricTestRunner::class)
class SparkFragmentTest {

    @After
    fun tearDown() = stopSpark()

    @Test
    fun withoutLocationTheReminderPageShowsAndItsButtonGoesOnToTheCards() {
        // remindedToday = false leaves the reminder flag unset, so the location permission page
        // comes before any loading.
        val spark = startSpark(remindedToday = false)
        val page = spark.waitForPage<LocationPermissionFragment>()
        page.requireView().findViewById<View>(com.ralrofen.discover.R.id.tv_location_later).performClick()
        spark.waitForPage<CardFragment>()
        // The "later" click must record the reminder as shown today, which is the flag startSpark
        // sets ahead of time in the other tests.
        assertTrue(showedToday("KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)"))
    }

    @Test
    fun stateZeroLoadsAndTheLikesMeUsersAreKept() {
        val spark = startSpark()
        assertTrue(spark.page is LoadingFragment)
        spark.waitForPage<CardFragment>()
        waitForBackend()
        // Only the set of ids is compared, so the order of likedMeList and any repeated entries
        // don't affect the result.
        assertEquals(setOf("1002", "1003", "1004"), CardDataManger.getInstance().likedMeList.map { it.userId }.toSet())
    }

    @Test
    fun aRecreatedViewShowsEachPageOnce() {
        val spark = startSpark()
        spark.waitForPage<CardFragment>()
        waitForBackend()
        val pages = mutableListOf<String>()
        // The callback is registered after the first load, so it records only the attachments
        // caused by the detach and attach below; false limits it to spark's direct child pages.
        spark.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                pages += f.javaClass.simpleName
            }
        }, false)
        // commitNow runs the detach and the attach at once, so spark's view is torn down and
        // rebuilt before waitForPage runs; a page attached twice would add a third entry.
        spark.parentFragmentManager.beginTransaction().detach(spark).commitNow()
        spark.parentFragmentManager.beginTransaction().attach(spark).commitNow()
        spark.waitForPage<CardFragment>()
        waitForBackend()
        assertEquals(listOf("LoadingFragment", "CardFragment"), pages)
    }
}
