/*
 * Holds the route paths of the payment screens, along with the extra keys and values passed to the
 * main payment screen. Payment sorts its constants into launch parameters, a screen-style key with
 * its two style values, and a set of banner index values.
 */
package com.ralrofen.common.router

/**
 * 支付
 */
object CompPayment {


    //new_payment
    object Payment {
        const val PATH = "/payment/paymentActivity"

        //跳转参数
        const val PAYMENT_OPEN_FROM = "PAYMENT_OPEN_FROM"
        const val PAYMENT_BANNER_TYPE = "PAYMENT_BANNER_TYPE"
        const val PAYMENT_BANNER_USER_AVATAR = "PAYMENT_BANNER_USER_AVATAR"
        const val PAYMENT_BANNER_USER_GENDER = "PAYMENT_BANNER_USER_GENDER"

        //支付界面的样式
        const val PAYMENT_ACTIVITY = "PAYMENT_ACTIVITY"
        const val PAYMENT_ACTIVITY_NORMAL = "PAYMENT_ACTIVITY_NORMAL"
        const val PAYMENT_ACTIVITY_HAS_HALF_PRICE = "PAYMENT_ACTIVITY_HAS_HALF_PRICE"

        //bannerIndex
        const val PAYMENT_BANNER_INDEX_FAV_ITEM = "PAYMENT_BANNER_INDEX_FAV_ITEM"
        const val PAYMENT_BANNER_INDEX_FAV_ALL = "PAYMENT_BANNER_INDEX_FAV_ALL"

        const val PAYMENT_BANNER_INDEX_VISITOR_ITEM = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
        const val PAYMENT_BANNER_INDEX_VISITOR_ALL = "PAYMENT_BANNER_INDEX_VISITOR_ALL"

        const val PAYMENT_BANNER_INDEX_MORE_FEATURE = "PAYMENT_BANNER_INDEX_MORE_FEATURE"
        const val PAYMENT_BANNER_INDEX_ADMIRERS = "PAYMENT_BANNER_INDEX_ADMIRERS"
        const val PAYMENT_BANNER_INDEX_BOOST = "PAYMENT_BANNER_INDEX_BOOST"
        const val PAYMENT_BANNER_INDEX_FILTER = "PAYMENT_BANNER_INDEX_FILTER"
        const val PAYMENT_BANNER_INDEX_MESSAGE = "PAYMENT_BANNER_INDEX_MESSAGE"
        const val PAYMENT_BANNER_INDEX_REMATCH = "PAYMENT_BANNER_INDEX_REMATCH"
        const val PAYMENT_BANNER_INDEX_VIDEO = "PAYMENT_BANNER_INDEX_VIDEO"
        const val PAYMENT_BANNER_INDEX_CERTIFIED = "PAYMENT_BANNER_INDEX_CERTIFIED"
        const val PAYMENT_BANNER_INDEX_MEMBERSHIP = "PAYMENT_BANNER_INDEX_MEMBERSHIP"
        const val PAYMENT_BANNER_INDEX_SPARK = "PAYMENT_BANNER_INDEX_SPARK"
    }

    // 立减
    object HalfPricePayment {
        const val PATH = "/payment/halfPricePaymentActivity"
        /**
         * Same string as Payment.PAYMENT_OPEN_FROM, so either constant reads the same extra.
         */
        const val PAYMENT_OPEN_FROM = "PAYMENT_OPEN_FROM"
    }

    object BisexualDayPayment {
        /**
         * These path segments use a capital first letter (BisexualDayActivity,
         * BigSavePaymentActivity), unlike paymentActivity, so they must be copied exactly as
         * written.
         */
        const val PATH = "/payment/BisexualDayActivity"
    }

    // Big save支付
    object BigSavePayment {
        const val PATH = "/payment/BigSavePaymentActivity"
    }

    // 照骗赔偿
    object MMPayment {
        const val PATH = "/payment/mmPaymentActivity"
    }
}
