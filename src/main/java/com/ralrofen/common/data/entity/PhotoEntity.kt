package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * A photo of a user. [type] is the photo type (CompCommon.AddPhoto: 1 public, 2 private...),
 * [status] its review state (1 approved). The last four fields are set on the device for the
 * profile's photo pager: [blur] and [requestPrivateAccess] (1 may request, 2 requested) for the
 * private-album cover, [privateCount] its photo count, [showUpgrade] for a cover that asks to
 * upgrade.
 */
data class PhotoEntity(
    var attachId: String = "",
    var url: String = "",
    var type: Int = 0,
    var status: Int = 0,
    var blur: Boolean = false,
    var requestPrivateAccess: Int = 0,
    var privateCount: Int = 0,
    var showUpgrade: Boolean = false,
) : Serializable
