/*
 * Small helpers for capping a count, running a task in the background, hiding and showing the
 * keyboard, and chaining on a Boolean. The extension forms carry JvmName so they don't clash with
 * the plain functions of the same name.
 */
package com.ralrofen.libs.extend

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** "99+" (or "99" without [withPlus]) above 99, else the number itself. */
fun Int.formatNumIfGreaterThan99(withPlus: Boolean): String =
    if (this > 99) (if (withPlus) "99+" else "99") else toString()

/**
 * The cached pool is created on first use. It reuses idle threads and starts new ones as needed.
 */
private val asyncExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

/** Runs [task] on a background thread. */
fun <T, R> T.doAsyncResult(task: () -> R): Future<R> = asyncExecutor.submit<R> { task() }

/**
 * Without JvmName, this extension and the plain hiddenInputMethod(fragment) would both compile to
 * hiddenInputMethod(Fragment).
 */
@JvmName("fragmentHiddenInputMethod")
fun Fragment.hiddenInputMethod() {
    // Falls back to the activity's focused view. With neither view, nothing is hidden.
    val view = view ?: activity?.currentFocus ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun hiddenInputMethod(fragment: Fragment) = fragment.hiddenInputMethod()

@JvmName("fragmentShowSoftInput")
fun Fragment.showSoftInput(view: View) {
    view.requestFocus()
    // The call is posted so that showing runs on a later pass of the message queue, after the
    // focus request.
    view.post {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun showSoftInput(fragment: Fragment, view: View) = fragment.showSoftInput(view)

/** `cond.yes { }.otherwise { }` */
inline fun Boolean.yes(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

inline fun Boolean.otherwise(block: () -> Unit) {
    if (!this) block()
}
