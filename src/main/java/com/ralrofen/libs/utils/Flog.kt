package com.ralrofen.libs.utils

import android.util.Log

/** The app's log: error-level lines under a tag. */
object Flog {
    private const val TAG = "Flog"

    fun e(msg: Any?) = e(TAG, msg)

    fun e(tag: String, msg: Any?) {
        if (msg is Throwable) Log.e(tag, msg.message, msg) else Log.e(tag, msg.toString())
    }
}
