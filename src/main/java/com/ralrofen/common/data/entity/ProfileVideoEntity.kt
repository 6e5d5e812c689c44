package com.ralrofen.common.data.entity

import java.io.Serializable

/** A video on a user's profile. */
data class ProfileVideoEntity(
    var videoId: String = "",
    var attachId: String = "",
    var url: String = "",
    var coverUrl: String = "",
    var descr: String = "",
) : Serializable
