package com.ralrofen.common.widget.dataLoad

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ralrofen.common.R

/**
 * A page's load state, laid over (or around) its content. Children declared in XML are the
 * content: they show in the content state and hide while loading, empty or failed. A view with no
 * children is an overlay that hides itself in the content state.
 */
class DataLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context)
    private val tvEmpty = stateText(R.string.data_loading_empty)
    private val tvError = stateText(R.string.data_loading_error)
    private val stateViews = listOf<View>(progress, tvEmpty, tvError)

    private fun stateText(textId: Int) = TextView(context).apply {
        setText(textId)
        gravity = Gravity.CENTER
        setPadding(48, 48, 48, 48)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        showState(null)
    }

    private fun showState(state: View?) {
        if (progress.parent == null) stateViews.forEach {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        val overlay = childCount == stateViews.size
        visibility = if (state == null && overlay) GONE else VISIBLE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = when {
                child === state -> VISIBLE
                child in stateViews -> GONE
                state == null -> VISIBLE
                else -> INVISIBLE
            }
        }
    }

    fun showLoading() = showState(progress)

    fun showContentView() = showState(null)

    fun showEmptyView() = showState(tvEmpty)

    fun showErrorView() = showState(tvError)

    /** A tap on the error state calls [listener], e.g. to load again. */
    fun setErrorClickListener(listener: OnClickListener?) {
        tvError.setOnClickListener(listener)
    }
}
