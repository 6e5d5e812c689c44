package com.ralrofen.common.data.entity

/** Counts of new things for the signed-in user (`/v1/new_badges`). */
data class BadgeEntity(
    var likedMe: Int = 0,
    var visitedMe: Int = 0,
    var newRequestedPriAlbum: Int = 0,
)
