/*
 * Inflates layouts through LayoutInflater, with or without a parent.
 */
package com.ralrofen.libs.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object UIHelper {
    /**
     * With no parent, the root's layout_* attributes are dropped.
     */
    fun inflate(context: Context, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(context).inflate(layoutId, null)

    /** Inflates into [parent] (attached). */
    fun inflate(context: Context, @LayoutRes layoutId: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layoutId, parent, true)

    /**
     * With attach true this returns parent, not the inflated view; with false, the view gets
     * parent's layout params but is left unattached.
     */
    fun inflate(context: Context, @LayoutRes layoutId: Int, parent: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, parent, attach)
}
