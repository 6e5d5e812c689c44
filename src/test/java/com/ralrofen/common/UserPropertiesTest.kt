/*
 * Checks the user properties and user id reported to FirebaseAnalytics for a UserEntity. Assigning
 * UserManager.instance.user reports them, while UserProperties().setUserProperties reports them
 * directly. The asserts pin the mapping: gender 1 is "female" and 2 is "male", age 45 falls in
 * age_range_41_50 and 70 in age_range_51_99, and blocked takes priority over hidden for
 * Account_status.
 */
package com.ralrofen.common

import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.resetApp

@RunWith(RobolectricTestRunner::class)
class UserPropertiesTest {
    /**
     * A getter, so each read asks for the instance belonging to the current test application.
     */
    private val analytics get() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        resetApp()
        // Cleared so that only this test's reporting is in the map compared below.
        analytics.userProperties.clear()
        // Only the option lists of the assets (no server copy left by another test).
        TypeConfig::class.java.getDeclaredField("serverTypeConfig").apply { isAccessible = true }.set(TypeConfig.instance, null)
    }

    @Test
    fun storingTheSignedInUserReportsHerProperties() {
        // Assigning the signed-in user reports it. The test calls nothing else before checking the
        // properties.
        UserManager.instance.user = UserEntity(
            userId = "8", gender = 1, matchGender = 2, age = 45, member = 1, emailVerified = 1,
            privateAlbumCnt = 2, verifiedIncome = 2, hidden = 1,
        )
        assertEquals("8", analytics.userId)
        assertEquals(
            mapOf(
                "User_gender" to "female", "Seeking_gender" to "Men", "User_age" to "age_range_41_50",
                "Account_status" to "account_hide", "Membership_status" to "premium_member",
                "Private_photo_status" to "have_private_photo", "Email_verify_status" to "email_verify_success",
                "Income_verify_status" to "income_verify_pending",
            ),
            analytics.userProperties,
        )
    }

    @Test
    fun blockedWinsOverHiddenAndAManIsReportedAsMale() {
        // Only four keys are checked. emailVerified is left at its default here and is reported as
        // "email_not_verify".
        UserProperties().setUserProperties(UserEntity(userId = "9", gender = 2, age = 70, blocked = 1, hidden = 1))
        assertEquals("male", analytics.userProperties["User_gender"])
        assertEquals("age_range_51_99", analytics.userProperties["User_age"])
        assertEquals("account_blocked", analytics.userProperties["Account_status"])
        assertEquals("email_not_verify", analytics.userProperties["Email_verify_status"])
    }
}
