/*
 * Checks the guest discovery screens against a local test backend that is started and stopped
 * around each test. The list test waits for WanderAroundFragment to load, compares its users with
 * the backend's store and opens a card. The card test launches the profile activity with a user
 * given as JSON, then drags the card down until it closes. Every like, wink or join action is
 * expected to ask the guest to register.
 */
package com.ralrofen.discover.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.CustomActionDialog
import com.ralrofen.discover.R
import com.ralrofen.discover.fragment.WanderAroundFragment
import com.ralrofen.libs.utils.json.JsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.backend
import testsupport.launch
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WanderAroundActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackend()
    }

    @After
    fun tearDown() = stopBackend()

    /**
     * A guest intent: gender 2 and match gender 1 are sent as extras in place of a signed-in user.
     */
    private fun guestIntent(type: Class<*>) = Intent(app, type).putExtra("user[gender]", 2).putExtra("user[matchGender]", 1)

    @Test
    fun guestSeesPromoUsersOpensOneAndIsAskedToRegister() {
        val activity = launch(WanderAroundActivity::class.java, guestIntent(WanderAroundActivity::class.java)).get()
        lateinit var fragment: WanderAroundFragment
        // Polls until the fragment is added and its list is loaded; it returns false while the
        // fragment is not there yet.
        waitUntil {
            fragment = activity.supportFragmentManager.fragments.firstOrNull { it is WanderAroundFragment } as? WanderAroundFragment
                ?: return@waitUntil false
            fragment.dataList.isNotEmpty()
        }
        // The list must hold exactly the stored users with gender 1.
        val women = backend!!.store.users.values.count { it["gender"].asInt == 1 }
        assertEquals(women, fragment.dataList.size)
        assertTrue(fragment.dataList.all { it.gender == 1 })
        // The guest list allows no refresh or loading more.
        assertFalse(fragment.canRefreshOrLoadMore)

        val item = fragment.rvList.findViewHolderForAdapterPosition(0)!!.itemView
        item.performClick()
        // The card click starts the profile activity with the match gender and the clicked user as
        // JSON.
        val card = shadowOf(activity).nextStartedActivity
        assertEquals(WanderAroundUserProfileActivity::class.java.name, card.component?.className)
        assertEquals(1, card.getIntExtra("user[matchGender]", 0))
        val shown = JsonUtil.fromJson(card.getStringExtra("profile_list_user_entity"), ListUserEntity::class.java)
        assertEquals(fragment.dataList[0].userId, shown.userId)

        // A like from a guest opens the register dialog.
        item.findViewById<View>(R.id.iv_like).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CustomActionDialog)

        activity.findViewById<View>(R.id.join_now).performClick()
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "Register_Wander_Around_Join_Touch" })
    }

    /**
     * Collects the text of every TextView under the view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each event is at the view's horizontal centre with down time and event time 0. It is
     * recycled after dispatch, and the looper is idled so posted work runs.
     */
    private fun drag(view: View, type: Int, y: Float) {
        val event = MotionEvent.obtain(0, 0, type, view.width / 2f, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun profileCardDragsDownToCloseAndActionsAskToRegister() {
        val user = ListUserEntity(userId = "1003", username = "Linda Harris")
        val intent = guestIntent(WanderAroundUserProfileActivity::class.java)
            .putExtra("profile_list_user_entity", JsonUtil.toJson(user))
        val activity = launch(WanderAroundUserProfileActivity::class.java, intent).get()
        // Idles for a second so the hosted fragment and its content settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val hosted = activity.supportFragmentManager.fragments.single()
        // The hosted fragment's arguments carry the same JSON, found by the quoted user id.
        assertTrue(hosted.requireArguments().getString("profile_list_user_entity")!!.contains("\"1003\""))
        // The background starts at 0.8 alpha.
        assertEquals(0.8f, activity.vBg.alpha, 0.01f)
        assertTrue(texts(activity.cvContent).any { it.contains("Linda Harris", ignoreCase = true) })

        activity.ivWink.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CustomActionDialog && dialog.isShowing)
        dialog.dismiss()

        val drag = activity.dragView
        // The drag starts 10 px inside the top of the card.
        val top = activity.cvContent.y + 10
        drag(drag, MotionEvent.ACTION_DOWN, top)
        drag(drag, MotionEvent.ACTION_MOVE, top + 40)
        // After the first 40 px, a further half of the drag view's height lowers the background to
        // about 0.3, and the like button moves with the card.
        drag(drag, MotionEvent.ACTION_MOVE, top + 40 + drag.height * 0.5f)
        assertEquals(0.3f, activity.vBg.alpha, 0.02f)
        assertEquals(activity.cvContent.translationY, activity.ivLike.translationY, 1f)
        // At 0.9 of the height the background is fully clear.
        drag(drag, MotionEvent.ACTION_MOVE, top + 40 + drag.height * 0.9f)
        assertEquals(0f, activity.vBg.alpha, 0f)
        // Releasing that far down closes the screen once its animation runs during the next second
        // of idling.
        drag(drag, MotionEvent.ACTION_UP, top + 40 + drag.height * 0.9f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
    }
}
