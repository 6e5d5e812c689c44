/*
 * Holds the boost info in a LiveData and runs a once-a-second count-down over it on the main
 * thread. The first read of boostLiveData triggers a load. Each successful load restarts the
 * count-down from the fresh server values, and startBoost reloads once the server accepts a boost.
 * cancelAll stops the ticking and lets the next read load again.
 */
package com.ralrofen.common.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.BoostInfoEntity
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils

/** Keeps the signed-in user's boosts and their count-downs. */
class BoostManager private constructor() {

    private val data = MutableLiveData<BoostInfoEntity>()
    /**
     * Set as soon as a load starts, not when it succeeds. A failed first load is therefore not
     * retried by later reads until cancelAll clears the flag.
     */
    private var loaded = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Elapsed-realtime mark up to which whole seconds have already been subtracted. It moves only
     * in whole-second steps, so leftover milliseconds carry over into the next tick.
     */
    private var lastTick = 0L

    /** Posts the running boosts' remaining seconds again every second until they end. */
    private val tick = object : Runnable {
        override fun run() {
            val info = data.value ?: return
            val now = SystemClock.elapsedRealtime()
            // Counts whole seconds since the mark instead of assuming one per tick, so a late tick
            // catches up. For example, 2.4 s since the mark subtracts 2 and moves the mark by 2000
            // ms, leaving 0.4 s for the next tick.
            val passed = (now - lastTick) / 1000
            if (passed > 0) {
                lastTick += passed * 1000
                info.normalBoostsRemainTime = (info.normalBoostsRemainTime - passed).coerceAtLeast(0)
                info.giftBoostsRemainTime = (info.giftBoostsRemainTime - passed).coerceAtLeast(0)
                // The same object is posted again so observers are told about the changed fields.
                data.value = info
            }
            // Keeps ticking while either boost still has time left. Once both reach 0 the
            // count-down stops until the next load.
            if (info.normalBoostsRemainTime > 0 || info.giftBoostsRemainTime > 0) handler.postDelayed(this, 1000)
        }
    }

    /** The boosts, loaded from the server when first read. */
    val boostLiveData: LiveData<BoostInfoEntity>
        get() {
            if (!loaded) loadInfo(null)
            return data
        }

    /** Starts a boost, then shows it counting down; [onFinish] runs when the request is answered. */
    fun startBoost(activity: Activity, owner: LifecycleOwner, onFinish: () -> Unit) {
        ApiService.api.startBoost()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BooleanEntity>(owner, {
                onFinish()
                // Reloads from the server instead of computing the new remaining time locally.
                loadInfo(owner)
            }, {
                onFinish()
                ToastUtils.textToast(it.message)
            }))
    }

    private fun loadInfo(owner: LifecycleOwner?) {
        loaded = true
        ApiService.api.getBoostInfo()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BoostInfoEntity>(owner, {
                // Removes any pending tick first, so repeated loads never leave two count-downs
                // running.
                handler.removeCallbacks(tick)
                lastTick = SystemClock.elapsedRealtime()
                data.value = it
                handler.postDelayed(tick, 1000)
            }, {}))
    }

    /** Stops the count-downs and requests of this manager (at sign-out). */
    fun cancelAll() {
        handler.removeCallbacks(tick)
        loaded = false
    }

    companion object {
        val instance: BoostManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BoostManager() }

        @JvmName("instanceOf")
        fun getInstance(): BoostManager = instance
    }
}
