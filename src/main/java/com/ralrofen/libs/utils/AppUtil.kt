package com.ralrofen.libs.utils

import android.content.pm.ApplicationInfo
import com.ralrofen.libs.BaseApplication

object AppUtil {
    /** Whether the app is a debuggable build. */
    fun isDebug(): Boolean =
        (BaseApplication.gContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
