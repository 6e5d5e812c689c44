/*
 * Schedules and cancels the periodic NewUserWork job through WorkManager, using a shared tag to
 * find it again. Starting enqueues a repeating request every 15 minutes, first run after 10
 * seconds, only while the battery is not low. The request is not unique, so each call to
 * startNewUserOpenTips adds another periodic request. Cancelling removes every request with the
 * tag at once.
 */
package com.ralrofen.common.util

import android.content.Context

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.ralrofen.common.workmanager.NewUserWork

import java.util.concurrent.TimeUnit

class WorkManagerHelper {
    companion object {
        private const val TAG_NEW_USER = "new_user"
        fun startNewUserOpenTips(context: Context) {
            WorkManager.getInstance(context).enqueue(
                PeriodicWorkRequestBuilder<NewUserWork>(15, TimeUnit.MINUTES)
                    .addTag(TAG_NEW_USER)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                            .setRequiresBatteryNotLow(true)
                            .build()
                    )
                    .setInitialDelay(10000, TimeUnit.MILLISECONDS)
                    .build())
        }

        fun cancelNewUserWork(context: Context) {
            // get() blocks the calling thread until WorkManager answers. The check also counts
            // finished or cancelled entries that still carry the tag.
            if (WorkManager.getInstance(context).getWorkInfosByTag(TAG_NEW_USER).get()?.isNotEmpty() == true) {
                WorkManager.getInstance(context).cancelAllWorkByTag(TAG_NEW_USER)
            }
        }
    }
}
