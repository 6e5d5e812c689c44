/*
 * Loads the allowance, keeps it in a LiveData, and answers whether a spark or a like is still
 * allowed. A successful load turns remainTime into an absolute reset moment on the
 * elapsed-realtime clock. The tick recomputes remainTime from that moment every second, and when
 * it reaches 0 it reloads without an owner or callbacks.
 */
package com.ralrofen.common.manager

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.ServiceConfigEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

/**
 * Today's spark and like allowance from `/v1/service/config`. While a config is held, its
 * remainTime (ms until the allowance resets) counts down and the config is posted again every
 * second; at zero the config is loaded again.
 */
class ServiceConfigManager private constructor() {

    private val data = MutableLiveData<ServiceConfigEntity>()

    val configLiveDate: LiveData<ServiceConfigEntity> = data

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Derived from remainTime at load time. A load at elapsed 50 000 ms with remainTime 3 000
     * gives 53 000, so a tick at 51 200 shows 1 800.
     */
    private var resetAt = 0L

    private val tick = object : Runnable {
        override fun run() {
            val config = data.value ?: return
            // Recomputing from resetAt, instead of subtracting 1000 each time, keeps late ticks
            // from drifting.
            config.remainTime = (resetAt - SystemClock.elapsedRealtime()).coerceAtLeast(0)
            data.value = config
            if (config.remainTime > 0) handler.postDelayed(this, 1000)
            else load(null, {}, {})
        }
    }

    /**
     * False until a config has loaded; likewise for canLike.
     */
    fun canSpark(): Boolean = data.value?.let { it.curSparkCnt < it.maxSparkCnt } ?: false

    fun canLike(): Boolean = data.value?.let { it.curLikeCnt < it.maxLikeCnt } ?: false

    /**
     * The public entry point requires an owner; only the internal reload passes none.
     */
    fun requestConfig(owner: LifecycleOwner, onSuccess: () -> Unit, onError: () -> Unit) = load(owner, onSuccess, onError)

    private fun load(owner: LifecycleOwner?, onSuccess: () -> Unit, onError: () -> Unit) {
        ApiService.api.getServiceConfig()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<ServiceConfigEntity>(owner, {
                handler.removeCallbacks(tick)
                resetAt = SystemClock.elapsedRealtime() + it.remainTime
                data.value = it
                if (it.remainTime > 0) handler.postDelayed(tick, 1000)
                onSuccess()
            }, { onError() }))
    }

    companion object {
        private val INSTANCE by lazy { ServiceConfigManager() }

        @JvmStatic
        fun getInstance(): ServiceConfigManager = INSTANCE
    }
}
