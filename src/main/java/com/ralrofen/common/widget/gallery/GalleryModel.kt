package com.ralrofen.common.widget.gallery

import java.io.Serializable

/** One image of the device's gallery; [path] is a content Uri string (API 29+) or a file path. */
data class GalleryModel(
    var id: Long = 0,
    var name: String? = null,
    var path: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
