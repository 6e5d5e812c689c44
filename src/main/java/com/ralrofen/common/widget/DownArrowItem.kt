/*
 * Compound row view that inflates its own layout into itself and reads title, hint and icon
 * visibility from XML attributes once, at construction. Afterwards, callers change the title, the
 * arrow text and its font, the icon, and the arrow's visibility and colour through setters, each
 * of which affects only its own child views.
 */
package com.ralrofen.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.ralrofen.common.R
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.libs.widget.ThemeImageView

class DownArrowItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val title: TextView by bind(R.id.title)
    private val icon: ImageView by bind(R.id.icon)
    private val arrowTitle: TextView by bind(R.id.arrow_title)
    private val arrow: ThemeImageView by bind(R.id.arrow)

    init {
        // The layout is inflated into this view before any bound child view is touched below.
        UIHelper.inflate(context, R.layout.view_down_arrow_item, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.DownArrowItem)
        title.text = array.getString(R.styleable.DownArrowItem_da_title_text)
        this.arrowTitle.hint = array.getString(R.styleable.DownArrowItem_da_hint_text)
        // The icon stays hidden unless da_showGold is set to true in XML.
        if (array.getBoolean(R.styleable.DownArrowItem_da_showGold, false)) icon.visible()
        else icon.gone()
        // The TypedArray is released only after every attribute has been read, and must not be
        // used after this.
        array.recycle()
    }

    fun setArrowTitle(title: String) {
        this.arrowTitle.text = title
        // An empty value shows the hint in the regular face, and real text switches to the medium
        // face. For example, setArrowTitle("") gives regular and setArrowTitle("Gold") gives
        // medium.
        if (title.isEmpty()) arrowTitle.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_avenirnext_regular)
        else arrowTitle.typeface = ResourcesCompat.getFont(BaseApplication.gContext, R.font.mm_avenirnext_medium)
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun needGold(showGold: Boolean) {
        if (showGold) icon.visible()
        else icon.gone()
    }

    fun hideArrowIcon(hide: Boolean) {
        if (hide) {
            // INVISIBLE keeps the arrow's space in the row, so the text does not shift, and the
            // text is dimmed to the sub-theme colour.
            arrow.visibility = INVISIBLE
            arrowTitle.setTextColor(color(R.color.text_sub_theme))
        } else {
            arrow.visible()
            arrowTitle.setTextColor(color(R.color.text_theme))
        }
    }
}
