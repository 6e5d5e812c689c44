package com.ralrofen.common.data.entity

/** The user's boosts: how many are left and the seconds left of a running normal or gift boost. */
data class BoostInfoEntity(
    var boostsRemainCount: Int = 0,
    var normalBoostsRemainTime: Long = 0,
    var giftBoostsRemainTime: Long = 0,
)
