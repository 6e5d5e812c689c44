/*
 * On every filter pass, rebuilds the suggestion list from the typed local part joined to each of
 * ten fixed domains, then lets the ArrayAdapter filter keep the ones that match the text.
 */
package com.ralrofen.libs.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/** An email field that, after '@', suggests the common mail domains that match what is typed. */
class EmailAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private val domains = listOf(
        "gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com",
        "aol.com", "live.com", "msn.com", "comcast.net", "att.net"
    )
    private val suggestions = ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, ArrayList())

    init {
        threshold = 1
        setAdapter(suggestions)
    }

    private fun localPart(text: CharSequence?): String? {
        val s = text?.toString() ?: return null
        val at = s.indexOf('@')
        // Only text with exactly one '@' and at least one character before it yields a local part;
        // "@x" and "a@b@" give null, so no dropdown appears.
        return if (at > 0 && s.indexOf('@', at + 1) < 0) s.substring(0, at) else null
    }

    override fun enoughToFilter(): Boolean = localPart(text) != null

    override fun performFiltering(text: CharSequence?, keyCode: Int) {
        val local = localPart(text)
        suggestions.setNotifyOnChange(false)
        suggestions.clear()
        if (local != null) suggestions.addAll(domains.map { "$local@$it" })
        suggestions.notifyDataSetChanged()
        super.performFiltering(text, keyCode)
    }
}
