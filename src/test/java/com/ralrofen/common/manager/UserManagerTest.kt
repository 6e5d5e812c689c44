/*
 * Checks that UserManager saves the session to preferences and restores it. A fresh instance, made
 * through the private constructor, stands in for a restarted app, since it can rely only on what
 * was saved. The session needs both a token and a user. Sign-out clears the session but leaves the
 * last login email.
 */
package com.ralrofen.common.manager

import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.resetApp

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    @Before
    fun setUp() = resetApp()

    // A new UserManager, as after a restart of the app: it has only the preferences to go by.
    private fun restarted(): UserManager =
        UserManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    @Test
    fun keepsTheSessionInPreferencesUntilSignOut() {
        // Both the token and the user are set, which together make a session.
        UserManager.instance.accessToken = AccessToken("tok-42")
        UserManager.instance.user = UserEntity(userId = "42", email = "ann@example.com", gender = 1)

        val again = restarted()
        assertTrue(again.isLogin)
        assertEquals("42", again.getUser()?.userId)
        assertEquals("tok-42", again.accessToken?.accessToken)
        // "(user_id)" in a key stands for the signed-in user.
        SharedPreferenceUtil.put("seen_(user_id)", 3)
        // The key is stored with the signed-in user's id in place of "(user_id)", so user "42"
        // gives "seen_42".
        assertEquals(3, SharedPreferenceUtil.get("seen_42", 0) as Int)

        UserManager.getInstance().signOut()
        assertFalse(restarted().isLogin)
        assertNull(restarted().user)
        // Signing out keeps the last login email under its own key.
        assertEquals("ann@example.com", SharedPreferenceUtil.get("key_last_login_email", ""))
    }

    @Test
    fun aTokenAloneIsNoSession() {
        UserManager.instance.accessToken = AccessToken("tok")
        // A token without a user is not a login.
        assertFalse(UserManager.instance.isLogin)
        // A token set while no user is signed in is not restored after a restart.
        assertNull(restarted().accessToken)
    }
}
