/*
 * Checks BigSavePaymentActivity against a test backend whose seed has its promotion type
 * rewritten. With the big-save promo, the screen lists three plans with the middle one chosen, and
 * continuing makes no verify request. With the default seed, the screen finishes at once. Each
 * test first calls cancelAll on the shared PaymentPlanManager and ends by stopping the backend.
 */
package com.ralrofen.payment.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.SaveBigItemAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SEED
import testsupport.backend
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitForRequests
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BigSavePaymentActivityTest {

    @Before
    fun setUp() = PaymentPlanManager.instance.cancelAll()

    @After
    fun tearDown() = stopBackend()

    /** The shipped seed with its promotion turned into [type]. */
    private fun seedWithPromo(type: String) = JsonParser.parseString(File(SEED).readText()).asJsonObject.apply {
        // Reads the seed JSON, sets paymentPlan.promo.type, and serialises it back for
        // startBackend.
        getAsJsonObject("paymentPlan").getAsJsonObject("promo").addProperty("type", type)
    }.toString()

    @Test
    fun listsThePromoPlansWithThreeMonthsChosenAndContinueEndsUnpaid() {
        startBackend(seedWithPromo(PaymentPlanManager.PROMO_BIG_SAVE))
        signIn()
        val activity = openPaywall(BigSavePaymentActivity::class.java)

        val plans = planTexts(activity)
        // The monthly figures match price over total months including free ones. For example,
        // 89.99 / 8 = 11.25 and 59.99 / 4 = 15.00. The 1-month plan has no badge and shows a daily
        // price: 29.99 over 40 days is 0.75.
        assertEquals(listOf("Best value", "6-month plan", "+2 Months free", "$ 11.25/mo", "USD$89.99"), plans[0])
        assertEquals(listOf("Most popular", "3-month plan", "+1 Month free", "$ 15.00/mo", "USD$59.99"), plans[1])
        assertEquals(listOf("1-month plan", "+10 Days free", "$ 0.75/day", "USD$29.99"), plans[2])
        val rv = activity.findViewById<RecyclerView>(R.id.rvPayment)
        // The 3-month plan at index 1 starts selected, both in the adapter data and in its row's
        // view state.
        assertEquals(listOf(false, true, false), (rv.adapter as SaveBigItemAdapter).data.map { it.isSelect })
        assertTrue(rv.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.tvOffer).text.startsWith("Offer ends in 4"))

        // With the default billing behaviour, Continue leaves the screen open and sends no verify
        // request.
        activity.findViewById<View>(R.id.tvContinue).performClick()
        waitForRequests()
        assertFalse(activity.isFinishing)
        assertTrue(backend!!.log.none { it.contains("verify") })
    }

    @Test
    fun closesWhenNoBigSavePromoRuns() {
        startBackend()
        signIn()
        // The default seed has no big-save promo, so the screen closes right after opening.
        assertTrue(openPaywall(BigSavePaymentActivity::class.java).isFinishing)
    }
}
