package com.ralrofen.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {
    /** Whether [timeSec] (epoch seconds) lies within the last [days] days. */
    @JvmStatic
    fun isInXDays(timeSec: Long, days: Int): Boolean {
        val diff = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(timeSec)
        return diff < TimeUnit.DAYS.toMillis(days.toLong())
    }

    /** A date such as "Mar 05, 2024" for [timeMillis]; "" for no time (0 or less). */
    @JvmStatic
    fun timeStampToString(timeMillis: Long): String =
        if (timeMillis <= 0) "" else SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Date(timeMillis))

    /** A date as month/day/year, such as "03/05/2024", for [timeMillis]. */
    @JvmStatic
    fun timeToMdyString(timeMillis: Long): String =
        SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(timeMillis))

    /** A count-down of [seconds] as "HH:mm:ss" (hours may pass 24; nothing left gives "00:00:00"). */
    @JvmStatic
    fun secToTime(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }
}
