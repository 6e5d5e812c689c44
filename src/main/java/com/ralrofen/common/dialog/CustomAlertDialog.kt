/*
 * Provides a reusable alert dialog and companion helpers for common alerts. onCreate fills the
 * texts and wires the buttons, then calls the onContentSet hook so subclasses can fill extra views
 * once the base content is in place. Every button closes the dialog before running its action. The
 * companion builds a hidden-profile notice, an unblock confirmation that calls the server, and a
 * prompt that opens the app's system settings page.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible

/**
 * A title, a message, a positive button that runs [onPositive], and an optional negative button
 * that only closes.
 */
open class CustomAlertDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val positiveText: String = context.getString(R.string.spark_ok),
    private val negativeText: String? = null,
    private val onPositive: () -> Unit = {}
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_spark_alert)
        // Full width; the height wraps the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<TextView>(R.id.btPositive).apply {
            text = positiveText
            // The dialog is dismissed first, so it is closed even when onPositive starts another
            // screen or shows another dialog.
            click {
                dismiss()
                onPositive()
            }
        }
        findViewById<TextView>(R.id.btNegative).apply {
            text = negativeText
            // Without negativeText this button is hidden, leaving a single-button alert such as
            // the hidden-profile notice.
            visible(negativeText != null)
            click { dismiss() }
        }
        // Runs last, after setContentView and the base texts, so subclasses can find and fill
        // their own views in the same layout.
        onContentSet()
    }

    /** For subclasses that show more than the texts. */
    protected open fun onContentSet() {}

    companion object {

        /**
         * Only an OK button, which does nothing but close.
         */
        @JvmStatic
        fun getHiddenProfileDialog(context: Context): Dialog = CustomAlertDialog(
            context,
            context.getString(R.string.spark_hidden_title),
            context.getString(R.string.spark_hidden_content)
        )

        /** Asks to unblock [userId]; yes calls /v1/unblock_user, then [onUnblocked] once the server agreed. */
        @JvmStatic
        fun getUnblockDialog(context: Context, userId: String, onUnblocked: () -> Unit): Dialog = CustomAlertDialog(
            context,
            context.getString(R.string.unblock_dialog_title),
            context.getString(R.string.unblock_dialog_content),
            positiveText = context.getString(R.string.unblock_dialog_ok),
            negativeText = context.getString(R.string.label_cancel)
        ) {
            // onUnblocked runs only from the success callback. The dialog is already closed before
            // this request starts.
            ApiService.api.unblockUser(userId).compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(success = { onUnblocked() }))
        }

        /**
         * Shows the alert itself instead of returning it, unlike the two helpers above.
         */
        @JvmStatic
        fun showPhotoAccessDialog(context: Context) {
            CustomAlertDialog(
                context,
                context.getString(R.string.spark_photo_access_title),
                context.getString(R.string.spark_photo_access_content),
                positiveText = context.getString(R.string.spark_settings),
                negativeText = context.getString(R.string.spark_later)
            ) {
                // Opens this app's page in the system settings, where the permission can be
                // granted. FLAG_ACTIVITY_NEW_TASK lets this work when context is not an activity.
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }.show()
        }
    }
}
