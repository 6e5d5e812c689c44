package com.ralrofen.common.data.entity

/** The answer to a like: [matched] is 1 when the other user liked back (a match). */
data class LikeUserResultEntity(var matched: Int = 0)
