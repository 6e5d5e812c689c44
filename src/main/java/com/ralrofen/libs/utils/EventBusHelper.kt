/*
 * Wraps the default EventBus. The isRegistered checks turn repeated register or unregister calls
 * into no-ops, since EventBus throws when the same subscriber registers twice.
 */
package com.ralrofen.libs.utils

import org.greenrobot.eventbus.EventBus

/** The app's event bus (greenrobot's default bus). */
object EventBusHelper {
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) = EventBus.getDefault().post(event)
}
