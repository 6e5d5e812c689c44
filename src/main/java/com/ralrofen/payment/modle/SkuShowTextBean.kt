package com.ralrofen.payment.modle

/**
 * One plan row on a paywall, built from a billing product. `select`/`isSelect` and `sub`/`isSub`
 * are two names for the same flag (both forms are used by the paywalls).
 */
class SkuShowTextBean {
    var select = false
    @set:JvmName("setIsSelect")
    var isSelect by ::select
    var sub = false
    @set:JvmName("setIsSub")
    var isSub by ::sub
    var sku = ""
    var payTime = ""
    var month = 0
    var payMoPrice = ""
    var paySave = ""
    var sumIntroductoryPrice = 0f
    var introductoryPrice = ""
    var introductorySumPrice = ""
    var activity = false
    var paySumPrice = ""
    var price = 0f
    var unit = ""
    var topTip = ""
}
