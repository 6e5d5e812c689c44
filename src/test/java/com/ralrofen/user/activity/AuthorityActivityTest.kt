/*
 * Checks AuthorityActivity, the membership status page, for a gold member, an expired member and a
 * failed load. Each test starts the backend and signs in before building the activity. The status
 * text comes from the backend answer, and each test waits for that text before reading anything
 * else. The expected length of the privilege list depends on the user's gender.
 */
package com.ralrofen.user.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.net.ApiService
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.user.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class AuthorityActivityTest {

    @After
    fun tearDown() = stopBackend()

    private fun open() = Robolectric.buildActivity(AuthorityActivity::class.java).setup().get()

    /**
     * Reads a TextView's text as a String for the assertions.
     */
    private fun AuthorityActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun goldMemberSeesActiveSinceDateAndTheFilteredPrivileges() {
        val server = startBackend()
        // The seeded user's start date is changed while holding the store's lock, so the edit does
        // not interleave with other code locking the same store.
        synchronized(server.store) { server.store.users["1002"]!!.addProperty("paymentStartDate", "1735732800") }
        signIn("gold@example.com", "gold1234")
        val activity = open()
        // The Since line below is formatted from the paymentStartDate string set above.
        waitUntil { activity.text(R.id.tvUserUpgradeStatus) == "Active" }

        assertEquals("Grace Miller", activity.text(R.id.tvInfo))
        assertEquals("Since Jan 01, 2025", activity.text(R.id.tvTime))
        // An active member is shown no action button.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvActionBtn).visibility)
        // 7 privileges; video chat is off (need_video_chat) and the certified one is hidden for a woman.
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.rv_gold).adapter!!.itemCount)
    }

    @Test
    fun expiredMemberReactivatesThroughTheUpgradePage() {
        startBackend()
        signIn()
        val activity = open()
        waitUntil { activity.text(R.id.tvUserUpgradeStatus) == "Expired" }
        // A man sees the certified privilege.
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.rv_gold).adapter!!.itemCount)

        activity.findViewById<View>(R.id.tvActionBtn).performClick()
        assertEquals(MMPaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndATapLoadsAgain() {
        val server = startBackend()
        signIn()
        // Points the client at an address that serves nothing, so the first load fails.
        ApiService.setBaseUrl("http://127.0.0.1:9/")
        val activity = open()
        // The overlay's error child is picked by its text rather than by an id.
        val error = activity.findViewById<View>(R.id.dataLoading).let { v ->
            (v as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
                .first { it is TextView && it.text == activity.getString(R.string.data_loading_error) }
        }
        waitUntil { error.visibility == View.VISIBLE }

        // The base URL is restored before the tap, so the retry reaches the backend and the
        // overlay hides.
        ApiService.setBaseUrl(server.url)
        error.performClick()
        waitUntil { activity.text(R.id.tvUserUpgradeStatus) == "Expired" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dataLoading).visibility)
    }
}
