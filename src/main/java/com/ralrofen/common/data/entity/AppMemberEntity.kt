package com.ralrofen.common.data.entity

/** How many members the app has and for how many years it runs (`/v1/member/count`). */
data class AppMemberEntity(var memberCount: Long = 0, var foundYears: Int = 0)
