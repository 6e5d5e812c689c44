/*
 * Lazy view lookups by id for activities, dialogs, views and fragments, plus visibility and click
 * shorthands. Every lookup goes through need, which throws an IllegalStateException naming the id
 * and the owner's class when the view is absent.
 */
package com.ralrofen.libs.extend

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

private fun <V : View> View?.need(id: Int, owner: Any): V =
    this?.findViewById(id) ?: throw IllegalStateException("View ${idName(this, id)} not found in ${owner.javaClass.simpleName}")

/**
 * Falls back to the raw number when the view is null or the id has no resource entry, so building
 * the error message never throws.
 */
private fun idName(view: View?, id: Int): String =
    runCatching { view!!.resources.getResourceEntryName(id) }.getOrDefault(id.toString())

/** Finds the view on first use, after setContentView. */
fun <V : View> Activity.bind(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { window.decorView.need<V>(id, this) }

/**
 * A dialog whose window is null makes the first access throw.
 */
fun <V : View> Dialog.bind(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { window?.decorView.need<V>(id, this) }

fun <V : View> View.bind(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { need<V>(id, this) }

/** Finds the view in the fragment's current view; a new view (after recreation) is looked up again. */
fun <V : View> Fragment.bind(@IdRes id: Int): Lazy<V> = FragmentViewLazy(this, id)

private class FragmentViewLazy<V : View>(private val fragment: Fragment, private val id: Int) : Lazy<V> {
    private var root: View? = null
    private var cached: V? = null

    override val value: V
        get() {
            val view = fragment.requireView()
            val current = cached
            // The cache holds only while requireView returns the same root object; after the
            // fragment's view is recreated, the id is looked up again. requireView throws before
            // onCreateView and after onDestroyView.
            if (current != null && view === root) return current
            root = view
            return view.need<V>(id, fragment).also { cached = it }
        }

    override fun isInitialized() = cached != null
}

fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/** Shows the view (a ViewStub inflates). */
fun View.visible() {
    visibility = View.VISIBLE
}

/** VISIBLE when [show], else GONE. */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
