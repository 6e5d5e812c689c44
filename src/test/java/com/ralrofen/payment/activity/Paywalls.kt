package com.ralrofen.payment.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.payment.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import testsupport.waitUntil

// Helpers of the payment and payment-history tests: open a paywall, lay a window out, read what shows.

/** All texts shown under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Lays the window out so that lists and pagers create their item views. */
fun layOut(activity: Activity) {
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 5000)
}

/** The texts of each plan card of the paywall's list. */
fun planTexts(activity: Activity): List<List<String>> {
    layOut(activity)
    val rv = activity.findViewById<RecyclerView>(R.id.rvPayment)
    return (0 until rv.adapter!!.itemCount).map { texts(rv.findViewHolderForAdapterPosition(it)!!.itemView) }
}

/** Starts [type] with the CompPayment.Payment extras [extras]; gives it once it closed or its loading state ended. */
fun <A : BasePaymentActivity> openPaywall(type: Class<A>, vararg extras: Pair<String, Any>): A {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    val loading = activity.findViewById<ViewGroup>(R.id.loadingView)
    waitUntil { activity.isFinishing || loading.visibility == View.GONE || loadState(loading) is TextView }
    return activity
}

/** The state view a DataLoadingView overlay shows (progress, empty or error text). */
fun loadState(loading: ViewGroup): View? = (0 until loading.childCount).map { loading.getChildAt(it) }.singleOrNull { it.visibility == View.VISIBLE }
