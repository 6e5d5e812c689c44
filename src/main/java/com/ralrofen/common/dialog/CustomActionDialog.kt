/*
 * Shows a full-screen modal dialog with a title, body text and up to two buttons, all set through
 * constructor parameters. The companion builds a preset that sends guests to registration and logs
 * analytics events. The fields are applied in onCreate, which runs on the first show, so later
 * changes to title or content do not reach views already filled.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

class CustomActionDialog(
    context: Context,
    var title: String? = null,
    var content: String? = null,
    private var confirmText: String? = null,
    private var cancelText: String? = null,
    private var canceledOutSide: Boolean = false,
    private var confirmAction: (() -> Unit)? = null,
    private var cancelAction: (() -> Unit)? = null,
    private var clickDismiss: Boolean = true
) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    private val tvTitle: TextView by bind(R.id.tv_title)
    private val tvContent: TextView by bind(R.id.tv_content)
    private val confirm: TextView by bind(R.id.confirm)
    private val cancel: TextView by bind(R.id.cancel)

    companion object {

        // gender and seeking become int extras on the register route. A non-empty type is attached
        // to the show event.
        fun showGuestRegisterDialog(context: Context, gender: Int, seeking: Int, type: String? = null, onArrival: () -> Unit = {}) {
            CustomActionDialog(
                context = context,
                title = string(R.string.get_started),
                content = string(R.string.wander_around_user_click_tips_s, string(R.string.app_name)),
                confirmText = string(R.string.sign_up),
                cancelText = string(R.string.label_cancel),
                confirmAction = {
                    go("/sign/register", onArrival = { onArrival() }) {
                        withInt("user[gender]", gender)
                        withInt("user[matchGender]", seeking)
                        withString("Key_Page_Open_From", "Wander_Around")
                    }
                    AnalysisHelper.logEvent("Register_Wander_Around_Confirm_Join_Touch")
                },
            ).show()
            // This is logged right after show(), whatever the user later taps. A null or empty
            // type sends an empty parameter map.
            AnalysisHelper.logEvent("Register_Wander_Around_Confirm_Show", if (type.isNullOrEmpty()) emptyMap() else mapOf("Key_Touch_By" to type))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_action)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        tvTitle.text = title
        tvContent.text = content
        confirm.text = confirmText
        cancel.text = cancelText
        // A button is hidden when its label is null or blank, so passing only confirmText yields a
        // single-button dialog.
        confirm.visible(confirmText.isNullOrBlank().not())
        cancel.visible(cancelText.isNullOrBlank().not())
        confirm.click {
            // Dismissal comes before the action, so any screen the action opens appears after this
            // dialog closes. With clickDismiss false, the dialog stays open.
            if (clickDismiss) {
                dismiss()
            }
            confirmAction?.invoke()
        }
        cancel.click {
            if (clickDismiss) {
                dismiss()
            }
            cancelAction?.invoke()
        }
        // One flag governs both outside taps and the back key. The default false leaves the
        // visible buttons as the way to close.
        setCanceledOnTouchOutside(canceledOutSide)
        setCancelable(canceledOutSide)
    }

}
