package com.ralrofen.libs.utils

import android.content.Context
import com.ralrofen.libs.BaseApplication

object ScreenUtil {
    val screenWidth: Int
        get() = BaseApplication.gContext.resources.displayMetrics.widthPixels

    /** The height of the status bar, which a screen drawn under it leaves free at the top. */
    fun getToolbarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
