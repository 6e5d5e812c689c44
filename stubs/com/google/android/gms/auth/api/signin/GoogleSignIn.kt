/*
 * Stand-in for Google sign-in (play-services-auth), which cannot run on this machine. It serves
 * only the calls GoogleLoginActivity makes. The "sign-in screen" is an Intent that nothing handles;
 * whatever result comes back, the sign-in answers with the account the run supplies in
 * [GoogleSignIn.standInAccount] (a test or the start sets it), or fails with
 * [GoogleSignIn.standInFailureStatus], or, with neither set, fails as cancelled.
 */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleSignIn {

    /** The account sign-in answers with, supplied by the run. */
    @JvmStatic
    var standInAccount: GoogleSignInAccount? = null

    /** A status code sign-in fails with, supplied by the run; it wins over [standInAccount]. */
    @JvmStatic
    var standInFailureStatus: Int? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val failure = standInFailureStatus
        val account = standInAccount
        return when {
            failure != null -> Task(null, ApiException(failure))
            account != null -> Task(account, null)
            else -> Task(null, ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
        }
    }
}

class GoogleSignInAccount(val id: String?, val idToken: String?, val email: String?)

class GoogleSignInClient(val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(ACTION_SIGN_IN)
            .putExtra("serverClientId", options.serverClientId)
            .putExtra("requestEmail", options.requestEmail)

    companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    }
}

class GoogleSignInOptions(val serverClientId: String?, val requestEmail: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var requestEmail = options.requestEmail

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }

        fun requestEmail() = apply { requestEmail = true }

        fun build() = GoogleSignInOptions(serverClientId, requestEmail)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

object GoogleSignInStatusCodes {
    const val SIGN_IN_FAILED = 12500
    const val SIGN_IN_CANCELLED = 12501
    const val SIGN_IN_CURRENTLY_IN_PROGRESS = 12502

    @JvmStatic
    fun getStatusCodeString(statusCode: Int): String = when (statusCode) {
        SIGN_IN_FAILED -> "SIGN_IN_FAILED"
        SIGN_IN_CANCELLED -> "SIGN_IN_CANCELLED"
        SIGN_IN_CURRENTLY_IN_PROGRESS -> "SIGN_IN_CURRENTLY_IN_PROGRESS"
        7 -> "NETWORK_ERROR"
        8 -> "INTERNAL_ERROR"
        10 -> "DEVELOPER_ERROR"
        else -> "unknown status code: $statusCode"
    }
}
