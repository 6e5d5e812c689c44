/*
 * Holds one timeline entry, mapped from JSON by Gson through @SerializedName and by Moshi through
 * @Json where the property name differs from the JSON key. countAbbr and countCode carry no
 * annotation, so each library reads them under their own property names. Equality and hashing use
 * only timelineId, so two copies of an entry with different likes or comments still count as the
 * same entry.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and any field missing from the JSON keeps its default.
 */
data class TimeLineEntity(
    @SerializedName("age")
    var age: String = "",
    @SerializedName("attachments")
    var attachments: List<AttachmentEntity> = listOf(),
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("avatarThumb")
    var avatarThumb: String = "",
    @SerializedName("city")
    var city: String = "",
    @SerializedName("comments")
    var comments: MutableList<TimeLineCommentEntity> = mutableListOf(),
    @SerializedName("country")
    var country: String = "",
    @SerializedName("gender")
    var gender: Int = 0,
    @SerializedName("liked")
    var liked: Int = 0,
    @SerializedName("likedCnt")
    var likedCnt: Int = 0,
    @SerializedName("likers")
    var likers: MutableList<TimeLineLikerEntity> = mutableListOf(),
    @SerializedName("member")
    var member: String = "",
    @SerializedName("state")
    var state: String = "",
    @SerializedName("timelineDate")
    var timelineDate: Int = 0,
    @SerializedName("timelineDescr")
    @Json(name = "timelineDescr")
    var timelineDes: String = "",
    @SerializedName("timelineId")
    var timelineId: String = "",
    @SerializedName("timelineType")
    var timelineType: String = "",
    @SerializedName("timelineTypeDescr")
    @Json(name = "timelineTypeDescr")
    var timelineTypeDes: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("username")
    var username: String = "",
    @SerializedName("hidden")
    var hidden: Int = 0,
    @SerializedName("commentsCount")
    var commentsCount: Int = 0,
    var countAbbr: String = "",
    var countCode: String = ""
) : Serializable {
    companion object {
        /**
         * A fixed id stops Java serialization from deriving one from the class shape, so adding a
         * field does not by itself break reading older serialized copies.
         */
        private const val serialVersionUID = 1003468030929589566L

        /**
         * Type codes are strings such as "10", not numbers, to match the String type of
         * timelineType.
         */
        const val TYPE_JOINED = "1" // JOINED
        const val TYPE_ADD_PROFILE_PHOTO = "2" // ADD_PROFILE_PHOTO, Add profile photo
        const val TYPE_UPDATE_HEADLINE = "3" // UPDATE_HEADLINE, Update headline
        const val TYPE_UPDATE_ABOUT_ME = "4" // UPDATE_ABOUT_ME, Update about me
        const val TYPE_ADD_MOMENT = "5" // ADD_MOMENT, Add a moment
        const val TYPE_POSTED_COMMENTS_PROFILE = "6" // POSTED_COMMENTS_PROFILE, Posted a comment on profile
        const val TYPE_VERIFIED_PHOTO = "7" // VERIFIED_PHOTO, Verified photo
        const val TYPE_LIKE_A_FIRST_IDEA = "8" // LIKE_A_FIRST_IDEA, Like a first date idea
        const val TYPE_UPDATE_A_FIRST_IDEA = "9" // UPDATE_A_FIRST_IDEA, Update a first date idea
        const val TYPE_POST_A_NEW_QUESTION = "10" // POST_A_NEW_QUESTION, Post a new question
        const val TYPE_VIDEO = "11" // VIDEO, Video
    }

    // Replaces the data-class equality over all fields, so equality depends on timelineId alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass, which fails this check and returns false.
        if (javaClass != other?.javaClass) return false
        other as TimeLineEntity
        return timelineId == other.timelineId
    }

    // Matches equals, but timelineId is a var, so it must not change while the entry is a key in a
    // hash-based set or map.
    override fun hashCode(): Int {
        return timelineId.hashCode()
    }

}
