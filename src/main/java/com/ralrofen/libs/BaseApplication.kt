/*
 * Keeps a list of live activities, ordered so that the most recently resumed one is last. Every
 * read and write of the list is synchronized on the list itself. gContext is set and the callbacks
 * are registered before the debug and route setup runs.
 */
package com.ralrofen.libs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ralrofen.common.router.Routes
import unnamed.DebugInit

/**
 * The app's Application: keeps itself in [gContext] for code without a Context, and tracks the
 * started activities so that [currentActivity] gives the one on top.
 */
open class BaseApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate throws, since it is lateinit.
         */
        lateinit var gContext: BaseApplication
    }

    private val activities = ArrayList<Activity>()

    /**
     * Finishing activities are skipped: in [A, B] with B finishing, A is returned. An empty list
     * gives null.
     */
    fun currentActivity(): Activity? = synchronized(activities) { activities.lastOrNull { !it.isFinishing } }

    override fun onCreate() {
        super.onCreate()
        gContext = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // A new activity goes to the end, so it counts as current until another one resumes.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(activities) { activities.add(activity) }
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed one moves to the top.
                synchronized(activities) {
                    activities.remove(activity)
                    activities.add(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                synchronized(activities) { activities.remove(activity) }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // These run after gContext and the callbacks are in place, so their setup can use them.
        DebugInit.appInit(this)
        Routes.init(this)
    }
}
