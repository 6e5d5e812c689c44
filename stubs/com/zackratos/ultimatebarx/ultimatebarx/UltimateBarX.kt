// Stands in for the UltimateBarX status-bar library (not served from Maven Central): a small
// replacement with the calls the app makes, colouring the status bar of an activity's window.
package com.zackratos.ultimatebarx.ultimatebarx

import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

class UltimateBarX private constructor(private val activity: FragmentActivity) {

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity) = UltimateBarX(activity)
    }

    @ColorInt
    private var color = Color.BLACK
    private var transparent = false
    private var light = false

    /** Draws the content under a see-through status bar. */
    fun transparent() = apply { transparent = true }

    /** Dark status-bar icons (for a light bar) when true. */
    fun light(light: Boolean) = apply { this.light = light }

    fun color(@ColorInt color: Int) = apply { this.color = color; transparent = false }

    fun colorRes(@ColorRes id: Int) = color(ContextCompat.getColor(activity, id))

    @Suppress("DEPRECATION")
    fun applyStatusBar() {
        val window = activity.window
        var flags = window.decorView.systemUiVisibility
        flags = if (transparent) flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        else flags and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = if (transparent) Color.TRANSPARENT else color
    }
}
