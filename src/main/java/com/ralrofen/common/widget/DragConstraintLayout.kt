/*
 * onInterceptTouchEvent sees touches first. It records the down point, and once a downward move
 * past the touch slop starts inside the bound child, it calls startDrag and takes the gesture.
 * onTouchEvent then moves the child through moveTo, which sets translationY and reports
 * translation divided by height to the listener. On up or cancel, animateTo settles the child at 0
 * or, through closeView, at the full height. Before bind is called, both touch methods fall back
 * to the default ConstraintLayout handling.
 */
package com.ralrofen.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout whose bound child can be dragged down. The listener hears the drag as a share
 * of this layout's height (0 at rest, 1 when the child has left); a release past a third closes,
 * a shorter one springs back.
 */
class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface DragListener {
        fun onDragChange(dragPercent: Float)
    }

    private var target: View? = null
    private var dragListener: DragListener? = null
    /**
     * This is checked only when a drag would begin, so a drag that is already running continues
     * even if this turns false.
     */
    private var canDragDown = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    /**
     * This is the child's translationY when the drag began, so a drag that catches the child
     * mid-animation continues from where it was.
     */
    private var startTranslation = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null

    /** Sets the child that follows the drag. */
    fun bind(view: View) {
        target = view
    }

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    fun setCanDragDown(canDragDown: Boolean) {
        this.canDragDown = canDragDown
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val child = target ?: return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // A drag starts only for a downward move past the slop whose down point lay within the
            // child's vertical span; child.y includes its current translation.
            MotionEvent.ACTION_MOVE -> if (!dragging && canDragDown && ev.y - downY > touchSlop &&
                downY >= child.y && downY <= child.y + child.height
            ) {
                startDrag(ev.y)
            }
        }
        // Returning true hands the rest of the gesture to onTouchEvent instead of the children.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = target ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                // Claiming the down inside the child keeps the later moves coming here; outside
                // the child, the default handling decides.
                return downY >= child.y && downY <= child.y + child.height || super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && canDragDown && event.y - downY > touchSlop) startDrag(event.y)
                // Example: with startTranslation 0 and the finger 150px below downY, the
                // translation is 150. Moves above the start clamp to 0.
                if (dragging) moveTo((startTranslation + event.y - downY).coerceAtLeast(0f))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // Example: with a height of 1000, the child closes once translationY passes 300;
                // otherwise it springs back to 0.
                if (child.translationY > height * CLOSE_PERCENT) closeView() else animateTo(0f, false)
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun startDrag(y: Float) {
        animator?.cancel()
        dragging = true
        // Resetting downY to the current y keeps the slop distance already travelled out of the
        // translation.
        downY = y
        startTranslation = target?.translationY ?: 0f
        // This stops ancestors, such as a scrolling parent, from taking the gesture over during
        // the drag.
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun moveTo(translation: Float) {
        target?.translationY = translation
        // Example: a translation of 250 in a height of 500 reports 0.5. The value is capped at 1,
        // and a zero height reports 1.
        dragListener?.onDragChange(if (height > 0) (translation / height).coerceAtMost(CLOSED) else CLOSED)
    }

    /** Slides the child out downwards; the listener hears 1 at the end. */
    fun closeView() {
        animateTo(height.toFloat(), true)
    }

    private fun animateTo(translation: Float, close: Boolean) {
        // Cancelling first keeps two animators from writing translationY at the same time.
        animator?.cancel()
        val from = target?.translationY ?: 0f
        animator = ValueAnimator.ofFloat(from, translation).apply {
            duration = ANIM_DURATION
            addUpdateListener {
                val value = it.animatedValue as Float
                // While closing, frames at or past the target report exactly CLOSED instead of a
                // computed share.
                if (close && value >= translation) {
                    target?.translationY = value
                    dragListener?.onDragChange(CLOSED)
                } else {
                    moveTo(value)
                }
            }
            start()
        }
    }

    companion object {
        private const val CLOSE_PERCENT = 0.3f
        private const val CLOSED = 1f
        private const val ANIM_DURATION = 200L
    }
}
