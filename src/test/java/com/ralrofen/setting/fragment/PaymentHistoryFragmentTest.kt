/*
 * Hosts PaymentHistoryFragment over the test backend and checks its two outcomes. One is a list of
 * the signed-in user's subscriptions followed by a footer row. The other is the empty state of the
 * DataLoadingView overlay when no user has subscriptions. Both cases wait on the dataLoading
 * overlay before reading, because the list is only filled after the request returns.
 */
package com.ralrofen.setting.fragment

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.payment.activity.layOut
import com.ralrofen.payment.activity.loadState
import com.ralrofen.payment.activity.texts
import com.ralrofen.setting.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import testsupport.SEED
import testsupport.hostFragment
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PaymentHistoryFragmentTest {

    @After
    fun tearDown() = stopBackend()

    @Test
    fun showsTheUsersSubscriptionAndTheFooter() {
        startBackend()
        signIn()
        val (host, fragment) = hostFragment<PaymentHistoryFragment>()
        val root = fragment.requireView()
        // The list is read only after the overlay hides. layOut then makes the RecyclerView create
        // the rows.
        waitUntil { root.findViewById<View>(R.id.dataLoading).visibility == View.GONE }
        layOut(host.get())
        val list = root.findViewById<RecyclerView>(R.id.rv_list)
        // There are two items: one subscription row at position 0 and the footer at position 1.
        assertEquals(2, list.adapter!!.itemCount)
        // Dates are shown in the device's time zone.
        assertEquals("1 Month Gold, $29.99, Purchased: Jul 2?, 2023, Expires: Aug 2?, 2023, Order: GPA.3391-0001",
            texts(list.findViewHolderForAdapterPosition(0)!!.itemView).joinToString().replace(Regex("(Jul|Aug) 2[12]"), "$1 2?"))

        val top = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.payment_detail_info_top)
        assertEquals("You are subscribed through Google Play to \"Senior Match\"", top.text.toString())
        // Exactly one StyleSpan is expected. It must be bold and cover only the quoted name.
        val bold = (top.text as Spanned).getSpans(0, top.text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals("Senior Match", top.text.subSequence((top.text as Spanned).getSpanStart(bold), (top.text as Spanned).getSpanEnd(bold)).toString())
    }

    @Test
    fun anEmptyHistoryShowsTheEmptyState() {
        val seed = JsonParser.parseString(File(SEED).readText()).asJsonObject
        // Every seeded user loses its subscriptions, so the signed-in user's history comes back
        // empty.
        seed.getAsJsonArray("users").map { it.asJsonObject }.forEach { it.remove("subscriptions") }
        startBackend(seed.toString())
        signIn()
        val (_, fragment) = hostFragment<PaymentHistoryFragment>()
        val loading = fragment.requireView().findViewById<ViewGroup>(R.id.dataLoading)
        // Waits for the overlay to show a text state, since a progress view would not match.
        waitUntil { loadState(loading) is TextView }
        assertEquals(fragment.getString(R.string.data_loading_empty), (loadState(loading) as TextView).text.toString())
    }
}
