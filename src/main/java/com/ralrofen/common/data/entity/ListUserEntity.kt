/*
 * Holds one user's profile as parsed from JSON, with Gson names on most fields and a Moshi name on
 * the message count, and is Serializable so a whole record can be stored or passed as one object.
 * Most flags arrive as Int values, and the check methods turn them into Booleans, mostly by
 * comparing with 1. The read-only properties near the end only forward to those methods. The
 * username getter rewrites the stored value on every read. isHide also reads the current user from
 * UserManager, so its answer depends on who is logged in.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean
import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Locale

/**
 * 列表用户信息
 */
open class ListUserEntity(
        var blockedMe: Int = 0,
        var created: Long = 0,
        var distance: Float = 0f,
        var haveKids: Int = 0,
        var intervalTime: String = "",
        var lastActiveTime: Long = 0,
        var registerTime: Long = 0,
        var photoCnt: Int = 0,
        var roomId: String = "0",
        var isUserNameGroupVisible: Boolean = true,
        var visitedMeCnt: Int = 0,
        @SerializedName("isNew")
        var isNew: Int = 0,
        @SerializedName("isLiked")
        var isLiked: Boolean = false,
        @SerializedName(value = "newNumber", alternate = ["newMessageCnt"])
        @Json(name = "newNumber")
        var newMessageCnt: Int = 0,
        var showVerify: Boolean = false,
        @SerializedName("matchedExpired")
        var matchedExpired: Int = 0,
        @SerializedName("matchedExpiredTime")
        var matchedExpiredTime: Long = 0,
        var deleted: Boolean = false,
        var ext: String = "",
        @SerializedName("about")
        var about: String = "",
        @SerializedName("age")
        var age: Int = 0,
        @SerializedName("autoRenew")
        var autoRenew: Int = 0,
        @SerializedName(value = "avatar", alternate = ["avatarUrl"])
        var avatar: String = "",
        @SerializedName("birthday")
        var birthday: String = "",
        @SerializedName("body")
        var body: Int = 0,
        @SerializedName("drink")
        var drink: Int = 0,
        @SerializedName("education")
        var education: Int = 0,
        @SerializedName("email")
        var email: String = "",
        @SerializedName("emailUnsubscribe")
        var emailUnsubscribe: Int = 0,
        @SerializedName("emailVerified")
        var emailVerified: Int = 0,
        @SerializedName("needVerifyPhone")
        var needVerifyPhone: Int = 0,
        @SerializedName("canSkipVerifyPhone")
        var canSkipVerifyPhone: Int = 0,
        @SerializedName("ethnicity")
        var ethnicity: Int = 0,
        @SerializedName("expiredDate")
        var expiredDate: Long = 0,
        @SerializedName("facebookUid")
        var facebookUid: String = "",
        var googleUid: String = "",
        @SerializedName("gender")
        var gender: Int = 0,
        @SerializedName("changedGender")
        var changedGender: Int = 0,
        @SerializedName("haveChildren")
        var haveChildren: Int = 0,
        @SerializedName("headline")
        var headline: String = "",

        @SerializedName("height")
        var height: Int = 0,
        @SerializedName("hidden")
        var hidden: Int = 0,
        @SerializedName("hiddenLogin")
        var hiddenLogin: Int = 0,
        @SerializedName("hiddenOnline")
        var hiddenOnline: Int = 0,
        @SerializedName("hiddenView")
        var hiddenView: Int = 0,
        @SerializedName("hiddenGender")
        var hiddenGender: Int = 0,
        @SerializedName("hiddenCurrentLocation")
        var hiddenCurrentLocation: Int = 0,
        @SerializedName("language")
        var language: Int = 0,
        @SerializedName("liked")
        var liked: Int = 0,
        @SerializedName("likedCntToday")
        var likedCntToday: Int = 0,
        @SerializedName("likedMe")
        var likedMe: Int = 0,
        @SerializedName("location")
        var location: LocationEntity = LocationEntity(),
        @SerializedName("curLocation")
        var curLocation: LocationEntity = LocationEntity(),
        @SerializedName("marital")
        var marital: Int = 0,
        @SerializedName("matchAbout")
        var matchAbout: String = "",
        @SerializedName("matchAge")
        var matchAge: MatchAgeEntity = MatchAgeEntity(),

        @SerializedName("matchAgeMax")
        var matchAgeMax: Int = 99,
        @SerializedName("matchAgeMin")
        var matchAgeMin: Int = 18,
        @SerializedName("matchAnywhere")
        var matchAnywhere: String = "",
        @SerializedName("matchCityId")
        var matchCityId: String = "",
        @SerializedName("matchCountryId")
        var matchCountryId: String = "",
        @SerializedName("matchDistance")
        var matchDistance: Int = 0,
        @SerializedName("matchGender")
        var matchGender: Int = 0,
        @SerializedName("matchStateId")
        var matchStateId: String = "",
        @SerializedName("member")
        var member: Int = 0,
        @SerializedName("noticeLike")
        var noticeLike: Int = 0,
        @SerializedName("noticeMessage")
        var noticeMessage: Int = 0,
        @SerializedName("noticeView")
        var noticeView: Int = 0,
        @SerializedName("occupation")
        var occupation: Int = 0,
        @SerializedName("online")
        var online: Int = 0,
        @SerializedName("insPhotos")
        var insPhotos: List<PhotoEntity> = ArrayList(),
        @SerializedName("photos")
        var photos: ArrayList<PhotoEntity> = ArrayList(),
        @SerializedName("profileVideo")
        var profileVideo: List<ProfileVideoEntity> = ArrayList(),

        @SerializedName("privateAlbum")
        var privateAlbum: List<PhotoEntity> = ArrayList(), // 用户的私密相册照片
        @SerializedName("privateAlbumCnt")
        var privateAlbumCnt: Int = 0, // 私密相册中照片数量
        @SerializedName("relation")
        var relation: Int = 0,
        @SerializedName("religion")
        var religion: Int = 0,
        @SerializedName("disability")
        var disability: Int = 0,
        @SerializedName("remainingDay")
        var remainingDay: Int = 0,
        @SerializedName("smoke")
        var smoke: Int = 0,
        @SerializedName("userId")
        var userId: String = "-1",
        username: String = "",
        @SerializedName("verified")
        var verified: Int = 0,
        @SerializedName("verifiedIncome")
        var verifiedIncome: Int = 0, // 是否验证过收入
        @SerializedName("wantChildren")
        var wantChildren: Int = 0,

        @SerializedName("income")
        var income: Int = 0,
        @SerializedName("eyes")
        var eyes: Int = 0, // 眼睛
        @SerializedName("hair")
        var hair: Int = 0, // 头发
        @SerializedName("sign")
        var sign: Int = 0, // 星座
        @SerializedName("hobby")
        var hobby: Int = 0,
        @SerializedName("favoriteMusic")
        var favoriteMusic: Int = 0,
        @SerializedName("personality")
        var personality: Int = 0,
        @SerializedName("politicalBelief")
        var politicalBelief: Int = 0,
        @SerializedName("matchRelationship")
        var matchRelationship: Int = 0,
        @SerializedName("pet")
        var pet: Int = 0,

        @SerializedName("canWink")
        var canWink: Int = 0, // 是否可以眨眼
        @SerializedName("hasRequestedPhoto")
        var hasRequestedPhoto: Int = 0, // 是否请求过查看照片
        @SerializedName("canAccessMyPrivate")
        var canAccessMyPrivate: Int = 0, // 允许访问我的私密相册
        @SerializedName("privateAlbumStatus")
        var privateAlbumStatus: Int = 0, // 私密相册状态
        @SerializedName("isBlocked")
        var isBlocked: Int = 0, //是否被我屏蔽0否1是
        @SerializedName("profilePending")
        var profilePending: Int = 0, //档案审核状态

        @SerializedName("profileCommentNumber")
        var profileCommentNumber: Int = 0, //评论数量
        @SerializedName("lastProfileComment")
        var lastProfileComment: List<ProfileCommentEntity> = ArrayList(),//获取Reviews
        @SerializedName("perfectDate")
        var perfectDate: List<PerfectDateEntity> = ArrayList(),//获取perfectDate
        @SerializedName("question")
        var question: ProfileQuestionEntity = ProfileQuestionEntity(),
        @SerializedName("realChat")
        var realChat: Int = 0,
        ) : Serializable {

    // 去掉用户名中的修饰内容，按配置转为大写
    @SerializedName("username")
    var username: String = username
        get() {
            // The backing field keeps the raw value and the setter is the default one, so each
            // read cleans it again. An empty name returns at once and skips the cleanup and the
            // resource lookup.
            if (field.isEmpty()) return ""
            var name = StringUtils.deleteSugar(field)
            // The resource flag username_need_cap decides per build whether names are shown in
            // capitals.
            if (boolean(R.bool.username_need_cap)) {
                // Locale.ROOT makes the result the same on every device. Under a Turkish default
                // locale, for example, "i" would not become a plain "I".
                name = name.uppercase(Locale.ROOT)
            }
            return name
        }

    // Any member level from 1 upward counts as gold: 0 gives false, while 1 or 2 give true.
    fun isGold(): Boolean {
        return member >= 1
    }

    // Only the exact value 1 hides online status. Any other value, including 2, leaves it visible.
    fun hideOnline(): Boolean {
        return 1 == hiddenOnline
    }

    // Hiding wins over the server's online flag: with hiddenOnline = 1 and online = 1 this returns
    // false.
    fun isOnline(): Boolean {
        return !hideOnline() && online == 1
    }

    // The same hiding rule applies, so a user who hides online status is never reported as
    // recently active. Otherwise lastActiveTime is passed to DateUtils.isInXDays with a window of
    // 3.
    fun isOnLineRecently(): Boolean {
        return !hideOnline() && DateUtils.isInXDays(lastActiveTime, 3)
    }

    fun isVerified(): Boolean {
        return 1 == verified
    }

    // Only verifiedIncome equal to 1 counts. The default of 0 means not verified.
    fun incomeVerified(): Boolean {
        return 1 == verifiedIncome
    }

    // Because && binds tighter than ||, hidden = 1 is enough on its own. Otherwise a nonzero
    // hiddenGender must equal the logged-in user's gender. For example, with hidden = 0 and
    // hiddenGender = 2, a current user of gender 2 gives true, gender 1 gives false, and no
    // logged-in user gives false through the ?: fallback.
    fun isHide(): Boolean {
        return 1 == hidden
                || hiddenGender != 0
                && UserManager.instance.user?.let { it.gender == hiddenGender } ?: false
    }

    // Both sides must have liked each other. liked = 1 with likedMe = 0 is not a match.
    fun isMatch(): Boolean {
        return liked == 1 && likedMe == 1
    }

    // Only 1 hides the current location, and curLocation is still filled whatever this returns.
    fun hideCurrentLocation(): Boolean {
        return 1 == hiddenCurrentLocation
    }

    // Reads isBlocked, which marks whether this user is blocked by the viewer. isBlockedMe reads
    // the separate blockedMe field.
    fun isBlockedUser(): Boolean {
        return 1 == isBlocked
    }

    // Either source is enough. A count of 0 with a non-empty privateAlbum list still gives true,
    // and so does a positive count with an empty list.
    fun hasPrivatePhoto(): Boolean {
        return privateAlbumCnt > 0 || privateAlbum.size > 0
    }

    fun isBlockedMe(): Boolean {
        return 1 == blockedMe
    }

    // This reads the matchedExpired Int flag. matchedExpiredTime is kept separately and is not
    // used here.
    fun matchedExpired(): Boolean {
        return 1 == matchedExpired
    }

    // Reads isNew, which Gson fills from the "isNew" key. registerTime is not consulted.
    fun isNewUser(): Boolean {
        return 1 == isNew
    }

    // Uses the same rule as isMatch: liked and likedMe must both be 1.
    fun isMatched(): Boolean {
        return 1 == liked && 1 == likedMe
    }

    // Same name as the property canAccessMyPrivate. A Kotlin function and a property do not clash,
    // so callers use the parentheses to pick the Boolean form.
    fun canAccessMyPrivate(): Boolean {
        return 1 == canAccessMyPrivate
    }

    fun isBlockedByMe(): Boolean {
        return false
    }

    // Property forms of the checks above, for the callers that read them so.
    val isGold: Boolean
        // Without the JvmName, this getter would compile to isGold() on the JVM and clash with the
        // function above. Java callers see it as isGoldProperty().
        @JvmName("isGoldProperty") get() = isGold()

    // Renamed for the same JVM signature reason as isGold. The value is recomputed on each read,
    // so it follows changes to the current user.
    val isHide: Boolean
        @JvmName("isHideProperty") get() = isHide()

    // Forwards to isOnline(), so the hidden-online rule applies here as well.
    val isOnline: Boolean
        @JvmName("isOnlineProperty") get() = isOnline()

    // Computed on every access, so the result can change over time as lastActiveTime ages past the
    // day window.
    val isOnLineRecently: Boolean
        @JvmName("isOnLineRecentlyProperty") get() = isOnLineRecently()

    // Renamed on the JVM to avoid colliding with the isVerified() function.
    val isVerified: Boolean
        @JvmName("isVerifiedProperty") get() = isVerified()

    // The getter is renamed for the JVM; Kotlin callers still read isBlockedMe without
    // parentheses.
    val isBlockedMe: Boolean
        @JvmName("isBlockedMeProperty") get() = isBlockedMe()

    // This property has no JvmName because its getter compiles to getIncomeVerified(), which does
    // not collide with the incomeVerified() function.
    val incomeVerified: Boolean
        get() = incomeVerified()
}
