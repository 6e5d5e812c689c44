/*
 * Drives the paywall banner of MMPaymentActivity against the test backend, with one case per
 * banner entry type plus the link on the more-features card. setUp must finish before any paywall
 * opens, because the counting cards read the like and visit counts from BadgeManager. The wait on
 * likedMe makes sure that data is there first. pages() opens the paywall with the given
 * CompPayment.Payment extras. It then reads every real banner page through the RecyclerView inside
 * the banner's ViewPager2, so each test compares plain text lists page by page.
 */
package com.ralrofen.payment.adapter

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.router.CompPayment.Payment
import com.ralrofen.payment.R
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.payment.activity.layOut
import com.ralrofen.payment.activity.openPaywall
import com.ralrofen.payment.activity.texts
import com.ralrofen.payment.modle.PaymentBannerBean
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.seedWithWomen
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PaymentBannerAdapterTest {

    @Before
    fun setUp() {
        // Six women like the test user (three in the seed, three more here) and two visited them.
        val seed = JsonParser.parseString(seedWithWomen(3)).asJsonObject
        // The filter picks seeded users by the 200 id prefix and sets each one's likes to a list
        // holding 1001, the signed-in user.
        seed.getAsJsonArray("users").map { it.asJsonObject }.filter { it["userId"].asString.startsWith("200") }
            .forEach { it.add("likes", JsonArray().apply { add("1001") }) }
        startBackend(seed.toString())
        signIn()
        PaymentPlanManager.instance.cancelAll()
        BadgeManager.getInstance().refresh()
        // The badge count must reach six before a paywall opens, or the banner could render before
        // the counts arrive and show other cards.
        waitUntil { BadgeManager.getInstance().getBadgeLiveData().value?.likedMe == 6 }
    }

    @After
    fun tearDown() = stopBackend()

    /** The texts of every banner page of a paywall opened with [extras], by page. */
    private fun pages(vararg extras: Pair<String, Any>): List<List<String>> {
        val activity = openPaywall(MMPaymentActivity::class.java, *extras)
        val banner = activity.findViewById<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
        // The first child of a ViewPager2 is its RecyclerView, which holds the page view holders
        // read below.
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        // setCurrentItem and findViewHolderForAdapterPosition take the same adapter position, so
        // entry 0 of the result is the page at position 1 and the last is at realCount.
        return (1..banner.realCount).map { page ->
            banner.setCurrentItem(page, false)
            // Laying the window out again after each page change makes the pager bind the holder
            // for the new position before it is read.
            layOut(activity)
            texts(pager.findViewHolderForAdapterPosition(page)!!.itemView)
        }
    }

    @Test
    fun eachBannerTypeShowsItsCard() {
        // Gender 1 makes the message card speak of her, while the fav case below passes 2 and
        // expects he.
        val message = pages(Payment.PAYMENT_BANNER_TYPE to Payment.PAYMENT_BANNER_INDEX_MESSAGE,
            Payment.PAYMENT_BANNER_USER_GENDER to 1, Payment.PAYMENT_BANNER_USER_AVATAR to "a.png")
        assertEquals(listOf("New message from her. Upgrade to read it."), message[0])
        // With six likes and two visits the counting cards replace the generic "See Who Likes You" card.
        assertEquals(listOf("6 people like you"), message[1])
        assertEquals(listOf("2", "2 people visited your profile"), message[2])
        assertEquals(listOf("Unlimited Likes", "Like as many profiles as you want, every day."), message[3])
        assertTrue(message.none { it.contains("See Who Likes You") })

        // The fav and visitor types are checked by containment only, so these assertions do not
        // fix which page their card lands on.
        assertTrue(pages(Payment.PAYMENT_BANNER_TYPE to Payment.PAYMENT_BANNER_INDEX_FAV_ITEM,
            Payment.PAYMENT_BANNER_USER_GENDER to 2).contains(listOf("He liked you. Upgrade to see who.")))
        val visitor = pages(Payment.PAYMENT_BANNER_TYPE to Payment.PAYMENT_BANNER_INDEX_VISITOR_ITEM,
            Payment.PAYMENT_BANNER_USER_GENDER to 1)
        assertTrue(visitor.contains(listOf("She visited you. Upgrade to see who.")))
        // The six-likes card is expected under the visitor type as well as under the message type.
        assertTrue(visitor.contains(listOf("6 people like you")))
    }

    @Test
    fun theMoreFeaturesCardLinksToThePrivilegesPage() {
        // Opened with the more-feature type, the card is read at banner.currentItem only, not by
        // walking every page.
        val activity = openPaywall(MMPaymentActivity::class.java, Payment.PAYMENT_BANNER_TYPE to Payment.PAYMENT_BANNER_INDEX_MORE_FEATURE)
        val banner = activity.findViewById<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
        layOut(activity)
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        val content = pager.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.findViewById<TextView>(R.id.tvContent)
        val text = content.text as Spanned
        // single() fails the test if the text carries no clickable span or more than one.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Learn more", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(content)
        // The always-true condition is there only for whatever the waiting call runs, after the
        // click and before the started activity is read.
        waitUntil { true }
        // The privileges activity is compared by its class name string, because this test has no
        // class reference to it.
        assertEquals("com.ralrofen.user.activity.AuthorityForNotGoldActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
