package com.ralrofen.common.data.entity

import java.io.Serializable

/** Which notifications the user gets (1 on, 0 off). */
data class NotificationConfigEntity(
    var message: Int = 1,
    var like: Int = 1,
    var visit: Int = 1,
    var match: Int = 1,
) : Serializable
