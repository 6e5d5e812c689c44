package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, not served
 * here): it sends nothing and keeps what it is given (user id, user properties, events) in memory.
 */
class FirebaseAnalytics private constructor() {
    /** The user properties set so far, by name. */
    val userProperties = LinkedHashMap<String, String?>()

    /** The events logged so far, in order: name and parameters. */
    val events = ArrayList<Pair<String, Bundle?>>()

    var userId: String? = null
        private set

    fun setUserProperty(name: String, value: String?) {
        synchronized(this) { userProperties[name] = value }
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun logEvent(name: String, params: Bundle?) {
        synchronized(this) { events.add(name to params) }
    }

    companion object {
        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
