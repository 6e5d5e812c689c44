/*
 * Checks AuthorityForNotGoldActivity, the privileges page for users without a gold plan. It covers
 * the Free and Premium tabs, each page's lists, the upgrade button and closing after a payment.
 * open passes SHOW_GOLD_PARAM, which picks the starting tab. page waits until a fragment of the
 * wanted type has made its view, because the pager's pages may not exist yet when setup returns.
 */
package com.ralrofen.user.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.payment.activity.MMPaymentActivity
import com.ralrofen.user.R
import com.ralrofen.user.fragment.AuthorityFreeFragment
import com.ralrofen.user.fragment.AuthorityGoldForNoPurchaseFragment
import com.shizhefei.view.indicator.FixedIndicatorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class AuthorityForNotGoldActivityTest {

    @After
    fun tearDown() = stopBackend()

    /**
     * showGold false starts on the Free tab, and true starts on Premium.
     */
    private fun open(showGold: Boolean = false) = Robolectric.buildActivity(AuthorityForNotGoldActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AuthorityForNotGoldActivity::class.java)
            .putExtra("SHOW_GOLD_PARAM", showGold)).setup().get()

    /** The view of the shown page of type [F]. */
    private inline fun <reified F : Fragment> page(activity: AuthorityForNotGoldActivity): View {
        // root is set inside the condition, so the view found on the passing check is the one
        // returned.
        var root: View? = null
        waitUntil {
            root = activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view
            root != null
        }
        return root!!
    }

    @Test
    fun freeTabListsBothPlansAndUpgradeOpensPaymentUntilAPaymentClosesIt() {
        startBackend()
        signIn()
        val activity = open()
        val tabs = activity.findViewById<FixedIndicatorView>(R.id.tl_top)
        assertEquals(listOf("Free", "Premium"),
            (0 until 2).map { tabs.getItemView(it)!!.findViewById<TextView>(R.id.tvIndicator).text.toString() })
        val free = page<AuthorityFreeFragment>(activity)
        assertEquals(4, free.findViewById<RecyclerView>(R.id.rv_free).adapter!!.itemCount)
        assertEquals(6, free.findViewById<RecyclerView>(R.id.rv_gold).adapter!!.itemCount)
        // The page's view made again (as after the back stack) lists each item once.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AuthorityFreeFragment>().single()
        // Detach and attach with commitNow destroy and rebuild the fragment's view at once. The
        // counts after that show the lists are not filled twice.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(4, fragment.requireView().findViewById<RecyclerView>(R.id.rv_free).adapter!!.itemCount)
        assertEquals(6, fragment.requireView().findViewById<RecyclerView>(R.id.rv_gold).adapter!!.itemCount)

        // Upgrade starts MMPaymentActivity, and this page stays open until a payment event
        // arrives.
        activity.findViewById<View>(R.id.bt_upgrade).performClick()
        assertEquals(MMPaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Posting PaySuccessEvent through EventBusHelper finishes this page.
        EventBusHelper.post(PaySuccessEvent())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun goldParamOpensThePremiumTabForMembersOnly() {
        startBackend()
        signIn()
        val activity = open(showGold = true)
        // currentItem 1 is the Premium tab.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.vp_content).currentItem)
        val root = page<AuthorityGoldForNoPurchaseFragment>(activity)
        assertEquals("Privileges for premium members only", root.findViewById<TextView>(R.id.tv_title).text.toString())
        // The premium page lists the same six gold privileges as the free page's gold list.
        assertEquals(6, root.findViewById<RecyclerView>(R.id.rv_gold).adapter!!.itemCount)
    }
}
