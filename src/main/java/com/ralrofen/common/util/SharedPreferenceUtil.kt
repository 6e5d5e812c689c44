/*
 * Wraps one private SharedPreferences file, named by the app_name string, with typed put, get and
 * remove calls. The Kotlin type of the value or default picks the matching editor or getter. Any
 * key containing the KEY_USER_ID_SAVE placeholder has it replaced by the current user's id. When
 * no user is set, the placeholder becomes an empty string, so those keys are shared across
 * logged-out states. BaseApplication.gContext must be set before this object is first touched,
 * because FILE_NAME is read when the object initializes.
 */
package com.ralrofen.common.util

import android.content.Context
import android.content.SharedPreferences

import com.ralrofen.common.KEY_USER_ID_SAVE
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.R

import kotlin.jvm.JvmStatic

object SharedPreferenceUtil {
    private val FILE_NAME = BaseApplication.gContext.getString(R.string.app_name)

    // Placeholder in keys that is replaced by the current user's id
    private val USER_KEY: String by lazy { KEY_USER_ID_SAVE }

    private val prefs: SharedPreferences by lazy {
        BaseApplication.gContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun put(k: String, value: Any?, commit: Boolean = true) {
        var finalKey = k
        if (k.contains(USER_KEY))
            finalKey = k.replace(USER_KEY, UserManager.instance.user?.userId ?: "")

        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(finalKey, value)
            is String -> editor.putString(finalKey, value)
            is Long -> editor.putLong(finalKey, value)
            is Boolean -> editor.putBoolean(finalKey, value)
            is Float -> editor.putFloat(finalKey, value)
            is Set<*> -> editor.putStringSet(finalKey, value as Set<String>)
            else -> editor.putString(finalKey, value.toString())
        }
        if (commit) editor.commit() else editor.apply()
    }

    fun remove(k: String) {
        var finalKey = k
        if (k.contains(USER_KEY))
            finalKey = k.replace(USER_KEY, UserManager.instance.user?.userId ?: "")

        val editor = prefs.edit()
        editor.remove(finalKey)
        // Removal always commits synchronously, unlike put, which can apply.
        editor.commit()
    }

    @JvmStatic
    operator fun <T> get(k: String, defaultValue: T): T {
        var finalKey = k
        if (k.contains(USER_KEY))
            finalKey = k.replace(USER_KEY, UserManager.instance.user?.userId ?: "")

        val res: Any? = when (defaultValue) {
            is Int -> prefs.getInt(finalKey, defaultValue)
            is String -> prefs.getString(finalKey, defaultValue)
            is Long -> prefs.getLong(finalKey, defaultValue)
            is Boolean -> prefs.getBoolean(finalKey, defaultValue)
            is Float -> prefs.getFloat(finalKey, defaultValue)
            is Set<*> -> prefs.getStringSet(finalKey, defaultValue as Set<String>)
            else -> prefs.getString(finalKey, defaultValue.toString())
        }
        return res as T
    }
}
