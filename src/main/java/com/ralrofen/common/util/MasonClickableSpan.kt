package com.ralrofen.common.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A clickable text span drawn in [color], underlined or not, that runs [onClick] when tapped. */
class MasonClickableSpan(
    private val color: Int,
    private val underline: Boolean,
    private val onClick: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) = onClick()

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
    }
}
