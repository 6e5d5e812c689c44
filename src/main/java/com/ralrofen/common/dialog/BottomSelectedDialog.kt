/*
 * Builds one checkable row per entry of the type list inside a full-width dialog anchored to the
 * bottom, and reports the choice through onSelected. All rows share the chosen set. It is seeded
 * from selectedKey while the rows are built, changed by row taps in multiple mode, and summed when
 * Done is tapped. In single mode the tip and the Done button are hidden, and a row tap closes the
 * dialog at once.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.libs.extend.visible

/**
 * A choice from the bottom over [typeEntityList]. Single choice answers the tapped key at once;
 * multiple choice (at most [maxCount] items, keys being bit flags) answers the sum of the chosen
 * keys on Done, 0 when none. [selectedKey] is the current answer; [tip] shows beside the title for
 * multiple choice. Cancel calls [onCancel].
 */
class BottomSelectedDialog(
    context: Context,
    private val typeEntityList: TypeEntityList,
    private val selectedKey: Int,
    private val cancelOnTouchOutside: Boolean,
    private val maxCount: Int,
    private val tip: String,
    private val title: String,
    private val onCancel: () -> Unit,
    private val onSelected: (Int) -> Unit,
    private val isMulti: Boolean
) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    /**
     * Keys currently ticked. It is filled in onCreate, so it stays empty until the dialog is first
     * shown. Summing it on Done relies on each key being a distinct bit: keys 1 and 4 give 5.
     */
    private val chosen = mutableSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_selected)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        // Anchors the dialog to the bottom edge at full screen width; its height follows the rows.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tv_bottom_title).text = title
        findViewById<TextView>(R.id.tv_bottom_tip).apply {
            text = tip
            visible(isMulti)
        }
        val options = findViewById<LinearLayout>(R.id.ll_bottom_options)
        typeEntityList.data.forEach { entity ->
            val key = entity.key
            // In multiple mode a key is preselected when all its bits are set in selectedKey, so
            // selectedKey 5 preselects keys 1 and 4 but not 2. Key 0 is skipped because `5 and 0
            // == 0` would always match. In single mode only an exact match is preselected.
            if (if (isMulti) key != 0 && selectedKey and key == key else key == selectedKey) chosen.add(key)
            val row = LayoutInflater.from(context).inflate(R.layout.item_bottom_selected, options, false) as CheckedTextView
            row.text = entity.value
            row.isChecked = key in chosen
            row.setOnClickListener {
                if (!isMulti) {
                    dismiss()
                    onSelected(key)
                } else if (key in chosen) {
                    chosen.remove(key)
                    row.isChecked = false
                } else if (chosen.size < maxCount) {
                    chosen.add(key)
                    row.isChecked = true
                }
            }
            options.addView(row)
        }
        findViewById<TextView>(R.id.tv_bottom_done).apply {
            visible(isMulti)
            setOnClickListener {
                dismiss()
                onSelected(chosen.sum())
            }
        }
        findViewById<TextView>(R.id.tv_bottom_cancel).setOnClickListener {
            dismiss()
            onCancel()
        }
    }
}
