/*
 * Exercises MMPaymentActivity with the test backend and a BillingClient whose purchaseHandler and
 * productSource can be swapped. The defaults are saved in fields and restored in tearDown. In the
 * purchase test the test object itself is registered on EventBus to collect each PaySuccessEvent
 * into paid. The tests cover the banner, plan rows, member count, terms link and an unpaid tap,
 * the half-price path reached through goUpgrade, the error and retry when there are no products,
 * and a paid purchase that the backend verifies.
 */
package com.ralrofen.payment.activity

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.CompPayment.Payment
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.PaymentBannerAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.youth.banner.Banner
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.backend
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitForRequests
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class MMPaymentActivityTest {
    /**
     * Captured when the test object is created, before any test replaces them.
     */
    private val defaultPurchase = BillingClient.purchaseHandler
    private val defaultProducts = BillingClient.productSource
    private val paid = mutableListOf<PaySuccessEvent>()

    /**
     * Receives events only while the object is registered.
     */
    @Subscribe
    fun onPaid(event: PaySuccessEvent) {
        paid.add(event)
    }

    @Before
    fun setUp() {
        startBackend()
        signIn()
        PaymentPlanManager.instance.cancelAll()
    }

    @After
    fun tearDown() {
        BillingClient.purchaseHandler = defaultPurchase
        BillingClient.productSource = defaultProducts
        EventBusHelper.unregister(this)
        stopBackend()
    }

    @Test
    fun showsTheNamedBannerPlansAndMemberCountAndATapEndsUnpaid() {
        val activity = openPaywall(MMPaymentActivity::class.java,
            Payment.PAYMENT_BANNER_TYPE to "PAYMENT_BANNER_INDEX_BOOST", Payment.PAYMENT_ACTIVITY to Payment.PAYMENT_ACTIVITY_NORMAL)
        val banner = activity.findViewById<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
        // The banner type extra selects which page the banner opens on.
        assertEquals("Free Boosts", (banner.adapter.getRealData(banner.currentItem) as PaymentBannerBean).title)

        val plans = planTexts(activity)
        // The savings figures match the monthly price against the 29.99 monthly plan. For example,
        // 10.00 / 29.99 is about a third, so "Save 67%", and 15.00 is half, so "Save 50%". Row 2
        // is not checked.
        assertEquals(listOf("Best value", "12-month plan", "$ 10.00/mo", "Save 67%", "USD$119.99"), plans[0])
        assertEquals(listOf("Most popular", "6-month plan", "$ 15.00/mo", "Save 50%", "USD$89.99"), plans[1])
        assertEquals(listOf("1-month plan", "$ 29.99/mo", "Save 0%", "USD$29.99"), plans[3])
        // The last two digits of the member count may vary.
        assertTrue(activity.findViewById<TextView>(R.id.tvMemberCount).text
            .matches(Regex("1,250,0\\d\\d members have joined us over 12 years")))

        // The terms link goes to the web-page route (no screen in this app: ARouter reports it lost).
        val tip = activity.findViewById<TextView>(R.id.tvSubTip)
        // single() fails unless the tip holds exactly one clickable span.
        val terms = (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single()
        assertEquals("Terms", tip.text.subSequence((tip.text as Spanned).getSpanStart(terms), (tip.text as Spanned).getSpanEnd(terms)).toString())
        terms.onClick(tip)
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("/setting/web_page") == true }

        // Billing answers unpaid: the screen stays, nothing is verified, the user stays free.
        activity.findViewById<RecyclerView>(R.id.rvPayment).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitForRequests()
        assertFalse(activity.isFinishing)
        assertTrue(backend!!.log.none { it.contains("verify") })
        // A tap that ends unpaid must leave the user without gold.
        assertFalse(UserManager.instance.user!!.isGold)
    }

    @Test
    fun upgradeDuringTheHalfPricePromoShowsHalfPricePlansStripAndTooltip() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // goUpgrade is called while a plain activity is in front, and the activity it starts is
        // then built from that intent.
        goUpgrade(pay_from = "Spark_rewind")
        val started = shadowOf(from).nextStartedActivity
        assertEquals(MMPaymentActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(MMPaymentActivity::class.java, started).setup().get()
        // The screen's content can be checked only after the loading view is gone.
        waitUntil { activity.findViewById<View>(R.id.loadingView).visibility == View.GONE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.halfPriceLayer).visibility)
        assertEquals("Renews at USD$29.99 after the first period", activity.findViewById<TextView>(R.id.tvRenew).text.toString())
        // The offer countdown reads 47 or 48 hours.
        assertTrue(activity.findViewById<TextView>(R.id.tvOffer).text.matches(Regex("Offer ends in 4[78]:\\d\\d:\\d\\d")))
        assertTrue(planTexts(activity)[0].contains("USD$59.99"))

        activity.findViewById<View>(R.id.ivQuestion).performClick()
        // The tooltip text is searched across the whole window, since it is not inside the
        // activity's content view.
        assertTrue(texts(activity.window.decorView).any { it.startsWith("Half price applies to the first period") })
    }

    @Test
    fun withoutProductsTheErrorShowsAndRetryLoads() {
        // An empty JSON array of products puts the loading view into its error state.
        BillingClient.productSource = { "[]" }
        val activity = openPaywall(MMPaymentActivity::class.java)
        val loading = activity.findViewById<ViewGroup>(R.id.loadingView)
        val error = loadState(loading) as TextView
        assertEquals(activity.getString(R.string.data_loading_error), error.text.toString())

        // The real product source is restored before the retry, so the tap on the error loads the
        // 4 plans.
        BillingClient.productSource = defaultProducts
        error.performClick()
        waitUntil { loading.visibility == View.GONE }
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rvPayment).adapter!!.itemCount)
    }

    @Test
    fun aPurchaseBillingReportsPaidIsVerifiedAndPosted() {
        // Stands in for Google Play's record of a purchase that test code alone makes.
        synchronized(backend!!.store) { backend!!.store.playPurchases["token-6m"] = "gold_6m" }
        // Billing answers OK with a purchase whose token matches the record above, whose product
        // id is the tapped plan's sku, and whose purchaseState is 0.
        BillingClient.purchaseHandler = { _, details ->
            val json = """{"orderId":"GPA.1","productId":"${details.sku}","purchaseToken":"token-6m","purchaseState":0}"""
            BillingResult(BillingClient.BillingResponseCode.OK) to listOf(Purchase(json, "sig"))
        }
        // Registered before the screen opens, so the PaySuccessEvent is caught.
        EventBusHelper.register(this)
        val activity = openPaywall(MMPaymentActivity::class.java, Payment.PAYMENT_ACTIVITY to Payment.PAYMENT_ACTIVITY_NORMAL)
        planTexts(activity)
        activity.findViewById<RecyclerView>(R.id.rvPayment).findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // A verified purchase closes the screen, posts exactly one PaySuccessEvent and makes the
        // user gold.
        waitUntil { activity.isFinishing }
        assertEquals(1, paid.size)
        assertTrue(UserManager.instance.user!!.isGold)
        synchronized(backend!!.store) {
            // The backend's last subscription for user 1001 must carry the verified product id.
            assertEquals("gold_6m", backend!!.store.subscriptions["1001"]!!.last()["productId"].asString)
        }
    }
}
