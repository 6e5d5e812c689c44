/*
 * Runs the email step of registration. A text watcher keeps the clear icon and the Next button in
 * step with the input. Next does a local format check, then a server check through ApiService. On
 * a positive result it writes the email and its local part into the shared registerParamViewMode,
 * then posts this fragment's class name to registerNext. Each outcome of the check is logged as an
 * analytics event.
 */
package com.ralrofen.sign.fragment

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.widget.EmailAutoCompleteTextView
import com.ralrofen.sign.R

class RegisterEmailFragment(private val defaultEmail: String? = null) : BaseRegisterFragment() {
    override fun getLayoutResId() = R.layout.frg_register_email

    private val emailInput: EmailAutoCompleteTextView by bind(R.id.et_email)
    private val clear: ImageView by bind(R.id.iv_clear)
    private val next: Button by bind(R.id.next)
    /**
     * Read from the fragment arguments in initView and logged on every resume; with no argument,
     * toString() yields the text "null".
     */
    private var openFrom: String? = null

    override fun initView(root: View) {
        arguments?.let {
            openFrom = it.getString("Key_Page_Open_From")
        }
        emailInput.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailInput.setHint(R.string.label_email_address)
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    clear.gone()
                } else {
                    clear.visible()
                }
                // Checks the trimmed text, as the click path does.
                next.isEnabled = isValidEmail(s.toString().trim())
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The prefill is appended after the watcher is registered, so the watcher runs on it and
        // enables Next when the default is a valid address.
        if (defaultEmail != null) {
            emailInput.editableText.append(defaultEmail)
        }

        next.click {
            hiddenInputMethod()
            checkEmail(emailInput.text.toString().trim())
        }

        clear.click {
            emailInput.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Register_Email_Page_Open", mapOf("Key_Page_From" to openFrom.toString()))
        // Runs on every resume, so the open event is logged again each time the user returns to
        // this page.
        showSoftInput(emailInput)
    }

    private fun checkEmail(email: String) {
        // An empty address only disables Next and logs no event, unlike the invalid-format branch
        // below.
        if (email.isEmpty()) {
            next.isEnabled = false
        } else if (!isValidEmail(email)) {
            next.isEnabled = false
            AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
        } else {
            checkEmailNet(email)
        }
    }

    private fun checkEmailNet(email: String) {
        ApiService.api.checkEmail(email)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(
                HttpResultSubscriber(this,
                    onNext = {
                        if (it.result) {
                            // Written only when the server reports the address as usable.
                            registerParamViewMode?.registerParam?.value = Pair("user[email]", email)
                            registerParamViewMode?.registerEmailParam?.value = email.split("@")[0]
                            registerParamViewMode?.registerNext?.value = this@RegisterEmailFragment.javaClass.name
                            AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Successful"))
                        } else {
                            // The server answered but reported the address as not usable, so a
                            // generic message from ErrorCode.UNKNOWN is shown.
                            showError(ErrorCode.UNKNOWN.message)
                            AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
                        }
                    },
                    onError = {
                        showError(it.message)
                        AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
                    }
                )
            )
    }

    /**
     * A null or empty message falls back to ErrorCode.UNKNOWN.message before the toast is shown
     * and Next is disabled.
     */
    private fun showError(error: String?) {
        if (error.isNullOrEmpty()) {
            showError(ErrorCode.UNKNOWN.message)
        } else {
            ToastUtils.textToast(error)
            next.isEnabled = false
        }
    }

    private fun isValidEmail(target: CharSequence?): Boolean {
        // matches() must match the whole text against the email pattern, so surrounding spaces
        // fail; null gives false.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}
