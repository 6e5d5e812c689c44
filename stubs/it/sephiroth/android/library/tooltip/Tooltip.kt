// Small replacement for the sephiroth tooltip library (it.sephiroth.android.library.tooltip, not
// served): only the members the app calls. The tooltip is a bubble of HTML text drawn in a layer
// over the anchor's window, below (or above) the anchor; it closes on a touch anywhere (the touch
// is consumed) or when its show time has passed.
package it.sephiroth.android.library.tooltip

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

object Tooltip {
    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    class ClosePolicy private constructor(val consume: Boolean) {
        companion object {
            @JvmField val TOUCH_ANYWHERE_CONSUME = ClosePolicy(true)
        }
    }

    class Builder(val id: Int) {
        internal var anchor: View? = null
        internal var gravity = Gravity.BOTTOM
        internal var policy = ClosePolicy.TOUCH_ANYWHERE_CONSUME
        internal var showDuration = 0L
        internal var maxWidth = 0
        internal var text: CharSequence = ""
        internal var arrow = true
        internal var overlay = true
        internal var styleId = 0

        fun anchor(view: View, gravity: Gravity) = apply { anchor = view; this.gravity = gravity }
        fun closePolicy(policy: ClosePolicy, showDuration: Long) = apply { this.policy = policy; this.showDuration = showDuration }
        fun maxWidth(width: Int) = apply { maxWidth = width }
        fun text(text: CharSequence) = apply { this.text = text }
        fun withArrow(arrow: Boolean) = apply { this.arrow = arrow }
        fun withOverlay(overlay: Boolean) = apply { this.overlay = overlay }
        fun withStyleId(styleId: Int) = apply { this.styleId = styleId }
        fun build() = this
    }

    interface TooltipView {
        fun show()
        fun hide()
        val isShown: Boolean
    }

    @JvmStatic
    fun make(context: Context, builder: Builder): TooltipView = Bubble(context, builder)

    private class Bubble(private val context: Context, private val b: Builder) : TooltipView {
        private var layer: FrameLayout? = null
        override val isShown get() = layer?.parent != null

        override fun show() {
            val anchor = b.anchor ?: return
            val root = anchor.rootView as? ViewGroup ?: return
            val text = TextView(context, null, 0, b.styleId).apply {
                this.text = Html.fromHtml(b.text.toString())
                if (b.maxWidth > 0) maxWidth = b.maxWidth
            }
            val above = b.gravity == Gravity.TOP
            val arrow = TextView(context).apply { this.text = if (above) "\u25BC" else "\u25B2"; visibility = if (b.arrow) View.VISIBLE else View.GONE }
            val bubble = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = android.view.Gravity.CENTER_HORIZONTAL
                if (above) { addView(text); addView(arrow) } else { addView(arrow); addView(text) }
            }
            bubble.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
            val at = IntArray(2).also { anchor.getLocationInWindow(it) }
            val left = (at[0] + anchor.width / 2 - bubble.measuredWidth / 2).coerceIn(0, maxOf(0, root.width - bubble.measuredWidth))
            val top = if (above) at[1] - bubble.measuredHeight else at[1] + anchor.height
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = left
            lp.topMargin = maxOf(0, top)
            layer = FrameLayout(context).apply {
                if (b.overlay) setBackgroundColor(0x33000000)
                addView(bubble, lp)
                setOnTouchListener { _, _ -> hide(); b.policy.consume }
            }
            root.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (b.showDuration > 0) layer?.postDelayed({ hide() }, b.showDuration)
        }

        override fun hide() {
            layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
            layer = null
        }
    }
}
