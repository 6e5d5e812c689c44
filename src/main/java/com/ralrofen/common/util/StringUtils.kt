/*
 * Rewrites user-facing text only when the app_need_pass_sugar_wording flag is set. The steps run
 * in order: a support email address is swapped, then sdmList terms become "MEET", rexList terms
 * become "***", and womanList and manList phrases become "woman" and "man". Every match is a
 * case-insensitive substring rather than a whole word. The lists are public and mutable, so
 * entries added at runtime affect later calls.
 */
package com.ralrofen.common.util

import com.ralrofen.common.R
import com.ralrofen.libs.extend.boolean

object StringUtils {
    /**
     * Entries apply in list order, so "Cash App" becomes "*** App" through "cash" before "cash
     * app" is tried, and "payment" becomes "***ment".
     */
    val rexList = mutableListOf(
        "cash",
        "cash app",
        "cashapp",
        "money",
        "$",
        "buy",
        "pay",
        "venmo",
        "help",
        "arrangement",
        "exchange",
        "sell",
        "sex",
        "fuck",
        "spoil",
        "dollar",
        "dollars",
        "pussy",
        "dick",
        "onlyfans",
        "only fans"
    )
    val womanList = mutableListOf(
        "sugar baby",
        "sugarbaby",
        "suger baby",
        "sugar babies",
        "sugar mommy",
        "sugar momma",
        "sugar mama",
        "sugar mummies",
        "sugar mommas",
        "sugar mamas",
        "sugarmummies",
        "sugarmommies",
        "sugarmamas"
    )
    val manList = mutableListOf(
        "sugar daddy",
        "sugardaddy",
        "suger daddy",
        "sugar daddies",
        "sugardaddies"
    )
    val sdmList = mutableListOf(
        "OBS",
        "oldbrandsite"
    )

    fun deleteSugar(s: String?): String {
        // A null input gives the string "null" here and also at the end of the enabled path, since
        // the return type is non-null.
        if (!boolean(R.bool.app_need_pass_sugar_wording)) return s.toString()
        var str = s?.replace("support@old-brand.example", "support@new-brand.example", true)
        for (i in sdmList) {
            str = str?.replace(i, "MEET", true)
        }
        for (i in rexList) {
            str = str?.replace(i, "***", true)
        }
        for (i in womanList) {
            str = str?.replace(i, "woman", true)
        }
        for (i in manList) {
            str = str?.replace(i, "man", true)
        }
        return str.toString()
    }

    /**
     * Does only the email and sdmList steps of deleteSugar, and passes null through unchanged.
     */
    fun replaceSugarEmail(input: String?): String? {
        if (!boolean(R.bool.app_need_pass_sugar_wording)) return input
        var str = input?.replace("support@old-brand.example", "support@new-brand.example", true)
        for (i in sdmList) {
            str = str?.replace(i, "MEET", true)
        }
        return str
    }
}
