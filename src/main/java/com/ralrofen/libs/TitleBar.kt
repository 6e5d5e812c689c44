/*
 * A FrameLayout with three fixed children. The title is always present, while the left icon and
 * right text stay hidden until left or right sets them. Both of those return the view so that the
 * caller can attach a click listener.
 */
package com.ralrofen.libs

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralrofen.libs.extend.dp2Px

/** The title bar of a [BaseActivity]: a back/left icon, a centred title and a right action text. */
class TitleBar(context: Context) : FrameLayout(context) {
    /**
     * This is a 48dp square slot, and the icon is centred rather than scaled to fill it.
     */
    private val leftView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        visibility = GONE
    }
    private val centerView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // The view's current typeface is passed in, so its family is kept and only the bold style
        // is added.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ContextCompat.getColor(context, R.color.text_theme))
        maxLines = 1
    }
    private val rightView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(ContextCompat.getColor(context, R.color.text_theme))
        gravity = Gravity.CENTER
        setPadding(16.dp2Px(), 0, 16.dp2Px(), 0)
        visibility = GONE
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // The height is 48dp in pixels, for example 48 × 3.0 + 0.5 = 144.5, truncated to 144 px.
        val height = 48.dp2Px()
        addView(leftView, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(centerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END or Gravity.CENTER_VERTICAL))
        // The bar stays 48dp tall even when its text is shorter.
        minimumHeight = height
    }

    fun left(@DrawableRes icon: Int): View = leftView.apply {
        setImageResource(icon)
        visibility = VISIBLE
    }

    /**
     * The title has no visibility toggle, so it is visible even when empty.
     */
    fun center(title: String) {
        centerView.text = title
    }

    fun right(text: String): View = rightView.apply {
        this.text = text
        visibility = VISIBLE
    }
}
