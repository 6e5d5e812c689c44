/*
 * Checks the result GoogleLoginActivity returns under Robolectric. Each test sets on GoogleSignIn
 * the account or failure status the sign-in gives back, then signIn starts the activity, checks
 * that it asked for a sign-in with the expected action and server client id, answers it with
 * RESULT_OK and expects the activity to finish. An account with id and token gives result 1001
 * with uid, idToken and email extras. A missing token gives 1002, and so does a failure status,
 * which also shows a toast.
 */
package activity

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GoogleLoginActivityTest {

    @After
    fun tearDown() {
        // Both are cleared so what one test sets does not reach the next.
        GoogleSignIn.standInAccount = null
        GoogleSignIn.standInFailureStatus = null
    }

    /** Starts the activity, answers its sign-in request and returns the activity. */
    private fun signIn(): Activity {
        val activity = Robolectric.buildActivity(GoogleLoginActivity::class.java).setup().get()
        // Setup must already have started the sign-in request for a result, or there is no request
        // to answer.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.intent.action)
        assertEquals("000000000000-standin.apps.googleusercontent.com", request.intent.getStringExtra("serverClientId"))
        // The answer's intent is empty, so the outcome rests on the account or status set on
        // GoogleSignIn and not on this intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun anAccountWithIdAndTokenGives1001WithItsFields() {
        GoogleSignIn.standInAccount = GoogleSignInAccount("g-42", "token-42", "ann@example.com")
        val activity = signIn()
        assertEquals(1001, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        assertEquals(listOf("g-42", "token-42", "ann@example.com"),
            listOf(data.getStringExtra("uid"), data.getStringExtra("idToken"), data.getStringExtra("email")))
    }

    @Test
    fun anAccountWithoutTokenGives1002() {
        GoogleSignIn.standInAccount = GoogleSignInAccount("g-42", null, "ann@example.com")
        assertEquals(1002, shadowOf(signIn()).resultCode)
    }

    @Test
    fun aFailureToastsItsStatusAndGives1002() {
        GoogleSignIn.standInFailureStatus = 12501
        assertEquals(1002, shadowOf(signIn()).resultCode)
        assertEquals("SIGN_IN_CANCELLED", ShadowToast.getTextOfLatestToast())
    }
}
