/*
 * Runs the search list screen under Robolectric against a local test backend seeded with 45 women
 * and 5 visitors, with a user signed in before each test. The tests cover paging, refresh and
 * upgrade cards, likes and passes, opening a profile, the profile pager's next-page load, the
 * viewed-me dialog, and how filters shape the search query. Each test opens the fragment in a host
 * activity and keeps the controller in host, so tearDown can close the page before the backend
 * stops. The tests poll with waitUntil or waitUntilAnimated rather than sleeping, because list
 * loads and refresh animations finish asynchronously.
 */
package com.ralrofen.discover.fragment

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import com.ralrofen.common.activity.FragmentHostActivity
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.FilterManager
import com.ralrofen.common.data.entity.FilterEntity
import com.ralrofen.common.event.SearchListEvent
import com.ralrofen.common.event.UpdateFilterEvent
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.discover.R
import com.ralrofen.discover.activity.FilterActivity
import com.ralrofen.discover.dialog.ViewedMeDialog
import com.ralrofen.libs.utils.EventBusHelper
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.backend
import testsupport.hostFragment
import testsupport.launch
import testsupport.seedWithWomen
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitForRequests
import testsupport.waitUntil
import testsupport.waitUntilAnimated

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Before
    fun setUp() {
        // 45 seeded women fill two full pages of 20, which the paging test needs to reach exactly
        // 40 distinct users after one load-more.
        startBackend(seedWithWomen(45, visitors = 5))
        // The backend store maps read later are keyed by "1001", which the assertions treat as the
        // signed-in user's id.
        signIn()
    }

    /**
     * Set each time a page is opened so tearDown can close it. searchStates opens several pages in
     * one test, so this holds only the last one.
     */
    private var host: ActivityController<FragmentHostActivity>? = null

    @After
    fun tearDown() {
        // Closing the page takes its observers of the shared search list with it.
        host?.pause()?.stop()?.destroy()
        stopBackend()
    }

    /**
     * Returns only once the first page has arrived, so callers can index dataList[0] straight
     * away.
     */
    private fun openSearch(): SearchFragment {
        val (controller, fragment) = hostFragment<SearchFragment>()
        host = controller
        waitUntil { fragment.dataList.isNotEmpty() }
        return fragment
    }

    /**
     * Scrolling binds the holder and idling the main looper runs the layout. The !! fails the test
     * if the position still has no laid-out holder.
     */
    private fun itemView(fragment: SearchFragment, position: Int): View {
        fragment.rvList.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.rvList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listPagesRefreshesAndShowsUpgradeCardsToMembersWhoAreNotGold() {
        val fragment = openSearch()
        // One page holds 20 users.
        assertEquals(20, fragment.dataList.size)
        // Every user on the first page must be gender 1 and aged 55 to 75.
        assertTrue(fragment.dataList.all { it.gender == 1 && it.age in 55..75 })
        val first = fragment.dataList[0]
        assertEquals("${first.username}, ${first.age}", itemView(fragment, 0).findViewById<TextView>(R.id.tv_name).text)
        // adapter.data is not dataList: the adapter puts an upgrade card with userId "-10" at
        // position 8, between the real users.
        assertEquals("-10", fragment.adapter.data[8].userId)
        assertEquals("See who likes you", itemView(fragment, 8).findViewById<TextView>(R.id.tv_upgrade_title).text)

        fragment.srlContent.autoLoadMore()
        waitUntilAnimated { fragment.dataList.size == 40 }
        // After the second page, 40 users and 3 cards sit in the adapter. The cards are 13 apart
        // (12 users plus the card), at positions 8, 21 and 34, with ids -10, -12 and -11.
        assertEquals(listOf("-10", "-12", "-11"), listOf(8, 21, 34).map { fragment.adapter.data[it].userId })
        // The two pages must not share any user.
        assertEquals(40, fragment.dataList.map { it.userId }.toSet().size)

        // Refresh is started only after the load-more animation has returned the layout to idle.
        waitUntilAnimated { fragment.srlContent.state == RefreshState.None }
        fragment.srlContent.autoRefresh()
        // Refresh resets pageNum to 1 and replaces the list with a fresh 20 rather than appending.
        waitUntilAnimated { fragment.pageNum == 1 && fragment.dataList.size == 20 }
        assertEquals(first.userId, fragment.dataList[0].userId)
    }

    @Test
    fun likeAndUnlikeReachTheServer() {
        val fragment = openSearch()
        val target = fragment.dataList[0].userId
        // The like button on row 0 must reach the server as a like from user 1001 and then show
        // the "Liked!" toast.
        itemView(fragment, 0).findViewById<View>(R.id.iv_like).performClick()
        waitUntil { backend!!.store.likes["1001"]?.containsKey(target) == true }
        waitUntil { ShadowToast.getTextOfLatestToast() == "Liked!" }

        val other = fragment.dataList[1].userId
        // A SearchListEvent with code 2 for a user must end up as a pass for that user in the
        // backend.
        EventBusHelper.post(SearchListEvent(2, other))
        waitUntil { backend!!.store.passes["1001"]?.containsKey(other) == true }
    }

    @Test
    fun tapOpensTheProfileAtItsIndex() {
        val fragment = openSearch()
        // Position 3 lies before the first upgrade card at 8, so the adapter position and the
        // index into the user list agree.
        itemView(fragment, 3).performClick()
        val activity = fragment.requireActivity()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.ralrofen.profile.activity.UserProfileActivity", intent.component?.className)
        // The extra carries the row's index in the list, with -1 meaning it is missing.
        assertEquals(3, intent.getIntExtra("profile_in_list_index", -1))
    }

    @Test
    fun theProfilePagerNearTheEndLoadsOneNextPageOnceTheViewIsBack() {
        val fragment = openSearch()
        // currentIndex is an observable on a shared singleton, which the fragment observes while
        // its view exists.
        val index = SearchListUserProfileManager.getInstance().currentIndex
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detaching the fragment drops its view and must remove every observer of the index.
        assertFalse(index.hasObservers())
        val searches = { backend!!.log.count { it.startsWith("GET /v1/search") } }
        val before = searches()
        // Re-attaching recreates the view, which issues a new search. waitForRequests then lets it
        // settle before counting.
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitUntil { searches() > before }
        waitForRequests()
        // Moving the pager through the last three of 20 positions must trigger a next-page load.
        listOf(17, 18, 19).forEach { index.value = it }
        waitUntil { fragment.dataList.size == 40 }
        waitForRequests()
        // The count rises by exactly two: one search on re-attach and one next page, even though
        // the index changed three times.
        assertEquals(before + 2, searches())
        // The manager outlives this test, so the index is put back to the start.
        index.value = 0
    }

    @Test
    fun viewedMeDialogShowsOnPauseUnlessTheFilterWasOpened() {
        // Waiting for exactly 20 users confirms that only the first page is in before load-more
        // starts.
        val (controller, fragment) = hostFragment<SearchFragment>()
        host = controller
        waitUntil { fragment.dataList.size == 20 }
        fragment.srlContent.autoLoadMore()
        waitUntilAnimated { fragment.dataList.size == 40 }
        waitForRequests()
        // A second page load is what leads to the request for the users who visited.
        assertTrue(backend!!.log.any { it.startsWith("GET /v1/visitedme_users") })

        fragment.requireView().findViewById<View>(R.id.vFilter).performClick()
        // Opening the filter screen before the pause suppresses the dialog for that pause.
        controller.pause()
        assertNull(ShadowDialog.getLatestDialog())

        // A plain resume and pause, without opening the filter, does show the dialog.
        controller.resume().pause()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ViewedMeDialog && dialog.isShowing)
        // The title count is the number of stored visits for 1001, capped at 9. For example, 5
        // visits show "5 people viewed you" and 12 would show 9.
        val viewers = backend!!.store.visits["1001"]!!.size.coerceAtMost(9)
        assertEquals("$viewers people viewed you", dialog.findViewById<TextView>(R.id.tv_viewed_title).text)
    }

    @Test
    fun filterScreenChangesTheResults() {
        val fragment = openSearch()
        fragment.requireView().findViewById<View>(R.id.vFilter).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        // FilterActivity is launched from the intent the fragment started, so it runs as the user
        // would reach it.
        val filter = launch(FilterActivity::class.java, started).get()
        filter.findViewById<EditText>(R.id.et_min_age).setText("72")
        filter.findViewById<Button>(R.id.btn_filter_apply).performClick()
        // Apply closes the filter screen and stores the new minimum age in FilterManager.
        assertTrue(filter.isFinishing)
        assertEquals(72, FilterManager.getInstance().getFilterEntity().minAge)

        waitUntilAnimated { fragment.dataList.isNotEmpty() && fragment.dataList.all { it.age >= 72 } }
        // The expected count comes straight from the backend store: women aged 72 up to the
        // default maximum of 75.
        val expected = backend!!.store.users.values.count { it["gender"].asInt == 1 && (it["age"]?.asInt ?: 0) in 72..75 }
        assertEquals(expected, fragment.dataList.size)

        // A filter nobody meets shows the empty state, which leads back to the filters.
        FilterManager.getInstance().setFilterEntity(FilterManager.getInstance().getFilterEntity().copy(minAge = 99))
        // The previous reload must have settled before the update event is posted.
        waitUntilAnimated { fragment.srlContent.state == RefreshState.None }
        // UpdateFilterEvent makes the fragment reload using the filter now held in FilterManager.
        EventBusHelper.post(UpdateFilterEvent())
        val empty = fragment.requireView().findViewById<View>(R.id.list_empty)
        waitUntilAnimated { empty.visibility == View.VISIBLE }
        assertEquals("No profiles found", empty.findViewById<TextView>(R.id.tv_empty_title).text)
        empty.findViewById<View>(R.id.btn_empty).performClick()
        // The empty state's button opens the filter screen.
        assertEquals(FilterActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component?.className)
    }

    /** Runs one first-page search with [filter] and gives the state ids of the users found. */
    private fun searchStates(filter: FilterEntity): Set<String> {
        // The filter is set before the page opens, so the first request already uses it.
        // openSearch waits for a non-empty list, so each filter passed here must match someone.
        FilterManager.getInstance().setFilterEntity(filter)
        return openSearch().dataList.map { it.location.stateId }.toSet()
    }

    @Test
    fun filterLocationRulesShapeTheQuery() {
        // State "5" is the region sent by the region search and omitted by the anywhere search.
        val base = FilterEntity(gender = 1, seeking = 2, minAge = 55, maxAge = 75, countryId = "1", stateId = "5")
        // A region search sends the region; anywhere blanks it.
        assertEquals(setOf("5"), searchStates(base.copy(locationType = BrowseLocationType.REGION)))
        assertTrue(searchStates(base.copy(locationType = BrowseLocationType.ANYWHERE)).containsAll(setOf("5", "33")))

        // Near me sends the coordinates and not the region.
        val app = RuntimeEnvironment.getApplication()
        // With fine location granted and GPS enabled, the near-me path sends coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val nearNewYork = base.copy(locationType = BrowseLocationType.CURRENT_LOCATION, latitude = 40.7, longitude = -74.0, distance = 5)
        // A 5-mile radius around these coordinates finds only users in state "33", not the
        // filter's region "5".
        assertEquals(setOf("33"), searchStates(nearNewYork))

        // Without location access near me falls back to the user's own region, and keeps it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With both location permissions denied and the region blanked, the search falls back to
        // the user's own region, "33".
        assertEquals(setOf("33"), searchStates(nearNewYork.copy(countryId = "", stateId = "")))
        // The fallback is written back to FilterManager as a region search with the user's country
        // and state filled in.
        val kept = FilterManager.getInstance().getFilterEntity()
        assertEquals(BrowseLocationType.REGION, kept.locationType)
        assertEquals("33", kept.stateId)
        assertFalse(kept.countryId.isEmpty())
    }

    @Test
    fun nearMeSearchesWithinTheSoughtDistanceOrTheOneChosenInTheFilter() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fix in Philadelphia: New York and Newark are about 80 miles away.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 39.95; longitude = -75.17; time = System.currentTimeMillis() })
        val fragment = openSearch()
        val empty = fragment.requireView().findViewById<View>(R.id.list_empty)
        // Opens the filter screen from the list, picks near me, optionally picks a radius by its
        // label, applies, and waits for the reload to finish.
        fun nearMe(distance: String?) {
            fragment.requireView().findViewById<View>(R.id.vFilter).performClick()
            val filter = launch(FilterActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).get()
            val distances = filter.findViewById<RadioGroup>(R.id.rg_distance)
            filter.findViewById<RadioButton>(R.id.rb_current_location).performClick()
            // The distance choices appear only once near me is selected.
            assertTrue(distances.isShown)
            distance?.let { d -> distances.children.first { (it as RadioButton).text == d }.performClick() }
            filter.findViewById<Button>(R.id.btn_filter_apply).performClick()
            waitUntilAnimated { fragment.srlContent.state == RefreshState.None && !fragment.srlContent.isRefreshing }
        }
        // The test user seeks within 50 miles, the filter's default.
        nearMe(null)
        // With no radius picked, the filter takes 50 miles.
        assertEquals(50, FilterManager.getInstance().getFilterEntity().distance)
        // 50 miles from Philadelphia reaches no seeded user, so the empty state shows.
        waitUntilAnimated { empty.visibility == View.VISIBLE }
        nearMe("100 miles")
        waitUntilAnimated { fragment.dataList.isNotEmpty() }
        // At 100 miles, users in states "31" and "33" are found.
        assertEquals(setOf("31", "33"), fragment.dataList.map { it.location.stateId }.toSet())
    }
}
