package com.ralrofen.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ralrofen.libs.BaseApplication

object ToastUtils {
    const val TOAST_LEVEL_NORMAL = 0
    const val TOAST_LEVEL_SUCCESS = 1

    /** Shows [text] as a short toast (on the main thread); null or empty text shows nothing. */
    @JvmStatic
    @JvmOverloads
    fun textToast(text: String?, iconRes: Int? = null, level: Int = TOAST_LEVEL_NORMAL) {
        if (text.isNullOrEmpty()) return
        val show = { Toast.makeText(BaseApplication.gContext, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }
}
