/*
 * Checks UI text helpers and user checks in the util package. They cover word replacement in plain
 * strings and TextViews, the joined age, gender and address line, whether the signed-in user
 * registered within a day, and when the verified income icon shows. Every test resets the app
 * first, so the current user and preferences start empty.
 */
package com.ralrofen.common.util

import android.widget.TextView
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.resetApp

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    @Before
    fun setUp() = resetApp()

    @Test
    fun sugarWordingIsReplacedInTextsAndViews() {
        // Replacement works on whole phrases and leaves the rest of the text and its case as they
        // were.
        assertEquals("Kind man, no ***", StringUtils.deleteSugar("Kind Sugar Daddy, no money"))
        assertEquals("Visit MEET", StringUtils.deleteSugar("Visit oldbrandsite"))
        // A null input yields the text "null", not null or an empty string.
        assertEquals("null", StringUtils.deleteSugar(null))

        val view = TextView(RuntimeEnvironment.getApplication())
        // The TextView extension sets the replaced text on the view.
        view.deleteSugar("A sugar baby")
        assertEquals("A woman", view.text.toString())
    }

    @Test
    fun ageGenderAndAddressMakeOneLine() {
        // Age, a dot, the gender label, then the address; gender 1 gives "Woman" here.
        assertEquals("66 · Woman, Austin, TX", UserHelper.getAddress2Age2Gender("Austin, TX", 66, 1))
    }

    @Test
    fun aUserRegisteredWithinADayIsNew() {
        // created is in seconds: 3600 is one hour ago, inside a day, and 2 × 86400 below is two
        // days ago, outside it.
        UserManager.instance.user = UserEntity(userId = "5", created = System.currentTimeMillis() / 1000 - 3600)
        assertTrue(UserHelper.registerIn1Day())
        UserManager.instance.user = UserEntity(userId = "5", created = System.currentTimeMillis() / 1000 - 2 * 86400)
        assertFalse(UserHelper.registerIn1Day())
        // A registration time kept on the device wins.
        SharedPreferenceUtil.put("key_user_register_time_(user_id)", System.currentTimeMillis())
        // The stored time is in milliseconds, unlike created, and it wins over the older created
        // value.
        assertTrue(UserHelper.registerIn1Day())
    }

    @Test
    fun onlyMenShowTheVerifiedIncomeIcon() {
        // Only verified together with gender 2 shows the icon; either one alone does not.
        assertTrue(UserPrivacyUtils.userNeedShowVerifyIncomeIcon(true, 2))
        assertFalse(UserPrivacyUtils.userNeedShowVerifyIncomeIcon(true, 1))
        assertFalse(UserPrivacyUtils.userNeedShowVerifyIncomeIcon(false, 2))
    }
}
