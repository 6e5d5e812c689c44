/*
 * Copies a UserEntity into the Firebase Analytics user ID and user properties. setUserProperties
 * gets the FirebaseAnalytics instance from the application context once and passes it to private
 * setters, and each setter turns one aspect of the entity into a fixed string value. Some setters
 * write a value only for certain states, so in other states those properties get no write from
 * this call.
 */
package com.ralrofen.common

import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.libs.BaseApplication

class UserProperties {

    /**
     * Account properties are set first, so within one call the user ID is set before any other
     * property is written.
     */
    fun setUserProperties(userEntity: UserEntity) {
        val fireBaseEvent = FirebaseAnalytics.getInstance(BaseApplication.gContext)

        setAccountProperties(userEntity, fireBaseEvent)
        setPremiumState(userEntity, fireBaseEvent)
        setPhotoVerifyProperty(userEntity, fireBaseEvent)
        setPrivatePhotoProperty(userEntity, fireBaseEvent)
        setPublicPhotoProperty(userEntity, fireBaseEvent)
        setEmailProperty(userEntity, fireBaseEvent)
        setIncomeProperty(userEntity, fireBaseEvent)
    }

    private fun setIncomeProperty(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
        // The when has no else, so any verifiedIncome other than the four listed codes writes
        // nothing; for example, 2 writes income_verify_pending.
        when (userEntity.verifiedIncome) {
            VERIFY_STATUS_NOT_VERIFY -> {
                fireBaseEvent.setUserProperty(
                    USER_PROPERTIES_INCOME_VERIFY_STATE,
                    "income_not_verified"
                )
            }
            VERIFY_STATUS_VERIFIED -> {
                fireBaseEvent.setUserProperty(
                    USER_PROPERTIES_INCOME_VERIFY_STATE,
                    "income_verify_success"
                )
            }
            VERIFY_STATUS_PENDING -> {
                fireBaseEvent.setUserProperty(
                    USER_PROPERTIES_INCOME_VERIFY_STATE,
                    "income_verify_pending"
                )
            }
            VERIFY_STATUS_REJECT -> {
                fireBaseEvent.setUserProperty(
                    USER_PROPERTIES_INCOME_VERIFY_STATE,
                    "income_verify_reject"
                )
            }
        }
    }

    private fun setEmailProperty(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
        // Only exactly 1 counts as verified; 0 or any other value reports email_not_verify.
        if (userEntity.emailVerified == 1) {
            fireBaseEvent.setUserProperty(
                USER_PROPERTIES_EMAIL_VERIFY_STATE,
                "email_verify_success"
            )
        } else {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_EMAIL_VERIFY_STATE, "email_not_verify")
        }
    }

    // Public photo state is currently not reported.
    private fun setPublicPhotoProperty(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
    }

    // Photo verify state is currently not reported.
    private fun setPhotoVerifyProperty(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
    }

    private fun setPrivatePhotoProperty(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
        // Only the positive case is written; a user without a private photo gets no write for this
        // property.
        if (userEntity.hasPrivatePhoto()) {
            fireBaseEvent.setUserProperty(
                USER_PROPERTIES_PRIVATE_PHOTO_STATE,
                "have_private_photo"
            )
        }
    }

    private fun setPremiumState(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
        // Non-gold users get no write here, so the property gets a value only for premium members.
        if (userEntity.isGold) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_PREMIUM_STATE, "premium_member")
        }

    }

    private fun setAccountProperties(userEntity: UserEntity, fireBaseEvent: FirebaseAnalytics) {
        fireBaseEvent.setUserId(userEntity.userId)

        // Any gender that TypeConfig reports as neither female nor male is reported as couple.
        if (TypeConfig.instance.isFemale(userEntity.gender)) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_GENDER, "female")
        } else if (TypeConfig.instance.isMale(userEntity.gender)) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_GENDER, "male")
        } else {
            fireBaseEvent.setUserProperty(
                USER_PROPERTIES_GENDER,
                "couple"
            )
        }

        // The listed values for matchGender are joined by getMultiData, for example ["A", "B"]
        // becomes "A, B".
        fireBaseEvent.setUserProperty(
            USER_PROPERTIES_SEEKING_GENDER,
            getMultiData(TypeConfig.instance.typeMatchGender.getValueListByKey(userEntity.matchGender))
        )

        // Ranges are checked top to bottom: 30 gives age_range_18_30, 31 gives age_range_31_40,
        // and any age above 50 falls to age_range_51_99.
        when (userEntity.age) {
            in 0..30 -> {
                fireBaseEvent.setUserProperty(USER_PROPERTIES_AGE, "age_range_18_30")
            }
            in 31..40 -> {
                fireBaseEvent.setUserProperty(USER_PROPERTIES_AGE, "age_range_31_40")
            }
            in 41..50 -> {
                fireBaseEvent.setUserProperty(USER_PROPERTIES_AGE, "age_range_41_50")
            }
            else -> {
                fireBaseEvent.setUserProperty(USER_PROPERTIES_AGE, "age_range_51_99")
            }
        }

        // The checks run in priority order, blocked then hidden then pending, and exactly one
        // account status is written even when several flags hold.
        if (userEntity.getIsBlocked()) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_blocked")
        } else if (userEntity.isHide) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_hide")
        } else if (userEntity.profilePending()) {
            fireBaseEvent.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_pending")
        } else
            fireBaseEvent.setUserProperty(USER_PROPERTIES_ACCOUNT_STATE, "account_normal")
    }

    /**
     * Appends ", " after each item and then strips the trailing two characters: ["a", "b"] builds
     * "a, b, " and returns "a, b", and an empty list returns "".
     */
    private fun getMultiData(dataList: List<String>): String {
        var value = ""
        dataList.forEach {
            value += "$it, "
        }
        // Without this guard, an empty list would make substring get an end index of -2 and throw.
        if (value.isNotEmpty()) {
            value = value.substring(0, value.length - 2)
        }

        return value
    }

    companion object {

        /**
         * These are the property names passed to setUserProperty; each setter pairs one of them
         * with a fixed value string.
         */
        private const val USER_PROPERTIES_GENDER = "User_gender"
        private const val USER_PROPERTIES_AGE = "User_age"
        private const val USER_PROPERTIES_SEEKING_GENDER = "Seeking_gender"
        private const val USER_PROPERTIES_EMAIL_VERIFY_STATE = "Email_verify_status"
        private const val USER_PROPERTIES_INCOME_VERIFY_STATE = "Income_verify_status"
        private const val USER_PROPERTIES_ACCOUNT_STATE = "Account_status"
        private const val USER_PROPERTIES_PHOTO_VERIFY_STATE = "Photo_verify_status"
        private const val USER_PROPERTIES_PREMIUM_STATE = "Membership_status"
        private const val USER_PROPERTIES_PRIVATE_PHOTO_STATE = "Private_photo_status"
        private const val USER_PROPERTIES_PUBLIC_PHOTO_STATE = "Public_photo_status"

        /**
         * setIncomeProperty has no branch for VERIFY_STATUS_PENDING_CAN_UPLOAD.
         */
        private const val VERIFY_STATUS_NOT_VERIFY = 0
        /**
         * These are the codes that setIncomeProperty matches against verifiedIncome, and each
         * handled code maps to its own income_* string.
         */
        private const val VERIFY_STATUS_PENDING_CAN_UPLOAD = 4
        private const val VERIFY_STATUS_PENDING = 2
        private const val VERIFY_STATUS_VERIFIED = 1
        private const val VERIFY_STATUS_REJECT = 3
    }
}
