package com.ralrofen.common.data.entity

import java.io.Serializable

/** A user who liked a timeline post. */
data class TimeLineLikerEntity(var userId: String = "", var username: String = "", var avatar: String = "") : Serializable
