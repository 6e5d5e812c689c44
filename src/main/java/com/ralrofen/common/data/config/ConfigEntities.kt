package com.ralrofen.common.data.config

/** A reason offered when reporting a user (`/v1/report_items`). */
data class ReportListEntity(var key: Int = 0, var value: String = "")

/** A wink a user can send (`/v1/wink/type/list`). */
data class WinkEntity(var winkedType: String = "", var winkMsg: String = "")
