/*
 * Tests the Spark card page. startSpark signs in against the backend and returns the host, and
 * waitForPage waits until the given fragment is shown. sparkSeed edits the seed data, and the ids
 * passed to it drop those users from it. Tests act through the card buttons, through drag on the
 * deck and through direct calls into the fragment or its SparkViewModel. They then check the
 * backend store, recorded activity starts and the latest dialog. stopSpark runs after each test.
 */
package fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.dialog.WinkLimitDialog
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.router.CompPayment
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.profile.activity.UserProfileActivity
import com.ralrofen.spark.R
import model.SparkViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.backend
import testsupport.deck
import testsupport.drag
import testsupport.idleFor
import testsupport.sparkSeed
import testsupport.startSpark
import testsupport.stopSpark
import testsupport.topName
import testsupport.user
import testsupport.waitForPage
import testsupport.waitForBackend
import testsupport.waitFrames

@RunWith(RobolectricTestRunner::class)
class CardFragmentTest {

    @After
    fun tearDown() = stopSpark()

    private fun CardFragment.find(id: Int): View = requireView().findViewById(id)

    /**
     * Robolectric records activity starts on the application, and nextStartedActivity takes the
     * next one.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theSeedsUserShowsAndASwipeRightLikesHer() {
        val cards = startSpark().waitForPage<CardFragment>()
        assertEquals("SUSAN CLARK", cards.topName())
        // A drag of 200 to the right counts as a swipe right, which likes the top card; a drag of
        // 0 counts as a tap.
        drag(cards.deck, 200f)
        // The like is sent asynchronously, so the test waits for the backend before checking the
        // store.
        waitForBackend()
        assertTrue(backend!!.store.liked("1001", "1005"))
    }

    @Test
    fun theLikesMeCardComesLastWithTheirAvatarsAndCount() {
        val cards = startSpark().waitForPage<CardFragment>()
        cards.find(R.id.ivDislike).performClick()
        idleFor(500)
        // After the only user card is passed, the action bar stays visible and the deck's last
        // child is the likes-me card.
        assertEquals(View.VISIBLE, cards.find(R.id.vAction).visibility)
        val likesMe = cards.deck.getChildAt(cards.deck.childCount - 1).findViewById<RecyclerView>(R.id.rvLikedMe)
        assertEquals(4, likesMe.adapter!!.itemCount)
        // Binding is waited for frame by frame until the fourth cell shows a count of "3".
        waitFrames { likesMe.findViewHolderForAdapterPosition(3)?.itemView?.findViewById<TextView>(R.id.tv_count)?.text == "3" }
    }

    @Test
    fun aSecondBatchOfCardsAddsNoSecondSpecialCards() {
        // With user 1001's photos emptied, the list is a -1 card, then 1005, then a closing -2
        // card.
        val spark = startSpark(sparkSeed { user("1001").add("photos", JsonArray()) })
        val cards = spark.waitForPage<CardFragment>()
        assertEquals(listOf("-1", "1005", "-2"), cards.cardDataList.map { it.userId })
        // A new batch pushed through the view model is appended after the -2 card without adding
        // another -1 or -2.
        ViewModelProvider(spark)[SparkViewModel::class.java].cardList.value = mutableListOf(ListUserEntity(userId = "1003"))
        assertEquals(listOf("-1", "1005", "-2", "1003"), cards.cardDataList.map { it.userId })
    }

    @Test
    fun aUserStateEventAfterTheLastCardIsIgnored() {
        val spark = startSpark()
        val cards = spark.waitForPage<CardFragment>()
        // The event comes as the deck runs out, before the page goes back to loading.
        ViewModelProvider(spark)[SparkViewModel::class.java].stateLiveData.observeForever {
            // The observer calls the fragment as the state turns 0, while the deck is already
            // empty; reaching the loading page shows the call was absorbed.
            if (it == 0) cards.onUpdateUserStateEvent(UpdateUserStateEvent("1005", isLiked = 1))
        }
        repeat(2) {
            cards.find(R.id.ivDislike).performClick()
            idleFor(500)
        }
        spark.waitForPage<LoadingFragment>()
    }

    @Test
    fun likingSomeoneWhoLikesMeOpensTheMatchDialog() {
        // 1005 is left out and 1002's location gets a cityId, which puts 1002 on top.
        val cards = startSpark(sparkSeed("1005") { user("1002").getAsJsonObject("location").addProperty("cityId", "3301") })
            .waitForPage<CardFragment>()
        assertEquals("GRACE MILLER", cards.topName())
        cards.find(R.id.ivLike).performClick()
        idleFor(500)
        waitFrames { ShadowDialog.getLatestDialog() is MatchDialog }
        assertTrue(backend!!.store.liked("1001", "1002"))
    }

    @Test
    fun aPassIsRecordedAndRewindSendsANonGoldUserToUpgrade() {
        val cards = startSpark().waitForPage<CardFragment>()
        cards.find(R.id.ivDislike).performClick()
        idleFor(500)
        waitForBackend()
        assertTrue(backend!!.store.passes["1001"]!!.containsKey("1005"))
        // Rewind for a user who is not gold starts the payment screen, tagged with where it was
        // opened from.
        cards.find(R.id.ivRecall).performClick()
        val upgrade = nextStarted()
        assertEquals(MMPaymentActivity::class.java.name, upgrade.component!!.className)
        assertEquals("Spark_rewind", upgrade.getStringExtra(CompPayment.Payment.PAYMENT_OPEN_FROM))
    }

    @Test
    fun atTheLikeLimitTheLimitDialogShowsAndTheCardStays() {
        // A like limit of 0 means the first like already hits the limit.
        val cards = startSpark(sparkSeed { getAsJsonObject("config").addProperty("likeLimit", 0) }).waitForPage<CardFragment>()
        cards.find(R.id.ivLike).performClick()
        idleFor(500)
        assertTrue(ShadowDialog.getLatestDialog() is WinkLimitDialog)
        // The deck stays at position 0 and the server records no like.
        assertEquals(0, cards.deck.curPositon)
        assertFalse(backend!!.store.liked("1001", "1005"))
    }

    @Test
    fun aTapOpensTheUsersProfile() {
        val cards = startSpark().waitForPage<CardFragment>()
        drag(cards.deck, 0f)
        val profile = nextStarted()
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("1005", profile.getStringExtra("profile_user_id"))
    }

    @Test
    fun aGoldUsersBoostStartsAndCountsDown() {
        // Signs in with the gold account, whose boost record is kept under 1002.
        val cards = startSpark(email = "gold@example.com", password = "gold1234").waitForPage<CardFragment>()
        cards.find(R.id.ivBoost).performClick()
        val ring = cards.find(R.id.cpv_time) as CircleProgressView
        waitFrames { ring.visibility == View.VISIBLE }
        // Starting a boost leaves 2 boosts remaining and fills the ring to 1800, within 2.
        assertEquals(2, backend!!.store.boostOf("1002").remainCount)
        assertEquals(1800f, ring.currentProgress, 2f)
        assertFalse(cards.find(R.id.ivBoost).isEnabled)
        idleFor(3000)
        // After 3000 ms idle the ring reads 1797, so it counts down one unit per second.
        assertEquals(1797f, ring.currentProgress, 2f)
    }
}
