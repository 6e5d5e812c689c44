/*
 * Holds one timeline comment parsed by Gson from the named JSON keys; missing keys leave empty
 * strings or zeros. Equality uses only the ids, and isSelf and isHide read the current user from
 * UserManager, so they depend on who is logged in.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.manager.UserManager
import java.io.Serializable

data class TimeLineCommentEntity(
    @SerializedName("age")
    var age : String = "",

    @SerializedName("avatar")
    var avatar : String = "",

    @SerializedName("avatarThumb")
    var avatarThumb : String = "",

    @SerializedName("commentContent")
    var commentContent : String = "",

    @SerializedName("commentCreated")
    var commentCreated : Int = 0,

    @SerializedName("commentId")
    var commentId : String = "",

    @SerializedName("gender")
    var gender : Int = 0,

    @SerializedName("member")
    var member : Int = 0,

    @SerializedName("timelineId")
    var timelineId : String = "",

    @SerializedName("userId")
    var userId : String = "",

    @SerializedName("username")
    var username : String = "",

    @SerializedName("blockedMe")
    var blockedMe: Int = 0,

    @SerializedName("hidden")
    var hidden: Int = 0,

    @SerializedName("hiddenGender")
    var hiddenGender: Int = 0,
) : Serializable {
    /**
     * Content, avatar and flag fields are ignored; two comments are equal when commentId,
     * timelineId and userId all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return commentId == (other as TimeLineCommentEntity).commentId
                && timelineId == other.timelineId
                && userId == other.userId
    }

    /**
     * Uses the same three ids as equals, so equal comments hash equally.
     */
    override fun hashCode(): Int {
        var result = commentId.hashCode()
        result = 31 * result + timelineId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    fun isSelf(): Boolean {
        return UserManager.instance.user?.userId == userId
    }

    fun isHide(): Boolean {
        // With hiddenGender 2, a user of gender 2 sees it hidden; with no logged-in user only
        // hidden == 1 counts.
        return 1 == hidden || (hiddenGender != 0 && UserManager.instance.user?.gender == hiddenGender)
    }

    fun isBlockedMe() : Boolean{
        return 1 == blockedMe
    }

    fun isSupport(): Boolean {
        // Case-insensitive, so "SUPPORT" also matches.
        return username.equals("support",true) || username.equals("LiveSupport",true)
    }

    companion object {
        private const val serialVersionUID: Long = 1003468445927589346
    }

}
