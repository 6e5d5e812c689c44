/*
 * Dialog that shows an email address and collects a verification code. It passes the code, a
 * resend request or a contact request to optional callbacks supplied by the caller. The
 * constructor stores the callbacks and looks up every view before calling initView, which reads
 * them all. The error tip appears when Continue is pressed with an empty field or when the caller
 * passes a message to showErrorTip. Any edit to the code field hides it again.
 */
package com.ralrofen.sign.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.sign.R

class VerifyEmailDialog : Dialog {

    /**
     * Every callback defaults to null, and each tap invokes its callback with ?.invoke, so a tap
     * on an action without a callback does nothing.
     */
    constructor(context: Context, email: String, verifyEmail: ((String) -> Unit)? = null, resendCode: (() -> Unit)? = null, contactUs: (() -> Unit)? = null) : super(context, R.style.MasonAppTheme_Dialog) {
        setContentView(R.layout.dialog_verify_email)
        this.email = email
        this.verifyEmail = verifyEmail
        this.resendCode = resendCode
        this.contactUs = contactUs
        tvEmail = findViewById(R.id.tvEmail)
        etVerifyEmailCode = findViewById(R.id.etVerifyEmailCode)
        btnContinue = findViewById(R.id.btnContinue)
        tvResendCode = findViewById(R.id.tvResendCode)
        tvTroubleAccessEmail = findViewById(R.id.tvTroubleAccessEmail)
        tvErrorTip = findViewById(R.id.tvErrorTip)
        // initView must run last, because it reads the lateinit views assigned just above.
        initView()
    }


    private val email: String
    private val verifyEmail: ((code: String) -> Unit)?
    private val resendCode: (() -> Unit)?
    private val contactUs: (() -> Unit)?
    private lateinit var tvEmail: TextView
    private lateinit var etVerifyEmailCode: EditText
    private lateinit var btnContinue: Button
    private lateinit var tvResendCode: TextView
    private lateinit var tvTroubleAccessEmail: TextView
    private lateinit var tvErrorTip: TextView

    private fun initView() {
        // Dialog width is 80% of the screen width
        window?.apply {
            val displayMetrics = context.resources.displayMetrics
            // The attributes are reassigned rather than only changed so that the window applies
            // the new width; for example, a 1080 px wide screen gives 864 px.
            attributes = attributes.apply { width = (displayMetrics.widthPixels * 0.8).toInt() }
        }
        tvEmail.text = email
        btnContinue.click {
            val code = etVerifyEmailCode.text.toString()
            // Only an empty field is rejected; a code of spaces passes this check and is sent to
            // verifyEmail.
            if (code.isNotEmpty()) {
                verifyEmail?.invoke(code)
            } else {
                tvErrorTip.visible()
                tvErrorTip.text = string(R.string.tips_verify_code_request)
            }
        }
        tvResendCode.click {
            resendCode?.invoke()
        }
        tvTroubleAccessEmail.click {
            this.contactUs?.invoke()
        }
        etVerifyEmailCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any change to the field, including clearing it, hides the error tip until Continue
            // or showErrorTip shows it again.
            override fun afterTextChanged(s: Editable?) {
                tvErrorTip.gone()
            }
        })
    }

    /**
     * A null message changes nothing, so any tip already showing stays as it is.
     */
    fun showErrorTip(message: String?) {
        message?.apply {
            tvErrorTip.text = this
            tvErrorTip.visible()
        }
    }
}
