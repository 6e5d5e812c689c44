/*
 * Keeps the last payment plan in a LiveData and counts its promotion's remaining time down once a
 * second on the main thread. Every change goes through setPlan, which stores the plan, updates the
 * half-price flag when it differs, and schedules the next tick only while time remains. A
 * successful request restarts the count-down from server values, and cancelAll stops it and clears
 * the flag.
 */
package com.ralrofen.common.manager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseApplication

/** Keeps the signed-in user's payment plans and promotions and their count-downs. */
class PaymentPlanManager private constructor() {

    private val plan = MutableLiveData<PaymentPlanEntity>()
    /**
     * Starts as false, so observers of isInHalfPricePromo get a value before any plan loads.
     */
    private val halfPrice = MutableLiveData(false)
    private val main = Handler(Looper.getMainLooper())

    /** The last plan loaded; its promo.remainingTime counts down once a second. */
    val paymentPlanLiveData: LiveData<PaymentPlanEntity> get() = plan

    /** Whether the half-price promotion runs (changes when it starts or ends). */
    val isInHalfPricePromo: LiveData<Boolean> get() = halfPrice

    val isHalfPricePromoing: Boolean get() = promoRunning(PROMO_HALF_PRICE)

    val isBigSavePromoing: Boolean get() = promoRunning(PROMO_BIG_SAVE)

    /**
     * False with no plan, for another promo type, or once remainingTime has reached 0.
     */
    private fun promoRunning(type: String) =
        plan.value?.promo?.let { it.type == type && it.remainingTime > 0 } ?: false

    private val tick = object : Runnable {
        override fun run() {
            val current = plan.value ?: return
            // One unit is subtracted per one-second tick, so 3 becomes 2, 1, then 0. At 0, setPlan
            // schedules no further tick.
            val left = current.promo.remainingTime - 1
            // Posts a copy instead of editing in place, so each value posted is a new object and
            // earlier values held by observers stay unchanged.
            setPlan(current.copy(promo = current.promo.copy(remainingTime = left.coerceAtLeast(0))))
        }
    }

    private fun setPlan(value: PaymentPlanEntity) {
        // Cancels any pending tick, so loading a new plan mid-count never runs two count-downs.
        main.removeCallbacks(tick)
        plan.value = value
        // Posts only on a change, so observers of the flag are not woken every second.
        if (halfPrice.value != isHalfPricePromoing) halfPrice.value = isHalfPricePromoing
        if (value.promo.remainingTime > 0) main.postDelayed(tick, 1000)
    }

    /** Loads the plan (`/v1/payment/plan`) into [paymentPlanLiveData], then calls [success] or [error]. */
    fun requestPaymentPlan(
        owner: LifecycleOwner?,
        success: (PaymentPlanEntity) -> Unit = {},
        error: (ApiException) -> Unit = {},
        isPaymentPage: Int = 1
    ) {
        ApiService.api.getPaymentPlanInfo(isPaymentPage, BaseApplication.gContext.packageName)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<PaymentPlanEntity>(owner, {
                setPlan(it)
                success(it)
            }, error))
    }

    /** Stops the count-downs and requests of this manager (at sign-out). */
    fun cancelAll() {
        main.removeCallbacks(tick)
        halfPrice.value = false
    }

    companion object {
        const val PROMO_HALF_PRICE = "half_price"
        const val PROMO_BIG_SAVE = "big_save"

        val instance: PaymentPlanManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentPlanManager() }

        @JvmName("instanceOf")
        fun getInstance(): PaymentPlanManager = instance
    }
}
