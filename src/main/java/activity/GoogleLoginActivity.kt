/*
 * Runs a Google sign-in as soon as the activity's view is set up, then returns the outcome to the
 * caller as an activity result and closes. initView requests an ID token for the configured server
 * client id plus the email, and launches the sign-in screen. onActivityResult reads the account
 * and sets result 1001 with uid, idToken and email extras. It sets 1002 when either required field
 * is missing or an ApiException is thrown.
 */
package activity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.google_login.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.utils.Flog
import android.content.Intent

class GoogleLoginActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        val googleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_server_client_id))
                .requestEmail()
                .build()

        val signInClient = GoogleSignIn.getClient(this, googleSignInOptions)
        // The loading indicator shown here stays up until onActivityResult dismisses it for the
        // matching request code.
        showLoading()
        // onActivityResult handles only this request code and ignores any other result delivered
        // to the activity.
        this.startActivityForResult(signInClient.signInIntent, REQUESST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUESST_CODE) {
            dismissLoading()
            // The outcome is read from the returned task, and a failed sign-in makes getResult
            // throw ApiException, which the catch below handles.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val googleSignInAccount: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                // Missing values become empty strings, so the check below treats null and empty
                // the same way; email may still be empty on a successful result.
                val uid = googleSignInAccount?.id ?: ""
                val idToken = googleSignInAccount?.idToken ?: ""
                val email = googleSignInAccount?.email ?: ""
                // Sign-in succeeds only when both the user id and the id token are present
                if (uid.isNotEmpty() && idToken.isNotEmpty()) {
                    setResult(1001, Intent()
                        .putExtra("uid", uid)
                        .putExtra("idToken", idToken)
                        .putExtra("email", email)
                    )
                } else {
                    // Result 1002 carries no data Intent, so the caller gets no extras.
                    setResult(1002)
                }
            } catch (e: ApiException) {
                // The numeric status code is turned into a readable string for the toast, and the
                // exception is also logged.
                val statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(e.statusCode)
                ToastUtils.textToast(statusCodeString)
                Flog.e(TAG, e)
                setResult(1002)
            } finally {
                // This runs on success, on missing fields and on ApiException, so the activity
                // closes after any result for this request code.
                finish()
            }
        }
    }

    companion object {
        val TAG = "Google_login"
        val REQUESST_CODE = 1000
    }
}
