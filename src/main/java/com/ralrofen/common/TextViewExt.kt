/*
 * Sets a TextView's text, rewriting words listed in StringUtils when the
 * app_need_pass_sugar_wording boolean resource is true, and otherwise setting the text unchanged.
 */
package com.ralrofen.common

import android.widget.TextView

import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean

fun TextView.deleteSugar(text: String?) {
    if (boolean(R.bool.app_need_pass_sugar_wording)) {
        var str = text?.replace("support@oldbrand.example", "support@newbrand.example", true)
        // Every replace ignores case and runs on the previous pass's output, so list order
        // matters; a null text stays null throughout.
        StringUtils.sdmList.forEach {
            str = str?.replace(it, "MEET", true)
        }

        StringUtils.rexList.forEach {
            str = str?.replace(it, "***", true)
        }

        StringUtils.womanList.forEach {
            str = str?.replace(it, "woman", true)
        }

        StringUtils.manList.forEach {
            str = str?.replace(it, "man", true)
        }
        this.text = str
    } else {
        this.text = text
    }

}
