/*
 * Shows a deck of adapter views as a stack of at most four cards, the top card being adapter
 * position curPositon, drawn in front with the ones behind shrunk and pushed down. Touches on the
 * top card move and tilt it. Letting go beyond a width-based threshold, or calling selectLeft or
 * selectRight, animates it off that side when the listener's canLeft/RightCardExit allows it.
 * Otherwise it animates back. The side each card left by is saved so selectComeBackCard can fly it
 * back in from there. Only one animation is tracked at a time in runningAnim; touches are ignored
 * while it runs, and each new action first ends it.
 */
package widget.swipeFlingView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Adapter
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.hypot

/**
 * A stack of cards from an [Adapter]: the card at [curPositon] is on top and follows the finger;
 * released past a threshold it leaves to that side (if the listener allows it), else it snaps back.
 * After a card leaves, curPositon moves on, then the exit callback gets the new curPositon, then
 * either onTopCardViewFinish (a card is on top) or onAdapterEmpty (none left).
 */
class SwipeFlingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClicked(itemPosition: Int, dataObject: Any?)
    }

    /**
     * setChildView is called for every card after each rebuild with its stack index (0 is the back
     * card) and the card count. onScroll gets the drag progress in -1..1. The canExit pair gates
     * gesture exits and button exits alike.
     */
    interface OnSwipeFlingListener {
        fun onAdapterEmpty()
        fun onTopCardViewFinish()
        fun setChildView(rootView: View, index: Int, count: Int)
        fun onScroll(view: View, scrollProgressPercent: Float)
        fun onLeftCardExit(dataObject: View?, adapterPosition: Int, isBySwipeGesture: Boolean)
        fun onRightCardExit(dataObject: View?, adapterPosition: Int, isBySwipeGesture: Boolean)
        fun canRightCardExit(): Boolean
        fun canLeftCardExit(): Boolean
    }

    /** Adapter position of the card on top. */
    var curPositon = 0
        /**
         * Changes only when a card leaves, on a rewind, or back to 0 when the adapter is replaced.
         */
        private set

    var adapter: Adapter? = null
        set(value) {
            // The observer moves to the new adapter, and the deck restarts at position 0 with no
            // saved exit sides. The rebuild reports the new top card through onTopCardViewFinish.
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            curPositon = 0
            exitSides.clear()
            rebuild(true)
        }

    private var itemClickListener: OnItemClickListener? = null
    private var flingListener: OnSwipeFlingListener? = null
    private var topView: View? = null
    private var runningAnim: Animator? = null
    /** The side (-1 left, 1 right) each position left by, so a rewind brings it back from there. */
    private val exitSides = HashMap<Int, Int>()

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val density = resources.displayMetrics.density
    private var downX = 0f
    private var downY = 0f
    /**
     * tracking runs from an accepted down to its up or cancel. dragging turns on once the finger
     * has gone beyond touchSlop.
     */
    private var tracking = false
    private var dragging = false

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            // end() runs the pending end callback now, for example onCardExited advancing
            // curPositon, so the rebuild below sees the position after that card.
            runningAnim?.end()
            rebuild(true)
        }

        override fun onInvalidated() = onChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnSwipeFlingListener(listener: OnSwipeFlingListener) {
        flingListener = listener
    }

    fun selectLeft(flag: Boolean = false) = select(false)

    fun selectRight(flag: Boolean = false) = select(true)

    /** Rewind: the last card that left comes back on top. */
    fun selectComeBackCard(flag: Boolean) {
        runningAnim?.end()
        // At position 0 no card has left yet, so there is nothing to bring back.
        if (curPositon <= 0 || adapter == null) return
        curPositon--
        rebuild(false)
        val top = topView ?: return
        // A position with no saved side, such as one from before an adapter reset, comes back from
        // the left.
        val side = exitSides.remove(curPositon) ?: -1
        // The card starts where a fling would have left it, off screen and tilted, and then
        // animates to the centre.
        top.translationX = side * flingDistance()
        top.rotation = side * MAX_ROTATION
        animateTo(top, 0f, 0f) { flingListener?.onTopCardViewFinish() }
    }

    private fun select(right: Boolean) {
        runningAnim?.end()
        if (topView == null) return
        if (canExit(right)) flingOut(right, false)
    }

    private fun canExit(right: Boolean) =
        flingListener?.let { if (right) it.canRightCardExit() else it.canLeftCardExit() } ?: true

    private fun rebuild(notifyTop: Boolean) {
        removeAllViews()
        topView = null
        val a = adapter ?: return
        // Example: count 10 and curPositon 8 give end = min(10, 12) = 10. Views 9 then 8 are
        // added, so position 8, added last, is drawn on top.
        val end = minOf(a.count, curPositon + MAX_VISIBLE)
        for (pos in end - 1 downTo curPositon) {
            addView(a.getView(pos, null, this), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            // depth is 0 for the top card. Each level down shrinks by 0.04 and drops 10dp, so with
            // four cards the back one is at scale 0.88 and 30dp lower.
            val depth = count - 1 - index
            child.scaleX = 1f - depth * DEPTH_SCALE
            child.scaleY = 1f - depth * DEPTH_SCALE
            child.translationY = depth * DEPTH_OFFSET_DP * density
            flingListener?.setChildView(child, index, count)
        }
        if (count > 0) {
            topView = getChildAt(count - 1)
            if (notifyTop) flingListener?.onTopCardViewFinish()
        }
    }

    /**
     * With a width of 1080px the threshold is 324px. Before layout, when width is 0, it is 100dp.
     */
    private fun threshold(): Float = if (width > 0) width * 0.3f else 100 * density

    /**
     * Example: width 1080 at density 3 gives max(1080, 960) × 1.5 = 1620px, far enough to carry
     * the card off screen.
     */
    private fun flingDistance(): Float = maxOf(width.toFloat(), 320 * density) * 1.5f

    private fun progress(dx: Float): Float = (dx / threshold()).coerceIn(-1f, 1f)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTracking(ev)
            MotionEvent.ACTION_MOVE ->
                if (tracking && !dragging && hypot(ev.x - downX, ev.y - downY) > touchSlop) {
                    dragging = true
                    return true
                }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val top = topView ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startTracking(ev)
                // A down that is not tracked (no top card, or an animation running) is not
                // consumed, so the rest of that gesture does not come here.
                return tracking
            }
            MotionEvent.ACTION_MOVE -> {
                if (!tracking) return false
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (!dragging && hypot(dx, dy) > touchSlop) dragging = true
                if (dragging) {
                    top.translationX = dx
                    top.translationY = dy
                    // Example: dx 162 with a 324px threshold gives progress 0.5 and a 7.5° tilt.
                    // Beyond the threshold the tilt stays at 15°.
                    top.rotation = progress(dx) * MAX_ROTATION
                    flingListener?.onScroll(top, progress(dx))
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!tracking) return false
                tracking = false
                // An up that never passed the slop counts as a tap on the top card.
                if (dragging) release(top, ev.x - downX)
                else itemClickListener?.onItemClicked(curPositon, adapter?.getItem(curPositon))
            }
            MotionEvent.ACTION_CANCEL -> {
                if (tracking && dragging) snapBack(top)
                tracking = false
            }
        }
        return true
    }

    private fun startTracking(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        dragging = false
        // A card in mid-animation cannot be grabbed, because runningAnim stays set until its end
        // callback.
        tracking = topView != null && runningAnim == null
    }

    private fun release(top: View, dx: Float) {
        // A release short of the threshold, or one whose exit the listener refuses, snaps the card
        // back.
        if (abs(dx) >= threshold()) {
            val right = dx > 0
            if (canExit(right)) {
                flingOut(right, true)
                return
            }
        }
        snapBack(top)
    }

    private fun snapBack(top: View) {
        flingListener?.onScroll(top, 0f)
        animateTo(top, 0f, 0f) {}
        // animateTo animates only X and rotation, so the drag's Y offset is returned separately
        // over the same duration.
        top.animate().translationY(0f).setDuration(ANIM_MS).start()
    }

    private fun flingOut(right: Boolean, byGesture: Boolean) {
        val top = topView ?: return
        val side = if (right) 1 else -1
        // The side is saved before animating so a later rewind knows where this position left
        // from.
        exitSides[curPositon] = side
        animateTo(top, side * flingDistance(), side * MAX_ROTATION) { onCardExited(top, right, byGesture) }
    }

    /**
     * Order: the view goes, curPositon advances, and the exit callback receives the new position.
     * Only then is the deck rebuilt. Example: with count 3 and curPositon 2 exiting right,
     * onRightCardExit gets 3, the deck rebuilds empty and onAdapterEmpty follows.
     */
    private fun onCardExited(view: View, right: Boolean, byGesture: Boolean) {
        removeView(view)
        topView = null
        curPositon++
        if (right) flingListener?.onRightCardExit(view, curPositon, byGesture)
        else flingListener?.onLeftCardExit(view, curPositon, byGesture)
        if (curPositon >= (adapter?.count ?: 0)) {
            rebuild(false)
            flingListener?.onAdapterEmpty()
        } else {
            rebuild(true)
        }
    }

    private fun animateTo(view: View, x: Float, rotation: Float, onEnd: () -> Unit) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, x),
            PropertyValuesHolder.ofFloat(View.ROTATION, rotation)
        ).setDuration(ANIM_MS)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The field is cleared only when it still holds this animation, since a newer one
                // may already have taken its place.
                if (runningAnim === animation) runningAnim = null
                onEnd()
            }
        })
        // It is set before start so startTracking refuses touches from the first frame.
        runningAnim = anim
        anim.start()
    }

    override fun onDetachedFromWindow() {
        runningAnim?.let {
            runningAnim = null
            // Listeners are removed before cancel so the end callback cannot remove views or call
            // the listener after the view has left the window.
            it.removeAllListeners()
            it.cancel()
        }
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * MAX_VISIBLE caps the cards built at once, and MAX_ROTATION is the tilt in degrees at
         * full progress or at exit. DEPTH_SCALE and DEPTH_OFFSET_DP are the shrink and drop per
         * stack level, and ANIM_MS is the length of every card animation.
         */
        private const val MAX_VISIBLE = 4
        private const val MAX_ROTATION = 15f
        private const val DEPTH_SCALE = 0.04f
        private const val DEPTH_OFFSET_DP = 10f
        private const val ANIM_MS = 250L
    }
}
