package com.ralrofen.payment.modle

/** One page of the paywall's feature banner; upgradeType picks the card (PaymentBannerAdapter.BANNER_TYPE_*). */
class PaymentBannerBean {
    var content = ""
    var title = ""
    var icon = 0
    var bannerType = ""
    var upgradeType = 0
    var userGender = 0
    var userAvatar: String? = null
}
