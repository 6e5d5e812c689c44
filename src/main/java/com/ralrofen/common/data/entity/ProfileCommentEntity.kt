package com.ralrofen.common.data.entity

import java.io.Serializable

/** A comment on a profile; [commentStatus] 2 means hidden by the profile's owner. */
data class ProfileCommentEntity(
    var commentId: String = "",
    var userId: String = "",
    var username: String? = null,
    var text: String? = null,
    var commentStatus: Int = 0,
    var created: Long = 0,
) : Serializable
