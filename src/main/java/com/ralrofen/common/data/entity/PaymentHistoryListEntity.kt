package com.ralrofen.common.data.entity

/** The answer of `/v1/payment_subscriptions`. */
data class PaymentHistoryListEntity(var paymentList: List<PaymentHistoryEntity> = emptyList())
