package com.ralrofen.common.data.entity

/**
 * Today's allowance (`/v1/service/config`): sparks and likes used and allowed, and [remainTime],
 * the milliseconds until it resets.
 */
data class ServiceConfigEntity(
    var curSparkCnt: Int = 0,
    var maxSparkCnt: Int = 0,
    var curLikeCnt: Int = 0,
    var maxLikeCnt: Int = 0,
    var remainTime: Long = 0,
)
