package com.ralrofen.common.data.entity

/**
 * The payment plans (`/v1/payment/plan`): the normal [plan], the [promoPlan] of a running [promo]
 * and the promo itself.
 */
data class PaymentPlanEntity(
    var plan: Plan = Plan(),
    var promoPlan: Plan = Plan(),
    var promo: Promo = Promo(),
) {
    data class Plan(var android: AndroidPlan = AndroidPlan())

    /** The Play products of a plan, for 1, 3 and 6 months. */
    data class AndroidPlan(
        var planId: String = "",
        var p1mPriceCode: String = "",
        var p3mPriceCode: String = "",
        var p6mPriceCode: String = "",
    )

    /** A promotion; [remainingTime] is the seconds until it ends. */
    data class Promo(var promoId: Int = 0, var type: String = "", var remainingTime: Long = 0)
}
