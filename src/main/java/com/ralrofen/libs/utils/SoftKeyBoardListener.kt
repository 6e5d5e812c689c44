/*
 * Records the window's visible display height on each global layout and marks the keyboard shown
 * when that height shrinks and hidden when it grows. The first layout only sets the baseline,
 * since a lastVisibleHeight of 0 means there is none yet. The listener stays on the view tree
 * until destroy is called.
 */
package com.ralrofen.libs.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/** Watches the window's visible height to tell whether the soft keyboard is shown. */
class SoftKeyBoardListener(activity: Activity) {
    private val rootView = activity.window.decorView
    private var lastVisibleHeight = 0
    private var keyboardShown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        if (lastVisibleHeight != 0 && height != lastVisibleHeight) {
            keyboardShown = height < lastVisibleHeight
        }
        lastVisibleHeight = height
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun destroy() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
