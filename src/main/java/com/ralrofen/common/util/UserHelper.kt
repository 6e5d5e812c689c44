/*
 * Small helpers for user profile checks and display text, reading the stored registration time and
 * the current user from UserManager.
 */
package com.ralrofen.common.util

import com.ralrofen.common.KEY_USER_REGISTER_TIME
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.string

class UserHelper {
    companion object {
        /**
         * The stored value is in milliseconds. When it is 0, user.created is treated as seconds
         * and multiplied by 1000. With no user either, it compares against 0 and returns false.
         */
        fun registerIn1Day(): Boolean =
            (SharedPreferenceUtil[KEY_USER_REGISTER_TIME, 0L]).let { if (it == 0L) (UserManager.instance.user?.created ?: 0L) * 1000 else it }
                .let { System.currentTimeMillis() - it < 24 * 60 * 60 * 1000 }

        fun getAddress2Age2Gender(address: String, age: Int, genderKey: Int): String {
            // Produces text such as "25 <dot> <gender label>, <address>" using the gender label
            // from TypeConfig.
            return "$age ${string(R.string.dot)} ${TypeConfig.instance.typeGender.getValueByKey(genderKey, true)}, ${address}"
        }
    }
}
