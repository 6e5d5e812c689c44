/*
 * Shows a full-screen dialog where the user picks tags from a TypeEntityList and gets the choice
 * back as one Int. Each entry becomes a checkbox item in a FlowLayout, tagged with its key, and
 * all items share one click listener that edits selectedKey. After each tap, resetAllTag rebuilds
 * every checkbox and the Done state from selectedKey alone. Back reports a cancel, Done reports
 * selectedKey, and both then dismiss.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.widget.FlowLayout
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R

class ChooseTagsDialog(
    context: Context,
    themeRes: Int = R.style.fullscreen_dialog,
    private var typeEntityList: TypeEntityList,
    private val onSaveBtnClickListener: OnSaveBtnClickListener? = null,
    private val onCancelBtnClickListener: OnCancelBtnClickListener? = null
) : Dialog(context, themeRes) {

    /**
     * Holds the sum of the chosen keys. Taps add and subtract keys, so keys other than 0 must be
     * distinct powers of two for this sum to act as a bit set.
     */
    private var selectedKey: Int = 0
    private var checkCount = 0

    private val tvTitle: TextView
    private val flowLayout: FlowLayout
    private val btnDone: TextView

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_choose_tag, null)
        setContentView(contentView)

        tvTitle = contentView.findViewById(R.id.tvTitle)
        flowLayout = contentView.findViewById(R.id.flowLayout)
        btnDone = contentView.findViewById(R.id.btnDone)

        initFlowLayout(
            onItemClickListener = View.OnClickListener {
                val key = it.getTag(R.id.tagKey) as Int
                // A tap toggles its key: a chosen key is subtracted and an unchosen one is added.
                // For example, with selectedKey 4, tapping key 1 gives 5, then tapping key 4 gives
                // 1.
                if (includeKey(key)) {
                    selectedKey -= key
                } else {
                    selectedKey += key
                }

                // Tapping key 0 always clears the selection. With selectedKey 5, includeKey(0) is
                // false, so 5 + 0 stays 5, and then this line resets it to 0.
                if (key == 0) {
                    selectedKey = 0
                }

                // The boxes are never toggled directly; they are all recomputed from selectedKey.
                resetAllTag()
            }
        )
        initListener()
    }

    // Key 0 is selected only when nothing else is; other keys are bit flags in selectedKey
    private fun includeKey(key: Int): Boolean {
        return (key == 0 && selectedKey == 0) || selectedKey and key > 0
    }

    private fun resetAllTag() {
        // The count restarts on each pass, so Done is enabled only if some box matches. With keys
        // 0, 1 and 2 and selectedKey 0, only the key 0 box counts.
        checkCount = 0

        (0 until flowLayout.childCount).forEach {
            val childView = flowLayout.getChildAt(it)
            val checkBox = childView.findViewById<CheckBox>(R.id.checkbox)
            val key = childView.getTag(R.id.tagKey) as Int
            val checked = includeKey(key)
            checkBox.isChecked = checked
            if (checked) {
                checkCount++
            }
        }
        btnDone.isEnabled = checkCount > 0
    }

    private fun initListener() {
        findViewById<View>(R.id.ivBack).click {
            onCancelBtnClickListener?.onCancelBtnClick()
            dismiss()
        }

        btnDone.click {
            onSaveBtnClickListener?.onSaveBtnClick(selectedKey)
            dismiss()
        }
    }

    private fun initFlowLayout(onItemClickListener: View.OnClickListener) {
        flowLayout.removeAllViews()
        typeEntityList.data.forEach {
            val (key, value) = it
            val itemView = UIHelper.inflate(context, R.layout.item_choose_tag)
            val lnlContent: LinearLayout = itemView.findViewById(R.id.lnlContent)
            val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
            checkbox.text = value
            // The key is stored on lnlContent, which receives the click, so the shared listener
            // can read it back.
            lnlContent.setTag(R.id.tagKey, key)
            lnlContent.setTag(R.id.tagValue, value)
            lnlContent.setOnClickListener(onItemClickListener)
            // resetAllTag does not run during init, so the boxes and Done keep their layout state
            // until the first tap or a setSelectedKey call.
            checkbox.isChecked = false
            flowLayout.addView(itemView)
        }
    }

    /**
     * Replaces the whole selection; for example, 6 checks the items keyed 2 and 4.
     */
    fun setSelectedKey(selected: Int) {
        selectedKey = selected
        resetAllTag()
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    override fun show() {
        super.show()
        Flog.e("lifeCycle dialog", "show==${this::class.java.name}")
    }

    interface OnSaveBtnClickListener {
        fun onSaveBtnClick(selectKey: Int)
    }

    interface OnCancelBtnClickListener {
        fun onCancelBtnClick()
    }
}
