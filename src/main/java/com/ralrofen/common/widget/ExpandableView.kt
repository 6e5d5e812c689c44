/*
 * Text block that collapses long content to a line limit behind an underlined toggle and expands
 * it in place. setText stores the string and hides everything when it is empty; otherwise
 * refreshText renders it. refreshText shows every line when needMore is off, and every line with a
 * "less" toggle when open. When closed, it waits for a posted block, measures the line count with
 * a StaticLayout and truncates with an ellipsis and gradient if the count exceeds maxLines. The
 * setMaxLines and setNeedMore builders only store values, so they take effect on the next refresh.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop

import com.ralrofen.common.R
import com.ralrofen.common.deleteSugar
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.UIHelper

class ExpandableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Starts collapsed and is flipped by each tap on the toggle.
     */
    private var isOpen = false
    private var strContent: String? = null
    private val tvContent: TextView by bind(R.id.content)
    private val tvMore: TextView by bind(R.id.tvMore)
    private val viewGradient: View by bind(R.id.view_gradient)

    /**
     * Default collapsed height, in lines.
     */
    private var maxLines = 6

    /**
     * When false, refreshText always shows the full text with no toggle or gradient.
     */
    private var needMore = true

    init {
        UIHelper.inflate(context, R.layout.view_expandable, this)
        tvMore.paint.run {
            flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            isAntiAlias = true //抗锯齿
        }
        tvMore.click {
            isOpen = !isOpen
            refreshText()
        }
    }

    /**
     * Returns this for chaining and does not re-render by itself.
     */
    fun setMaxLines(maxLines :Int):ExpandableView{
        this.maxLines = maxLines
        return this
    }

    fun setNeedMore(need:Boolean):ExpandableView{
        needMore = need
        return this
    }

    fun setText(str: String) {
        strContent = str
        // Empty content hides the text, the toggle and the gradient together.
        if (TextUtils.isEmpty(str)) {
            tvContent.visibility = GONE
            tvMore.visibility = GONE
            viewGradient.visibility = GONE
        } else {
            tvContent.visibility = VISIBLE
            refreshText()
        }
    }

    fun refreshText() {

        if (!TextUtils.isEmpty(strContent)) {
            // Lets any link spans in the content respond to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.deleteSugar(strContent)
            // The full text shows with no limit, and the toggle and gradient are hidden.
            if(!needMore){
                tvContent.maxLines = Int.MAX_VALUE
                viewGradient.visibility = GONE
                tvMore.visibility = GONE
                return
            }
            if (isOpen) {
                tvContent.maxLines = Int.MAX_VALUE
                tvContent.ellipsize = null
                tvContent.deleteSugar(strContent)
                // The toggle keeps the visibility set by the earlier collapsed pass, and the
                // margin below reads that state.
                tvMore.text = "less <<"
                // The bottom margin reserves 27dp for the toggle when it is visible, and is 0
                // otherwise.
                viewGradient.visibility = GONE
                (tvContent.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    tvContent.marginLeft,
                    tvContent.marginTop,
                    tvContent.marginRight,
                    if (tvMore.visibility == VISIBLE) dp2Px(27) else 0
                )
            } else {
                // Measurement runs in a posted block, so it happens on a later pass of the main
                // thread's queue rather than inside this call.
                tvContent.post {
                    val lineCount = createWorkingLayout(strContent).lineCount
                    // For example, with maxLines 6, a text measuring 9 lines is cut to 6 with an
                    // ellipsis and a "more >>" toggle, while one measuring 4 lines hides the
                    // toggle and gradient.
                    if (lineCount > maxLines) {
                        tvMore.visibility = VISIBLE
                        viewGradient.visibility = VISIBLE
                        tvMore.text = "more >>"
                        tvContent.maxLines = maxLines
                        tvContent.ellipsize = TextUtils.TruncateAt.END
                    } else {
                        tvMore.visibility = GONE
                        viewGradient.visibility = GONE
                    }
                    tvContent.deleteSugar(strContent)
                    (tvContent.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        tvContent.marginLeft,
                        tvContent.marginTop,
                        tvContent.marginRight,
                        if (tvMore.visibility == VISIBLE) dp2Px(27) else 0
                    )
                }
            }
        }
    }

    // Lays the text out at the available width to find how many lines it needs
    private fun createWorkingLayout(workingText: String?): Layout {
        // On API 23 and above the builder is used; older versions use the constructor with the
        // view's line spacing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The !! holds because refreshText only gets here with non-empty content. The width is
            // the screen width less the content's horizontal margins and this view's padding, e.g.
            // 1080 − 32 − 32 − 0 − 0 = 1016 px.
            val textLength = workingText!!.length
            StaticLayout.Builder.obtain(
                workingText,
                0,
                textLength,
                tvContent.paint,
                ScreenUtil.screenWidth - tvContent.marginLeft -
                        tvContent.marginRight - paddingLeft - paddingRight
            ).build()
        } else StaticLayout(
            workingText, tvContent.paint, ScreenUtil.screenWidth -
                    tvContent.marginLeft -
                    tvContent.marginRight -
                    paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_NORMAL, tvContent.lineSpacingMultiplier, tvContent.lineSpacingExtra, false
        )
    }
}
