/*
 * Holds one user's profile as read from JSON and serves it through Java-style getters and setters
 * plus Boolean helpers derived from the stored values. Many flags are kept as Int and count as set
 * only when equal to 1, while a few readers test other codes (hidden == 3, privateAlbumStatus 2 or
 * 3, member >= 1). Derived reads combine fields: isMatch needs both like flags and no expiry,
 * isOnline and isOnLineRecently are both suppressed by hiddenOnline, and isHide compares
 * hiddenGender with the gender of the user held by UserManager. The displayed name is recomputed
 * from rawUsername on every read. Kotlin callers reach the same values through @JvmField fields or
 * property forms whose JVM getters are renamed with @JvmName.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.json.GsonIgnore
import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Locale

class UserEntity(
        @SerializedName("about")
        @JvmField var about: String = "",//自我介绍
        @SerializedName("age")
        @JvmField var age: Int = 0,//年龄
        @SerializedName("autoRenew")
        private var autoRenew: Int = 0,
        @SerializedName(value = "avatar", alternate = ["avatarUrl"])
        @JvmField var avatar: String = "",//头像
        @SerializedName("birthday")
        @JvmField var birthday: String = "",//生日
        @SerializedName("body")
        @JvmField var body: Int = 0,//身材
        @SerializedName("drink")
        @JvmField var drink: Int = 0,//饮酒
        @SerializedName("education")
        @JvmField var education: Int = 0,//教育
        @SerializedName("email")
        @JvmField var email: String = "",//邮箱
        @SerializedName("emailUnsubscribe")
        private var emailUnsubscribe: Int = 0,//邮箱退订状态
        @SerializedName("emailVerified")
        @JvmField var emailVerified: Int = 0,//邮箱校验
        @SerializedName("needVerifyPhone")
        private var needVerifyPhone: Int = 0,//是否需要校验phone
        @SerializedName("canSkipVerifyPhone")
        private var canSkipVerifyPhone: Int = 0,//是否可以跳过校验phone
        @SerializedName("ethnicity")
        @JvmField var ethnicity: Int = 0,//人种
        @SerializedName("expiredDate")
        private var expiredDate: Long = 0L,//有效期截至日期
        @SerializedName("facebookUid")
        private var facebookUid: String = "",//脸书id
        private var googleUid: String = "",// google id
        @SerializedName("gender")
        @JvmField var gender: Int = 0,// 性别
        @SerializedName("changedGender")
        private var changedGender: Int = 0,//前次修改的性别
        @SerializedName("haveChildren")
        @JvmField var haveChildren: Int = 0,
        @SerializedName("headline")
        @JvmField var headline: String = "",
        @SerializedName("height")
        @JvmField var height: Int = 0,
        @SerializedName("hidden")
        private var hidden: Int = 0,//所有隐藏
        @SerializedName("hiddenLogin")
        private var hiddenLogin: Int = 0,
        @SerializedName("hiddenOnline")
        private var hiddenOnline: Int = 0,//上线隐身
        @SerializedName("hiddenView")
        private var hiddenView: Int = 0,//匿名在线访问
        @SerializedName("hiddenGender")
        @JvmField var hiddenGender: Int = 0,//性别隐藏类型
        @SerializedName("hiddenCurrentLocation")
        private var hiddenCurrentLocation: Int = 0,//当前位置的隐藏状态
        @SerializedName("language")
        @JvmField var language: Int = 0,//语言
        @SerializedName("liked")
        private var liked: Int = 0,//已喜欢
        @SerializedName("likedCntToday")
        private var likedCntToday: Int = 0,//今日喜欢的数量
        @SerializedName("likedMe")
        @JvmField var likedMe: Int = 0,//已经喜欢我
        @SerializedName("location")
        @JvmField var location: LocationEntity = LocationEntity(),//定位
        @SerializedName("curLocation")
        @JvmField var curLocation: LocationEntity = LocationEntity(),//当前定位
        @SerializedName("marital")
        @JvmField var marital: Int = 0,//婚姻状况
        @SerializedName("matchAbout")
        @JvmField var matchAbout: String = "",
        @SerializedName("matchAge")
        @JvmField var matchAge: MatchAgeEntity = MatchAgeEntity(),
        @SerializedName("matchAnywhere")
        private var matchAnywhere: String = "",
        @SerializedName("matchCityId")
        private var matchCityId: String = "",
        @SerializedName("matchCountryId")
        private var matchCountryId: String = "",
        @SerializedName("matchDistance")
        @JvmField var matchDistance: Int = 0,
        @SerializedName("matchGender")
        @JvmField var matchGender: Int = 0,
        @SerializedName("matchStateId")
        private var matchStateId: String = "",
        @SerializedName("member")
        private var member: Int = 0,//会员等级，1 及以上为金牌会员
        @SerializedName("noticeLike")
        private var noticeLike: Int = 0,
        @SerializedName("noticeMessage")
        private var noticeMessage: Int = 0,
        @SerializedName("noticeView")
        private var noticeView: Int = 0,
        @SerializedName("occupation")
        @JvmField var occupation: Int = 0,
        @SerializedName("online")
        private var online: Int = 0,
        @SerializedName("insPhotos")
        @JvmField var insPhotos: MutableList<PhotoEntity> = mutableListOf(),
        @SerializedName("photos")
        @JvmField var photos: MutableList<PhotoEntity> = mutableListOf(),//头像列表
        @SerializedName("profileVideo")
        @JvmField var profileVideo: MutableList<ProfileVideoEntity> = mutableListOf(),//头像视频列表
        @SerializedName("privateAlbum")
        @JvmField var privateAlbum: MutableList<PhotoEntity> = mutableListOf(),//隐私相册列表
        @SerializedName("privateAlbumCnt")
        @JvmField var privateAlbumCnt: Int = 0,//隐私相册数量
        @SerializedName("privateSample")
        @JvmField var privateSample: PhotoEntity? = null,//隐私相册的样本照片
        @SerializedName("relation")
        @JvmField var relation: Int = 0,//感情关系
        @SerializedName("religion")
        @JvmField var religion: Int = 0,//宗教
        @SerializedName("disability")
        @JvmField var disability: Int = 0,//残疾
        @SerializedName("remainingDay")
        private var remainingDay: Int = 0,//会员剩余天数
        @SerializedName("smoke")
        @JvmField var smoke: Int = 0,//吸烟
        @SerializedName("userId")
        @JvmField var userId: String = "-1",
        @SerializedName("username")
        @Json(name = "username")
        private var rawUsername: String = "",//名字
        @SerializedName("verified")
        @JvmField var verified: Int = 0,//照片验证
        @SerializedName("verifiedIncome")
        @JvmField var verifiedIncome: Int = 0,//收入验证
        @SerializedName("phoneVerified")
        private var phoneVerified: Int = 0,//电话验证
        @SerializedName("wantChildren")
        @JvmField var wantChildren: Int = 0,//是否想要小孩
        @SerializedName("income")
        @JvmField var income: Int = 0,//收入
        @SerializedName("eyes")
        @JvmField var eyes: Int = 0,//眼睛颜色
        @SerializedName("hair")
        @JvmField var hair: Int = 0,//头发颜色
        @SerializedName("sign")
        @JvmField var sign: Int = 0,//星座
        @SerializedName("hobby")
        @JvmField var hobby: Int = 0,//爱好
        @SerializedName("favoriteMusic")
        @JvmField var favoriteMusic: Int = 0,//对音乐的偏好
        @SerializedName("personality")
        @JvmField var personality: Int = 0,//性格
        @SerializedName("politicalBelief")
        @JvmField var politicalBelief: Int = 0,//政治信仰
        @SerializedName("matchRelationship")
        @JvmField var matchRelationship: Int = 0,//期望感情关系状况
        @SerializedName("pet")
        @JvmField var pet: Int = 0,//宠物
        @SerializedName("canWink")
        private var canWink: Int = 0,//是否可以发送挤眼
        @SerializedName("hasRequestedPhoto")
        private var hasRequestedPhoto: Int = 0,//是否已经请求相片权限
        @SerializedName("canAccessMyPrivate")
        @JvmField var canAccessMyPrivate: Int = 0,//请求相片是否可以通过
        @SerializedName("privateAlbumStatus")
        @JvmField var privateAlbumStatus: Int = 0,//隐私相册权限
        //公开属性：getter 为 getBlocked()，setter 为 setBlocked()
        @SerializedName("isBlocked")
        @Json(name = "isBlocked")
        var blocked: Int = 0,//是否被黑名单拉黑
        @SerializedName("profilePending")
        private var profilePending: Int = 0,
        @SerializedName("profileCommentNumber")
        @JvmField var profileCommentNumber: Int = 0,
        @SerializedName("lastProfileComment")
        @JvmField var lastProfileComment: MutableList<ProfileCommentEntity> = mutableListOf(),//最近的资料评论
        @SerializedName("realChat")
        private var realChat: Int = 0,//聊天
        private var roomId: String = "0",//聊天房间id
        private var canSendVerifyPhoto: Int = 0,//是否可以申请上传验证照片
        @JvmField var googlePlayNotifyStatus: Int = 0,
        @JvmField var lastPayWay: Int = 0,
        private var pushedAppsflyerUserId: String = "",//app打点统计
        @GsonIgnore
        private var notificationConfig: NotificationConfigEntity? = null, //本地的
        @SerializedName("paymentStartDate")
        @JvmField var paymentStartDate: String = "",//付费开始日期
        @SerializedName("question")
        private var question: ProfileQuestionEntity = ProfileQuestionEntity(),//问卷
        private var matchedExpired: Int = 0,//是否已经匹配过期
        private var blockedMe: Int = 0,//对方是否将自己拉黑

        private var tlsSig: String = "",//im 签名
        @JvmField var perfectDate: MutableList<PerfectDateEntity> = mutableListOf(),//约会目的
        private var canVideoChat: Boolean = false,//开启匹配视频
        private var agreeGuidelines: Int = 0,//是否同意约会指南
        private var check: Int = 0,
        private var twoFactorKey: String = "",
        private var siteKey: String = "",//验证码
        private var sentMessageStatus: Int = 0,//用户发给目标用户消息的状态
        private var sentMessageToUserStatus: Int = 0,//目标用户发给用户消息的状态

        private var lastActiveTime: Long = 0,
        @JvmField var created: Long = 0,
        private var photoCnt: Int = 0,//照片的数量

        private var showVerify: Boolean = false,//是否显示未校验的对话框

        ) : Serializable {

    // perfectDate is also a public @JvmField. This getter returns that same mutable list and does
    // not copy it, so edits made through the result change this entity.
    fun getPerfectDate() = perfectDate

    // Replaces the list reference. Anyone still holding the previous list keeps the old contents.
    fun setPerfectDate(perfectDate: MutableList<PerfectDateEntity>) {
        this.perfectDate = perfectDate
    }

    fun getCheck(): Int {
        return check
    }

    fun setCheck(check: Int) {
        this.check = check
    }

    fun getSiteKey(): String = siteKey

    fun setSiteKey(siteKey: String) {
        this.siteKey = siteKey
    }

    fun setSentMessageStatus(sentMessageStatus: Int) {
        this.sentMessageStatus = sentMessageStatus
    }

    fun getSentMessageStatus() = sentMessageStatus

    fun setSentMessageToUserStatus(sentMessageToUserStatus: Int) {
        this.sentMessageToUserStatus = sentMessageToUserStatus
    }

    fun getSentMessageToUserStatus() = sentMessageToUserStatus

    fun setTwoFactorKey(twoFactorKey: String) {
        this.twoFactorKey = twoFactorKey
    }

    fun setShowVerify(showVerify: Boolean) {
        this.showVerify = showVerify
    }

    fun getShowVerify() = showVerify

    fun getTwoFactorKey() = twoFactorKey

    fun setCanVideoChat(canVideoChat: Boolean) {
        this.canVideoChat = canVideoChat
    }

    fun getCanVideoChat() = canVideoChat

    fun setTlsSig(tlsSig: String) {
        this.tlsSig = tlsSig
    }

    fun getTlsSig(): String = tlsSig

    fun setAgreeGuidelines(agreeGuidelines: Int) {
        this.agreeGuidelines = agreeGuidelines
    }

    fun getAgreeGuidelines(): Int = agreeGuidelines

    // Stores the raw code. isBlockedMe() reports true only when this value is 1.
    fun setBlockedMe(blockedMe: Int) {
        this.blockedMe = blockedMe
    }

    fun getBlockedMe(): Int {
        return blockedMe
    }

    // Feeds both isMatch() and matchedExpired(). Setting 1 ends a match even while liked and
    // likedMe are both still 1.
    fun setMatchedExpired(matchedExpired: Int) {
        this.matchedExpired = matchedExpired
    }

    fun getMatchedExpired(): Int {
        return matchedExpired
    }

    fun setAbout(about: String) {
        this.about = about
    }

    fun getAbout(): String {
        return about
    }

    fun setAge(age: Int) {
        this.age = age
    }

    fun getAge(): Int {
        return age
    }

    fun setAutoRenew(autoRenew: Int) {
        this.autoRenew = autoRenew
    }

    fun getAutoRenew(): Int {
        return autoRenew
    }

    fun setAvatar(avatar: String) {
        this.avatar = avatar
    }

    fun getAvatar(): String {
        return avatar
    }

    fun setBirthday(birthday: String) {
        this.birthday = birthday
    }

    fun getBirthday(): String {
        return birthday
    }

    fun setBody(body: Int) {
        this.body = body
    }

    fun getBody(): Int {
        return body
    }

    fun setDrink(drink: Int) {
        this.drink = drink
    }

    fun getDrink(): Int {
        return drink
    }

    fun setEducation(education: Int) {
        this.education = education
    }

    fun getEducation(): Int {
        return education
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun getEmail(): String {
        return email
    }

    fun setEmailUnsubscribe(emailUnsubscribe: Int) {
        this.emailUnsubscribe = emailUnsubscribe
    }

    fun getEmailUnsubscribe(): Int {
        return emailUnsubscribe
    }

    fun setEmailVerified(emailVerified: Int) {
        this.emailVerified = emailVerified
    }

    fun getEmailVerified(): Int {
        return emailVerified
    }

    fun setNeedVerifyPhone(needVerifyPhone: Int) {
        this.needVerifyPhone = needVerifyPhone
    }

    fun getNeedVerifyPhone(): Int {
        return needVerifyPhone
    }

    fun getCanSkipVerifyPhone() = canSkipVerifyPhone

    fun setCanSkipVerifyPhone(canSkipVerifyPhone: Int) {
        this.canSkipVerifyPhone = canSkipVerifyPhone
    }

    fun getEthnicity(): Int {
        return ethnicity
    }

    fun setEthnicity(ethnicity: Int) {
        this.ethnicity = ethnicity
    }

    // The expiry is kept as a Long as received. No method here compares it with the current time.
    fun setExpiredDate(expiredDate: Long) {
        this.expiredDate = expiredDate
    }

    fun getExpiredDate(): Long {
        return expiredDate
    }

    fun setFacebookUid(facebookUid: String) {
        this.facebookUid = facebookUid
    }

    fun getFacebookUid(): String {
        return facebookUid
    }

    fun setGoogleUid(googleUid: String) {
        this.googleUid = googleUid
    }

    fun getGoogleUid(): String {
        return googleUid
    }

    fun setGender(gender: Int) {
        this.gender = gender
    }

    fun getGender(): Int {
        return gender
    }

    fun setChangedGender(changedGender: Int) {
        this.changedGender = changedGender
    }

    fun getChangedGender(): Int {
        return changedGender
    }

    fun setHaveChildren(haveChildren: Int) {
        this.haveChildren = haveChildren
    }

    fun getHaveChildren(): Int {
        return haveChildren
    }

    fun setHeadline(headline: String) {
        this.headline = headline
    }

    fun getHeadline(): String {
        return headline
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getHeight(): Int {
        return height
    }

    // One value drives three readers. 1 makes hideAll() and isHide() true, 3 makes
    // isShowLikeMember() true, and any other value leaves all three to their other conditions.
    fun setHidden(hidden: Int) {
        this.hidden = hidden
    }

    fun getHidden(): Int {
        return hidden
    }

    fun setHiddenLogin(hiddenLogin: Int) {
        this.hiddenLogin = hiddenLogin
    }

    fun getHiddenLogin() = hiddenLogin

    // Only 1 counts as hidden. That hides the user from both isOnline() and isOnLineRecently(),
    // whatever online and lastActiveTime hold.
    fun setHiddenOnline(hiddenOnline: Int) {
        this.hiddenOnline = hiddenOnline
    }

    fun getHiddenOnline() = hiddenOnline

    fun setHiddenView(hiddenView: Int) {
        this.hiddenView = hiddenView
    }

    fun getHiddenView(): Int {
        return hiddenView
    }

    // Read by isOnLineRecently(), which passes this value to DateUtils.isInXDays with 3.
    fun getLastActiveTime() = lastActiveTime

    fun setLastActiveTime(lastActiveTime: Long) {
        this.lastActiveTime = lastActiveTime
    }

    fun getCreated() = created

    fun setCreated(created: Long) {
        this.created = created
    }

    // 0 turns off the gender-based branch of isHide(). Any other value hides this user from a
    // logged-in user whose gender equals it.
    fun setHiddenGender(hiddenGender: Int) {
        this.hiddenGender = hiddenGender
    }

    fun getHiddenGender(): Int {
        return hiddenGender
    }

    fun getHiddenCurrentLocation(): Int {
        return hiddenCurrentLocation
    }

    // hideCurrentLocation() is true only when this is set to 1.
    fun setHiddenCurrentLocation(hiddenCurrentLocation: Int) {
        this.hiddenCurrentLocation = hiddenCurrentLocation
    }

    fun setLanguage(language: Int) {
        this.language = language
    }

    fun getLanguage(): Int {
        return language
    }

    // Together with likedMe and matchedExpired this decides isMatch(). Only the exact value 1
    // counts.
    fun setLiked(liked: Int) {
        this.liked = liked
    }

    fun getLiked(): Int {
        return liked
    }

    fun setLikedCntToday(likedCntToday: Int) {
        this.likedCntToday = likedCntToday
    }

    fun getLikedCntToday(): Int {
        return likedCntToday
    }

    // The other half of the mutual like that isMatch() needs. For example, liked 1 with likedMe 0
    // is not a match.
    fun setLikedMe(likedMe: Int) {
        this.likedMe = likedMe
    }

    fun getLikedMe(): Int {
        return likedMe
    }

    fun setLocation(location: LocationEntity) {
        this.location = location
    }

    fun getLocation(): LocationEntity {
        return location
    }

    fun getCurLocation(): LocationEntity {
        return curLocation
    }

    fun setCurLocation(curLocation: LocationEntity) {
        this.curLocation = curLocation
    }

    fun setMarital(marital: Int) {
        this.marital = marital
    }

    fun getMarital(): Int {
        return marital
    }

    fun setMatchAbout(matchAbout: String) {
        this.matchAbout = matchAbout
    }

    fun getMatchAbout(): String {
        return matchAbout
    }

    fun setMatchAge(matchAge: MatchAgeEntity) {
        this.matchAge = matchAge
    }

    fun getMatchAge(): MatchAgeEntity {
        return matchAge
    }

    fun setMatchAnywhere(matchAnywhere: String) {
        this.matchAnywhere = matchAnywhere
    }

    fun getMatchAnywhere(): String {
        return matchAnywhere
    }

    fun setMatchCityId(matchCityId: String) {
        this.matchCityId = matchCityId
    }

    fun getMatchCityId(): String {
        return matchCityId
    }

    fun setMatchCountryId(matchCountryId: String) {
        this.matchCountryId = matchCountryId
    }

    fun getMatchCountryId(): String {
        return matchCountryId
    }

    fun setMatchDistance(matchDistance: Int) {
        this.matchDistance = matchDistance
    }

    fun getMatchDistance(): Int {
        return matchDistance
    }

    fun setMatchGender(matchGender: Int) {
        this.matchGender = matchGender
    }

    fun getMatchGender(): Int {
        return matchGender
    }

    fun setMatchStateId(matchStateId: String) {
        this.matchStateId = matchStateId
    }

    fun getMatchStateId(): String {
        return matchStateId
    }

    // Any level of 1 or more makes isGold() true. The raw level is kept for callers that need
    // finer distinctions.
    fun setMember(member: Int) {
        this.member = member
    }

    fun getMember(): Int {
        return member
    }

    // Threshold test on the membership level. For example, member 0 gives false, while member 1 or
    // member 2 gives true.
    fun isGold(): Boolean = member >= 1

    fun setNoticeLike(noticeLike: Int) {
        this.noticeLike = noticeLike
    }

    fun getNoticeLike(): Int {
        return noticeLike
    }

    fun setNoticeMessage(noticeMessage: Int) {
        this.noticeMessage = noticeMessage
    }

    fun getNoticeMessage(): Int {
        return noticeMessage
    }

    fun setNoticeView(noticeView: Int) {
        this.noticeView = noticeView
    }

    fun getNoticeView(): Int {
        return noticeView
    }

    fun setOccupation(occupation: Int) {
        this.occupation = occupation
    }

    fun getOccupation(): Int {
        return occupation
    }

    // Raw presence flag. isOnline() also requires hiddenOnline to differ from 1, so setting this
    // alone does not make the user appear online.
    fun setOnline(online: Int) {
        this.online = online
    }

    fun getOnline(): Int {
        return online
    }

    // Returns the live list, not a copy, like the other list getters here.
    fun getInsPhotos() = insPhotos

    fun setInsPhotos(insPhotos: MutableList<PhotoEntity>) {
        this.insPhotos = insPhotos
    }

    fun setPhotos(photos: MutableList<PhotoEntity>) {
        this.photos = photos
    }

    fun getPhotos(): MutableList<PhotoEntity> {
        return photos
    }

    fun getProfileVideo(): MutableList<ProfileVideoEntity> {
        return profileVideo
    }

    fun setProfileVideo(profileVideo: MutableList<ProfileVideoEntity>) {
        this.profileVideo = profileVideo
    }

    fun getPrivateAlbum(): MutableList<PhotoEntity> {
        return privateAlbum
    }

    // Boolean form of the pending state, true only for 1. The Int is still available from
    // getProfilePending().
    fun profilePending(): Boolean = 1 == profilePending

    fun getProfilePending() = profilePending

    fun setProfilePending(profilePending: Int) {
        this.profilePending = profilePending
    }

    // A match needs liked == 1 and likedMe == 1 and matchedExpired != 1. For example, 1/1/0 gives
    // true, 1/1/1 gives false, and a like value of 2 gives false.
    fun isMatch(): Boolean = liked == 1 && likedMe == 1 && 1 != matchedExpired

    // True only for the value 1. This is the same test isMatch() negates.
    fun matchedExpired(): Boolean = matchedExpired == 1

    fun setPrivateAlbum(privateAlbum: MutableList<PhotoEntity>) {
        this.privateAlbum = privateAlbum
    }

    // hasPrivatePhoto() treats a positive count as private photos existing, even when privateAlbum
    // itself is empty.
    fun setPrivateAlbumCnt(privateAlbumCnt: Int) {
        this.privateAlbumCnt = privateAlbumCnt
    }

    fun getPrivateAlbumCnt(): Int {
        return privateAlbumCnt
    }

    fun getPrivateSample() = privateSample

    // privateSample is nullable and defaults to null, so callers must handle its absence.
    fun setPrivateSample(privateSample: PhotoEntity?) {
        this.privateSample = privateSample
    }

    fun getRelation(): Int {
        return relation
    }

    fun setRelation(relation: Int) {
        this.relation = relation
    }

    fun getReligion(): Int {
        return religion
    }

    fun setReligion(religion: Int) {
        this.religion = religion
    }

    fun getDisability() = disability

    fun setDisability(disability: Int) {
        this.disability = disability
    }

    fun getRemainingDay(): Int {
        return remainingDay
    }

    fun setRemainingDay(remainingDay: Int) {
        this.remainingDay = remainingDay
    }

    fun getSmoke(): Int {
        return smoke
    }

    fun setSmoke(smoke: Int) {
        this.smoke = smoke
    }

    // Returns "-1" when no id was supplied, the constructor default, rather than an empty string.
    fun getUserId(): String {
        return userId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    // Derives the displayed name from rawUsername on every call, leaving the stored value
    // unchanged.
    fun getUsername(): String {
        // isNullOrEmpty makes an empty or null raw value return "" without calling
        // StringUtils.deleteSugar.
        return if (rawUsername.isNullOrEmpty()) "" else {
            var newNameTemp = StringUtils.deleteSugar(rawUsername)
            // When the resource flag is true, the name is uppercased with Locale.ROOT, so the
            // result does not depend on the device language. For example, "anna" becomes "ANNA".
            if (R.bool.username_need_cap.boolean()) {
                newNameTemp = newNameTemp.uppercase(Locale.ROOT)
            }
            newNameTemp
        }

    }

    // Stores the raw text only. Every read goes back through getUsername(), so the same processing
    // applies again.
    fun setUsername(username: String) {
        this.rawUsername = username
    }

    // The property form Kotlin callers read: the displayed name, as getUsername() gives it.
    val username: String
        // A val named username would get the JVM getter getUsername(), which clashes with the
        // function above. @JvmName moves the getter to usernameProperty, while Kotlin code still
        // writes user.username.
        @JvmName("usernameProperty") get() = getUsername()

    /**
     * 是否验证了照片
     */
    fun isVerified() = 1 == verified

    // Raw photo-verification code. isVerified() reports true only for 1.
    fun getVerified() = verified

    fun setVerified(verified: Int) {
        this.verified = verified
    }

    fun getVerifiedIncome() = verifiedIncome

    fun setVerifiedIncome(verifiedIncome: Int) {
        this.verifiedIncome = verifiedIncome
    }

    fun getPhoneVerified() = phoneVerified

    fun setPhoneVerified(phoneVerified: Int) {
        this.phoneVerified = phoneVerified
    }

    // Each of these three helpers turns its Int code into a Boolean that is true only for 1. Any
    // other value, including 2, reads as false.
    fun emailVerified() = 1 == emailVerified

    fun phoneVerified() = 1 == phoneVerified

    fun incomeVerified() = 1 == verifiedIncome

    fun setWantChildren(wantChildren: Int) {
        this.wantChildren = wantChildren
    }

    fun getWantChildren(): Int {
        return wantChildren
    }

    fun setIncome(income: Int) {
        this.income = income
    }

    fun getIncome(): Int {
        return income
    }

    fun setEyes(eyes: Int) {
        this.eyes = eyes
    }

    fun getEyes(): Int {
        return eyes
    }

    fun setHair(hair: Int) {
        this.hair = hair
    }

    fun getHair(): Int {
        return hair
    }

    fun setSign(sign: Int) {
        this.sign = sign
    }

    fun getSign(): Int {
        return sign
    }

    fun setHobby(hobby: Int) {
        this.hobby = hobby
    }

    fun getHobby(): Int {
        return hobby
    }

    fun setFavoriteMusic(favoriteMusic: Int) {
        this.favoriteMusic = favoriteMusic
    }

    fun getFavoriteMusic(): Int {
        return favoriteMusic
    }

    fun setPersonality(personality: Int) {
        this.personality = personality
    }

    fun getPersonality(): Int {
        return personality
    }

    fun getPoliticalBelief() = politicalBelief

    fun setPoliticalBelief(politicalBelief: Int) {
        this.politicalBelief = politicalBelief
    }

    fun getMatchRelationship(): Int {
        return matchRelationship
    }

    fun setMatchRelationship(matchRelationship: Int) {
        this.matchRelationship = matchRelationship
    }

    fun getPet(): Int {
        return pet
    }

    fun setPet(pet: Int) {
        this.pet = pet
    }

    fun getCanWink() = canWink

    // True only when canWink is exactly 1. getCanWink() still exposes the raw code.
    fun canWink(): Boolean = 1 == canWink

    fun setCanWink(canWink: Int) {
        this.canWink = canWink
    }

    fun getHasRequestedPhoto() = hasRequestedPhoto

    // Boolean form of hasRequestedPhoto, true only for 1.
    fun hasRequestedPhoto(): Boolean = 1 == hasRequestedPhoto

    fun setHasRequestedPhoto(hasRequestedPhoto: Int) {
        this.hasRequestedPhoto = hasRequestedPhoto
    }

    fun getCanAccessMyPrivate() = canAccessMyPrivate

    // Boolean form of canAccessMyPrivate, true only for 1. The field itself is also public through
    // @JvmField.
    fun canAccessMyPrivate(): Boolean = 1 == canAccessMyPrivate

    fun setCanAccessMyPrivate(canAccessMyPrivate: Int) {
        this.canAccessMyPrivate = canAccessMyPrivate
    }

    fun getPrivateAlbumStatus() = privateAlbumStatus

    // hasRequestedPrivateAlbum() reads this value and is true only for 2 or 3.
    fun setPrivateAlbumStatus(privateAlbumStatus: Int) {
        this.privateAlbumStatus = privateAlbumStatus
    }

    // True only when blocked is 1. The blocked property itself still exposes the Int through
    // getBlocked() and setBlocked().
    fun isBlocked(): Boolean = 1 == blocked

    // Property forms of isBlocked(), isGold() and isHide() for the callers that read them so.
    val isBlocked: Boolean
        // The val isBlocked would get the JVM getter isBlocked(), the same signature as the
        // function above. @JvmName("isBlockedProperty") avoids the clash.
        @JvmName("isBlockedProperty") get() = isBlocked()

    // Bean-style accessor that returns the Boolean form. getBlocked() keeps returning the Int.
    fun getIsBlocked(): Boolean = isBlocked()

    val isGold: Boolean
        // Renamed for the same reason as isBlockedProperty, since fun isGold() already occupies
        // isGold() on the JVM.
        @JvmName("isGoldProperty") get() = isGold()

    val isHide: Boolean
        // Renamed so it does not collide with fun isHide(). It returns the same result, including
        // the dependency on the logged-in user.
        @JvmName("isHideProperty") get() = isHide()

    // True only when blockedMe is 1.
    fun isBlockedMe(): Boolean = 1 == blockedMe

    fun getProfileCommentNumber() = profileCommentNumber

    fun setProfileCommentNumber(profileCommentNumber: Int) {
        this.profileCommentNumber = profileCommentNumber
    }

    fun getLastProfileComment() = lastProfileComment

    fun setLastProfileComment(lastProfileComment: MutableList<ProfileCommentEntity>) {
        this.lastProfileComment = lastProfileComment
    }

    fun getRealChat() = realChat

    fun setRealChat(realChat: Int) {
        this.realChat = realChat
    }

    // Defaults to "0" rather than an empty string when no room id was set.
    fun getRoomId() = roomId

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    fun getCanSendVerifyPhoto() = canSendVerifyPhoto

    fun setCanSendVerifyPhoto(canSendVerifyPhoto: Int) {
        this.canSendVerifyPhoto = canSendVerifyPhoto
    }

    fun getGooglePlayNotifyStatus() = googlePlayNotifyStatus

    fun setGooglePlayNotifyStatus(googlePlayNotifyStatus: Int) {
        this.googlePlayNotifyStatus = googlePlayNotifyStatus
    }

    fun getLastPayWay() = lastPayWay

    fun setLastPayWay(lastPayWay: Int) {
        this.lastPayWay = lastPayWay
    }

    fun getPushedAppsflyerUserId() = pushedAppsflyerUserId

    fun setPushedAppsflyerUserId(pushedAppsflyerUserId: String) {
        this.pushedAppsflyerUserId = pushedAppsflyerUserId
    }

    fun getPaymentStartDate() = paymentStartDate

    fun setPaymentStartDate(paymentStartDate: String) {
        this.paymentStartDate = paymentStartDate
    }

    // notificationConfig is nullable and defaults to null. It is the one field marked @GsonIgnore.
    fun getNotificationConfig() = notificationConfig

    fun setNotificationConfig(notificationConfig: NotificationConfigEntity?) {
        this.notificationConfig = notificationConfig
    }

    fun getQuestion() = question

    fun setQuestion(question: ProfileQuestionEntity) {
        this.question = question
    }

    fun getPhotoCnt() = photoCnt

    fun setPhotoCnt(photoCnt: Int) {
        this.photoCnt = photoCnt
    }

    // Debug builds list most fields, with the name as processed by getUsername(). Other builds
    // fall back to the default class-and-hash form from Any.
    override fun toString(): String {
        // The full listing is built only when AppUtil.isDebug() is true. Release logging therefore
        // pays nothing for this long string.
        return if (AppUtil.isDebug()) {
            "UserEntity(about='$about', age=$age, autoRenew=$autoRenew, avatar='$avatar', birthday='$birthday', " +
                    "body=$body, drink=$drink, education=$education, email='$email', emailUnsubscribe=$emailUnsubscribe, emailVerified=$emailVerified, " +
                    "ethnicity=$ethnicity, expiredDate='$expiredDate', facebookUid='$facebookUid', gender=$gender, haveChildren=$haveChildren, headline='$headline', " +
                    "height=$height, hidden=$hidden, hiddenLogin=$hiddenLogin, hiddenOnline=$hiddenOnline, hiddenView=$hiddenView, hiddenGender=$hiddenGender, language=$language, " +
                    " liked=$liked, likedCntToday=$likedCntToday, likedMe=$likedMe, location=$location, marital=$marital, " +
                    "matchAbout='$matchAbout', matchAge=$matchAge, matchAnywhere='$matchAnywhere', matchCityId='$matchCityId', matchCountryId='$matchCountryId', " +
                    "matchDistance=$matchDistance, matchGender=$matchGender, matchStateId='$matchStateId', member=$member, " +
                    "noticeLike=$noticeLike, noticeMessage=$noticeMessage, noticeView=$noticeView, " +
                    "occupation=$occupation, online=$online, photos=$photos, privateAlbum=$privateAlbum, privateAlbumCnt=$privateAlbumCnt, " +
                    "relation=$relation, religion=$religion, " + "remainingDay=$remainingDay, smoke=$smoke, userId='$userId', username='${getUsername()}', " +
                    "verified=$verified, wantChildren=$wantChildren, income=$income, eyes=$eyes, hair=$hair, sign=$sign, hobby=$hobby, favoriteMusic=$favoriteMusic, " +
                    "personality=$personality, " +
                    " politicalBelief=$politicalBelief, matchRelationship=$matchRelationship, pet=$pet, canSendVerifyPhoto=$canSendVerifyPhoto, " +
                    "paymentStartDate=$paymentStartDate, perfectDate=$perfectDate, " +
                    "tlsSig=$tlsSig, " +
                    "lastActiveTime=$lastActiveTime" +
                    ")"
        } else super.toString()
    }

    //是否在线
    fun isOnline() = !hideOnline() && 1 == online

    // Hidden-online users always report false. Otherwise the answer comes from DateUtils.isInXDays
    // applied to lastActiveTime and 3.
    fun isOnLineRecently(): Boolean {
        return !hideOnline() && DateUtils.isInXDays(lastActiveTime, 3)
    }

    // A fixed serialVersionUID lets stored instances still be read after compatible field changes.
    // Changing the number makes earlier serialized instances fail to deserialize.
    companion object {
        private const val serialVersionUID = 1003468030927589562L
    }

    // Shared by isOnline() and isOnLineRecently(). Only 1 counts as hidden.
    fun hideOnline(): Boolean = 1 == hiddenOnline

    // Tests the same hidden field as isShowLikeMember(), but for the value 1.
    fun hideAll(): Boolean = 1 == hidden

    // True only for hidden == 3. That value makes neither hideAll() nor the first branch of
    // isHide() true.
    fun isShowLikeMember(): Boolean = 3 == hidden

    fun hideCurrentLocation(): Boolean = 1 == hiddenCurrentLocation

    // True only when hiddenView is 1.
    fun anonymous(): Boolean = 1 == hiddenView

    // For example, status 2 or status 3 gives true, while 0, 1 or any other value gives false.
    fun hasRequestedPrivateAlbum() = 2 == privateAlbumStatus || 3 == privateAlbumStatus

    //是否有私照
    fun hasPrivatePhoto() = privateAlbumCnt > 0 || privateAlbum.size > 0

    //是否为客服账号
    fun isSupport() = "support".equals(getUsername(), true) || "LiveSupport".equals(getUsername(), true)
    // True when hidden is 1, or when hiddenGender is non-zero and equals the current user's gender
    // from UserManager. For example, with hiddenGender 2 and a logged-in user of gender 2 the
    // result is true. With no logged-in user, the null gender never equals hiddenGender, so only
    // hidden decides.
    fun isHide(): Boolean {
        return 1 == hidden || (0 != hiddenGender &&
                UserManager.getInstance().user?.gender == hiddenGender)
    }
}
