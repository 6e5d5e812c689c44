/*
 * Plain response holders. Every property has a default, so each class has a no-argument
 * constructor and can be built with any field missing, which then keeps its default. equals,
 * hashCode and toString cover all properties because each class is a data class.
 */
package com.ralrofen.common.data.entity

// Answers of Api calls that no screen in this tree makes; they carry the fields their names promise.

data class VerifyEmailCodeResult(var key: String = "")

data class GetPhoneVerifyCodeEntity(var key: String = "")

data class AppStatusEntity(var status: Int = 0, var message: String = "")

data class TlsSignEntity(var tlsSig: String = "")

data class FaqEntity(var question: String = "", var answer: String = "")

data class FeedbackEntity(var result: Boolean = false)

data class VersionUpgradeEntity(var version: String = "", var force: Int = 0, var url: String = "")

data class Notification(var notificationId: String = "", var type: String = "", var message: String = "", var created: Long = 0)

data class CityEntity(var cityId: String = "", var city: String = "")

data class NextBoostGetDateEntity(var nextDate: Long = 0)

data class BoostRecordEntity(var boostId: String = "", var startTime: Long = 0, var views: Int = 0)

data class BoostResultEntity(var views: Int = 0, var users: List<ListUserEntity> = emptyList())

data class FirstDateIdeaResultEntity(var perfectDate: List<PerfectDateEntity> = emptyList())

data class AdviceListEntity(var list: List<String> = emptyList())

data class IceBreakingWordingEntity(var words: List<String> = emptyList())

/**
 * These names are snake_case, so they match keys spelled that way exactly as written.
 */
data class InsUserEntity(var access_token: String = "", var user_id: Long = 0)

data class InsLongLivedTokenEntity(var access_token: String = "", var expires_in: Long = 0)

data class InsPhotoInfoEntity(var data: List<PhotoEntity> = emptyList())
