/*
 * Each setter of maxProgress or currentProgress invalidates the view. onDraw then rebuilds the
 * ring from the current size, the padding and both values on every draw. The setMaxProgress and
 * setCurrentProgress overloads let callers pass Int, Float or Long; setMaxProgress(Float)
 * truncates toward zero.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralrofen.common.R

/**
 * A ring whose arc, from the top clockwise, shows [currentProgress] out of [maxProgress].
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var maxProgress: Long = 100
        set(value) {
            field = value
            invalidate()
        }

    var currentProgress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The stroke is 4dp converted to pixels; for example, a density of 2.0 gives 8px.
     */
    private val stroke = 4 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = ContextCompat.getColor(context, R.color.spark_ring_track)
    }
    private val progressPaint = Paint(trackPaint).apply {
        color = ContextCompat.getColor(context, R.color.spark_accent)
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    fun setMaxProgress(max: Int) {
        maxProgress = max.toLong()
    }

    fun setMaxProgress(max: Float) {
        maxProgress = max.toLong()
    }

    fun setCurrentProgress(progress: Long) {
        currentProgress = progress.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke so the stroked ring stays inside the padded area.
        val half = stroke / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // Example: 30 of 120 gives 0.25, which is a 90° arc. Progress above the max clamps to a
        // full ring, and a max of 0 or less draws only the track.
        val fraction = if (maxProgress > 0) (currentProgress / maxProgress).coerceIn(0f, 1f) else 0f
        // An angle of -90° starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90f, 360f * fraction, false, progressPaint)
    }
}
