/*
 * A full-screen dialog for editing one piece of profile text, which requires a minimum trimmed
 * length before it hands the text back. The constructor inflates the layout, caches its views and
 * wires the listeners, and callers then configure the dialog with setTitle, setLimitText,
 * setMinLimitText, setContent and setContentHint and register callbacks before show. A TextWatcher
 * keeps etContentStr, the trimmed text, in step with the field and recolours the counter. The done
 * button reads that string to decide between showing a tip and calling the save callback, while
 * back calls the cancel callback and closes.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.user.R

class EditProfileContentDialog :
    Dialog {
    private lateinit var tvTitle: TextView
    private lateinit var etContent: EditText
    private lateinit var tvLimit: TextView
    private lateinit var tvTextCount: TextView
    private lateinit var ivBack: ImageView
    private lateinit var btnDone: TextView
    private lateinit var gp_limit: Group
    private lateinit var tvCountTip: TextView

    private var onSaveBtnClickListener: OnSaveBtnClickListener? = null
    private var onCancelBtnClickListener: OnCancelBtnClickListener? = null

    /**
     * Minimum trimmed length the done button requires, 10 by default; it is read on every edit and
     * on each done tap, so a new value takes effect from the next edit or tap.
     */
    private var LIMIT_CHARACTERS_LENGTH = 10

    /**
     * Trimmed copy of the field, written only by afterTextChanged, so it stays empty until the
     * text first changes, whether by typing or through setContent.
     */
    private var etContentStr: String = ""

    constructor(context: Context, themeResId: Int = R.style.fullscreen_dialog) : super(context, themeResId) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_profile_content, null)
        setContentView(view)
        tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        etContent = view.findViewById<EditText>(R.id.etContent)
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        // Focus is requested at construction so the field is the active input once the dialog
        // shows.
        etContent.requestFocus();
        tvLimit = view.findViewById<TextView>(R.id.tvLimit)
        tvTextCount = view.findViewById<TextView>(R.id.tvTextCount)
        ivBack = view.findViewById<ImageView>(R.id.ivBack)
        btnDone = view.findViewById<TextView>(R.id.btnDone)
        gp_limit = view.findViewById<Group>(R.id.gp_limit)
        tvCountTip = view.findViewById<TextView>(R.id.tvCountTip)
        initListener()
    }

    private fun initListener() {
        ivBack.click {
            // 通知外部用户点击了取消按钮，应该取消保存数据的操作
            if (onCancelBtnClickListener != null) {
                onCancelBtnClickListener!!.onCancelBtnClick()
            }
            dismiss()
        }

        // Input that is too short only swaps the counter group for the tip and keeps the dialog
        // open, and nothing reaches the save callback.
        btnDone.click {
            if (etContentStr.isEmpty() || etContentStr.length < LIMIT_CHARACTERS_LENGTH) {
                // 字数不足时显示提示，隐藏字数统计
                tvCountTip.visible()
                gp_limit.gone()
                return@click
            }
            // 通知外部用户点击了保存按钮，应该保存数据
            if (onSaveBtnClickListener != null) {
                onSaveBtnClickListener!!.onSavBtnClick(etContentStr)
            }
            dismiss()
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editableText: Editable?) {
                // Length is measured after trim, so with the default minimum of 10 the text "
                // hello  " counts as 5 and the counter stays red.
                etContentStr = editableText.toString().trim()
                val len = etContentStr.length
                if (len < LIMIT_CHARACTERS_LENGTH) {
                    tvTextCount.setTextColor(color(context, R.color.warn_red_color))
                } else {
                    tvTextCount.setTextColor(color(context, R.color.text_theme))
                    // The tip shown by the done button is hidden and the counter group restored
                    // only once the length reaches the minimum; dropping below it again recolours
                    // the counter but leaves the group visible.
                    tvCountTip.gone()
                    gp_limit.visible()
                }
                tvTextCount.text = "$len"
            }

        })
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setLimitText(limitLength: Int) {
        // 设置限制的最多输入的文字个数
        etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(limitLength))
        tvLimit.setText("/${limitLength}")
    }

    fun setMinLimitText(minLength: Int) {
        // 最小输入的文字个数
        LIMIT_CHARACTERS_LENGTH = minLength
        // Zero or negative values fall back to 10, so the done check always requires at least one
        // character.
        if (minLength < 1)
            LIMIT_CHARACTERS_LENGTH = 10
    }

    fun setContent(content: Editable) {
        etContent.setText(content)
        // Moves the cursor to the end; setText also fires the watcher, so the counter and
        // etContentStr reflect the loaded text.
        etContent.setSelection(etContent.text.length)
    }

    fun setContentHint(hint: CharSequence) {
        etContent.hint = hint
    }

    fun setOnSaveBtnClickListener(onSaveBtnClickListener: OnSaveBtnClickListener?) {
        this.onSaveBtnClickListener = onSaveBtnClickListener
    }

    fun setOnCancelBtnClickListener(onCancelBtnClickListener: OnCancelBtnClickListener?) {
        this.onCancelBtnClickListener = onCancelBtnClickListener
    }

    interface OnSaveBtnClickListener {
        fun onSavBtnClick(content: String)
    }

    interface OnCancelBtnClickListener {
        fun onCancelBtnClick()
    }

    /**
     * Logs each show through Flog under the "lifeCycle dialog" tag with the concrete class name.
     */
    override fun show() {
        super.show()
        Flog.e("lifeCycle dialog", "show==" + this::class.java.name)
    }
}
