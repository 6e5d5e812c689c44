package com.ralrofen.common.manager

import com.ralrofen.common.util.SharedPreferenceUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Whether the thing named by [key] was already shown today; with [set], marks it as shown today.
 * The mark is the current day stored under the key in SharedPreferenceUtil (so "(user_id)" in the
 * key makes it per user).
 */
fun showedToday(key: String, set: Boolean = false): Boolean {
    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    if (set) {
        SharedPreferenceUtil.put(key, today)
        return true
    }
    return SharedPreferenceUtil.get(key, "") == today
}

@JvmName("showedTodayKey")
fun String.showedToday(set: Boolean = false): Boolean = showedToday(this, set)
