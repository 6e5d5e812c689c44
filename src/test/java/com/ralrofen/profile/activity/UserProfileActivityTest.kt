/*
 * Exercises UserProfileActivity against the backend seeded with SEED. A profile can be opened by
 * user id, by a serialized list entry, or by an index into SearchListUserProfileManager's list.
 * Each test then checks what shows on screen and what reached the backend store. open() signs in,
 * builds the activity, waits for a new get_profile request in the backend log, and settles pending
 * requests and the main looper. click() runs the same settle after each tap. shownTexts skips
 * views that are not VISIBLE or have zero height, so collapsed sections count as absent rather
 * than empty.
 */
package com.ralrofen.profile.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.profile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testsupport.backend
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitForRequests
import testsupport.waitUntil
import java.time.Duration

/** Seed: me (1) blocked 3 and has a private photo; 2 has every section; 3 has none; 4 is hidden; 5 is gold; 6 hides;
 * 7 has only a private album. */
private val SEED = """{"reportItems": [{"key": 7, "value": "Asked for money"}, {"key": 9, "value": "Underage"}], "users": [
 {"userId": "1", "email": "me@x.com", "password": "pass1234", "username": "Tom", "gender": 2, "matchGender": 1,
  "blocks": ["3"], "privateAlbum": [{"attachId": "m1", "url": "{base}files/m1.png", "type": 2, "status": 1}]},
 {"userId": "2", "username": "Ann", "gender": 1, "matchGender": 2, "headline": "Hello there", "about": "I love gardens",
  "matchAbout": "Kind people", "hobby": 1, "smoke": 1, "drink": 1, "matchAge": {"min": 30, "max": 70}, "matchDistance": 50, "relation": 2,
  "perfectDate": [{"category": "Dinner", "place": "Cafe Blue", "content": "Tea and cake"}],
  "profileVideo": [{"coverUrl": "{base}files/v.png"}], "profileCommentNumber": 2,
  "lastProfileComment": [{"username": "Bob", "text": "Lovely person", "commentStatus": 1}],
  "photos": [{"attachId": "a1", "url": "{base}files/a1.png"}, {"attachId": "a2", "url": "{base}files/a2.png"}],
  "privateAlbum": [{"attachId": "a3", "url": "{base}files/a3.png", "status": 1}], "likes": ["5"]},
 {"userId": "3", "username": "Bea", "gender": 1, "photos": [{"attachId": "b1", "url": "{base}files/b1.png"}]},
 {"userId": "4", "username": "Cat", "gender": 1, "hidden": 1, "photos": [{"attachId": "c1", "url": "{base}files/c1.png"}]},
 {"userId": "5", "email": "gold@x.com", "password": "pass1234", "username": "Gil", "gender": 2, "isGold": true},
 {"userId": "6", "email": "hid@x.com", "password": "pass1234", "username": "Hal", "gender": 2, "hidden": 1,
  "privateAlbum": [{"attachId": "h1", "url": "{base}files/h1.png", "type": 2, "status": 1}]},
 {"userId": "7", "username": "Dee", "gender": 1, "privateAlbum": [{"attachId": "d1", "url": "{base}files/d1.png", "status": 1}]}
]}"""

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    /**
     * The controller is kept so a test can deliver newIntent to the same instance. Both fields are
     * replaced on every open call.
     */
    private lateinit var controller: ActivityController<UserProfileActivity>
    private lateinit var activity: UserProfileActivity

    @Before
    fun setUp() {
        startBackend(SEED)
        // The search list lives in a singleton, so it is cleared before each test. Otherwise an
        // index could resolve against entries set by an earlier test.
        SearchListUserProfileManager.getInstance().listUserEntities.value = null
    }

    @After
    fun tearDown() = stopBackend()

    /**
     * The email defaults to seeded user 1. Int extras go in as Int and every other value is cast
     * to String, so any other type throws ClassCastException.
     */
    private fun open(email: String = "me@x.com", vararg extras: Pair<String, Any>) {
        signIn(email, "pass1234")
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        // The log size before launch marks where this activity's requests begin, so a get_profile
        // logged by an earlier open in the same test is not counted.
        val served = backend!!.log.size
        controller = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup()
        activity = controller.get()
        // A new get_profile entry shows the activity has asked the backend before settle drains
        // the responses.
        waitUntil { backend!!.log.drop(served).any { it.startsWith("GET /v1/get_profile") } }
        settle()
    }

    private fun settle() {
        waitForRequests()
        // Idling 100 ms of main looper time lets posted UI updates and short delays run after the
        // responses land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun <V : View> view(id: Int): V = activity.findViewById(id)

    /** Waits for [condition] while the main looper's clock runs (row change animations end). */
    private fun until(condition: () -> Boolean) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    private fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** The texts that take room on the screen (rows of height 0 give none). */
    private fun shownTexts(v: View = activity.window.decorView): List<String> = when {
        // This check comes before the type checks, so a hidden or zero-height group hides all its
        // children, even children that are VISIBLE themselves.
        v.visibility != View.VISIBLE || v.height == 0 -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matching is by substring, ignoring case, so "liked you" also matches longer labels that
     * contain it.
     */
    private fun shows(text: String) = shownTexts().any { it.contains(text, ignoreCase = true) }

    private fun chooseInLatestList(index: Int) {
        // Assumes the newest dialog is an AlertDialog with a list. The index is passed both as
        // position and as id.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        settle()
    }

    /**
     * Reads user 1's block list straight from the backend store. It is empty when user 1 has no
     * entry.
     */
    private fun serverBlocks() = backend!!.store.blocks["1"].orEmpty()

    @Test
    fun openedByUserIdShowsPhotosAndEverySection() {
        // User 1 views user 2, who has every section, two public photos and a private album.
        open(extras = arrayOf("profile_user_id" to "2"))
        // two public photos and the locked private-album card
        assertEquals(3, view<ViewPager2>(R.id.vp_photos).adapter!!.itemCount)
        // Drink code 1 reads "Drinks socially" here and "Socially" in the option list.
        assertEquals("Socially", TypeConfig.instance.typeDrink.getValueByKey(1))
        // Each label is looked up as a substring of the shown texts, so formatted rows such as the
        // age range match by their displayed form.
        listOf("Ann", "Hello there", "Doesn't smoke", "Drinks socially", "Gardening", "I love gardens", "Kind people", "Cafe Blue",
            "Tea and cake", "Age 40 - 70", "50 miles", "Dating", "2 comments", "Lovely person").forEach {
            assertTrue("shows $it", shows(it))
        }
        // The recycler holds profile videos, and the seed gives user 2 exactly one.
        val videos = activity.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(1, videos.adapter!!.itemCount)
        // gold-only rows: a viewer who is not gold gets the upgrade row, not the liked-you banner
        assertFalse(shows("liked you"))
        assertTrue(view<View>(R.id.tv_user_profile_upgrade).isShown)
        click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptySectionsTakeNoRoomAndAGoldViewerSeesTheLikedBanner() {
        // User 5 is gold and user 3 has no sections, so the section headings must take no room.
        open("gold@x.com", "profile_user_id" to "3")
        assertTrue(shows("Bea"))
        assertFalse(shows(activity.getString(R.string.label_about_me)))
        assertFalse(shows(activity.getString(R.string.my_hobbies_and_interests)))
        assertFalse(shows(activity.getString(R.string.my_first_date_idea)))
        // finish only marks the first activity. open then signs in again, builds a new activity
        // and reassigns the fields to it.
        activity.finish()
        // In the seed, user 2's likes list holds 5, which is what the gold viewer's liked banner
        // reflects.
        open("gold@x.com", "profile_user_id" to "2")
        assertTrue(shows("She liked you"))
        assertFalse(view<View>(R.id.tv_user_profile_upgrade).isShown)
    }

    @Test
    fun openedByListEntityAndByIndexIntoTheSearchList() {
        val entity = ListUserEntity(userId = "2", username = "Ann")
        // The entity sets only id and name, so the about text must come from the fetched profile.
        open(extras = arrayOf("profile_list_user_entity" to JsonUtil.toJson(entity)))
        assertTrue(shows("I love gardens"))
        activity.finish()
        // Index 1 of this list is user 2, so the profile shown must be user 2's and not user 3's
        // at index 0.
        SearchListUserProfileManager.getInstance().listUserEntities.value =
            mutableListOf(ListUserEntity(userId = "3"), ListUserEntity(userId = "2"))
        open(extras = arrayOf("profile_in_list_index" to 1))
        assertTrue(shows("Kind people"))
    }

    @Test
    fun aNewIntentShowsItsUserEvenWithNoListEntryNorPublicPhotos() {
        open(extras = arrayOf("profile_list_user_entity" to JsonUtil.toJson(ListUserEntity(userId = "2", username = "Ann"))))
        assertEquals(3, view<ViewPager2>(R.id.vp_photos).adapter!!.itemCount)
        // newIntent reaches the same activity instance. The backend log started empty for this
        // test, so two get_profile entries mean the second load was made.
        controller.newIntent(Intent().putExtra("profile_user_id", "7"))
        waitUntil { backend!!.log.count { it.startsWith("GET /v1/get_profile") } == 2 }
        settle()
        assertTrue(shows("Dee"))
        // The second element of userInfo is expected to stay null after the new intent, which
        // carried only a user id.
        assertNull(ViewModelProvider(activity)[UserProfileViewModel::class.java].userInfo.value!!.second)
        // the locked private-album card alone
        assertEquals(1, view<ViewPager2>(R.id.vp_photos).adapter!!.itemCount)
    }

    @Test
    fun shareAndUnshareMyPrivateAlbum() {
        open(extras = arrayOf("profile_user_id" to "2"))
        // The label is a lambda, so every call reads the current text after a toggle.
        val label = { view<TextView>(R.id.tv_share_private_photos).text.toString() }
        assertEquals(activity.getString(R.string.share_private_photos), label())
        click(R.id.tv_share_private_photos)
        // Sharing puts user 2 in user 1's share set on the backend, and unsharing must leave that
        // set empty.
        until { label() == activity.getString(R.string.unshare_my_private_album) }
        assertTrue(backend!!.store.shares["1"]!!.contains("2"))
        click(R.id.tv_share_private_photos)
        until { backend!!.store.shares["1"]!!.isEmpty() }
    }

    @Test
    fun requestingThePrivateAlbumMarksTheLockedPhotoRequested() {
        open(extras = arrayOf("profile_user_id" to "2"))
        // Position 2 is the locked private-album card that follows the two public photos.
        val pager = view<ViewPager2>(R.id.vp_photos).apply { setCurrentItem(2, false) }
        settle()
        // The holder is looked up again on every call, so the button read after the click is the
        // one bound at position 2 at that moment.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView }
        val button = { page().findViewById<TextView>(R.id.tv_request_private_access) }
        assertEquals(activity.getString(R.string.request_access), button().text.toString())
        button().performClick()
        until { button().text.toString() == activity.getString(R.string.access_requested) }
        // The request is filed under the album owner, user 2, and holds the requester, user 1.
        assertTrue(backend!!.store.albumRequests["2"]!!.contains("1"))
    }

    @Test
    fun aHiddenViewerIsAskedToUnhideBeforeSharing() {
        // User 6 is hidden. Tapping share is expected to raise a dialog and leave user 6's shares
        // on the backend empty.
        open("hid@x.com", "profile_user_id" to "2")
        click(R.id.tv_share_private_photos)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(backend!!.store.shares["6"].isNullOrEmpty())
    }

    @Test
    fun unblockFromMore() {
        // User 3 is in user 1's seeded block list, so the block warning shows from the start.
        open(extras = arrayOf("profile_user_id" to "3"))
        assertTrue(view<View>(R.id.tv_block_warn).isShown)
        click(R.id.iv_more)
        // The first entry of the more menu is taken, and then the confirm dialog's positive button
        // is pressed. Success shows when the warning goes away and the server list drops user 3.
        chooseInLatestList(0)
        ShadowDialog.getLatestDialog().findViewById<View>(com.ralrofen.common.R.id.btPositive).performClick()
        until { !view<View>(R.id.tv_block_warn).isShown }
        assertFalse(serverBlocks().contains("3"))
    }

    @Test
    fun blockOrReportRowBlocksAndReports() {
        open(extras = arrayOf("profile_user_id" to "2"))
        // Entry 0 of this row blocks. The same row then offers entry 1, which leads to the report
        // reasons.
        click(R.id.group_block_report)
        chooseInLatestList(0)
        until { view<View>(R.id.tv_block_warn).isShown }
        assertTrue(serverBlocks().contains("2"))
        click(R.id.group_block_report)
        chooseInLatestList(1)
        val reasons = { (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter }
        // The reasons come up in a new list dialog. Waiting until its item 1 is no longer the
        // report entry tells the new list has replaced the menu.
        until { reasons().getItem(1) != activity.getString(R.string.report_user) }
        // The reasons are the seed's reportItems values, in seed order.
        assertEquals(listOf("Asked for money", "Underage"), (0 until reasons().count).map { reasons().getItem(it).toString() })
        // Index 1 picks the reason with key 9, so the report carries reportType 9 and that
        // reason's text as content.
        chooseInLatestList(1)
        until { backend!!.store.reports.isNotEmpty() }
        val report = backend!!.store.reports.single()
        assertEquals(listOf("2", "9", "Underage"), listOf("userId", "reportType", "content").map { report.get(it).asString })
    }

    @Test
    fun upgradeRowGoesToPaymentAndAHiddenUserHidesMore() {
        open(extras = arrayOf("profile_user_id" to "2"))
        click(R.id.tv_user_profile_upgrade)
        // The start may be recorded on the activity or on the application shadow, so both are
        // checked.
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals(MMPaymentActivity::class.java.name, started.component!!.className)
        activity.finish()
        // User 4 is hidden. The profile still shows, but the more button is not shown.
        open(extras = arrayOf("profile_user_id" to "4"))
        assertTrue(shows("Cat"))
        assertFalse(view<View>(R.id.iv_more).isShown)
    }
}
