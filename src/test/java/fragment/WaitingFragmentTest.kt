/*
 * Checks that a config with sparkLimit 0 leads SparkFragment to WaitingFragment. The test compares
 * the h:m:s count-down with the config's remainTime, moves the looper clock on 3 seconds, and
 * checks that the upgrade button starts the payment activity with its open-from extra.
 */
package fragment

import android.widget.TextView
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.router.CompPayment
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.spark.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.idleFor
import testsupport.sparkSeed
import testsupport.startSpark
import testsupport.stopSpark
import testsupport.waitForPage

@RunWith(RobolectricTestRunner::class)
class WaitingFragmentTest {

    @After
    fun tearDown() = stopSpark()

    @Test
    fun usedUpRoundsCountDownTheConfigsTimeAndUpgradeOpensPayment() {
        val waiting = startSpark(sparkSeed { getAsJsonObject("config").addProperty("sparkLimit", 0) })
            .waitForPage<WaitingFragment>()
        val count = waiting.requireView().findViewById<TextView>(R.id.tv_count)
        // Splits "h:m:s" into seconds; for example "01:02:03" gives 1*3600 + 2*60 + 3 = 3723.
        fun shownSeconds() = count.text.split(":").map { it.toLong() }.let { (h, m, s) -> h * 3600 + m * 60 + s }
        // remainTime is in milliseconds, and the integer division drops the part below a second.
        val remain = ServiceConfigManager.getInstance().configLiveDate.value!!.remainTime / 1000
        // The delta of 1.0 allows the shown value to lag or lead by one second of rounding.
        assertEquals(remain.toDouble(), shownSeconds().toDouble(), 1.0)
        // Moves the looper clock on 3000 ms in 16 ms steps, so the count-down ticks with no real
        // waiting.
        idleFor(3000)
        assertEquals(remain - 3.0, shownSeconds().toDouble(), 1.0)
        waiting.requireView().findViewById<TextView>(R.id.btUpgrade).performClick()
        // Robolectric records the started intent without launching the activity, so the test reads
        // it back here.
        val upgrade = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MMPaymentActivity::class.java.name, upgrade.component!!.className)
        assertEquals("Spark_Unlock_Round", upgrade.getStringExtra(CompPayment.Payment.PAYMENT_OPEN_FROM))
    }
}
