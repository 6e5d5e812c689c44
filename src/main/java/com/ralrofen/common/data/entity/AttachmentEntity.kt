package com.ralrofen.common.data.entity

import java.io.Serializable

/** A file attached to a timeline post. */
data class AttachmentEntity(var attachId: String = "", var url: String = "", var type: Int = 0) : Serializable
