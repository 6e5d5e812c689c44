package com.ralrofen.common.util

import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.libs.extend.boolean

object UserPrivacyUtils {
    /**
     * Unverified income never shows the icon; with the wording flag on, only male users see it.
     */
    fun userNeedShowVerifyIncomeIcon(isIncomeVerify: Boolean, gender: Int): Boolean {
        if (isIncomeVerify) {
            return if (boolean(R.bool.app_need_pass_sugar_wording)) {
                TypeConfig.instance.isMale(gender) // if app needs to pass, only male users show the icon
            } else {
                true // if app does not need to pass, both male and woman show the icon when income is verified
            }
        } else {
            return false
        }
    }
}
