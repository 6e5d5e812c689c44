package com.ralrofen.common.data.entity

/** One subscription of the signed-in user, as /v1/payment_subscriptions lists it (times in seconds). */
data class PaymentHistoryEntity(
    var productId: String = "",
    var title: String = "",
    var price: String = "",
    var orderId: String = "",
    var purchaseTime: Long = 0,
    var expireTime: Long = 0,
    var autoRenewing: Boolean = false
)
