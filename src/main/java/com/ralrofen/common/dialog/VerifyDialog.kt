package com.ralrofen.common.dialog

import android.content.Context
import com.ralrofen.common.KEY_SHOWED_SPARK_VERIFY
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday

/**
 * Asks an unverified user to verify, at most once a day, when the member in front of them is
 * verified.
 */
class VerifyDialog(context: Context, user: ListUserEntity) : CustomAlertDialog(
    context,
    context.getString(R.string.spark_verify_title),
    context.getString(R.string.spark_verify_content, user.username)
) {

    companion object {
        /** Shows the dialog when it applies; returns whether it did. */
        @JvmStatic
        fun shouldShow(context: Context, user: ListUserEntity): Boolean {
            val me = UserManager.instance.user ?: return false
            if (me.verified == 1 || !user.isVerified() || showedToday(KEY_SHOWED_SPARK_VERIFY)) return false
            showedToday(KEY_SHOWED_SPARK_VERIFY, true)
            VerifyDialog(context, user).show()
            return true
        }
    }
}
