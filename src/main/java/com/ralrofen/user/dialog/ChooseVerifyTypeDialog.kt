/*
 * Shows a bottom sheet that asks whether to verify identity by photo or by video, using the
 * default dialog theme. Each choice runs its lambda, which does nothing by default, and then
 * dismisses the dialog.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

class ChooseVerifyTypeDialog(
    context: Context,
    private val verifyIdByPhoto: () -> Unit = {},
    private val verifyIdByVideo: () -> Unit = {}
) : Dialog(context) {

    init {
        val contentView = View.inflate(context, R.layout.dialog_choose_verify_type, null)
        setContentView(contentView)

        contentView.findViewById<View>(R.id.lnlUploadVideo).click {
            verifyIdByVideo()
            dismiss()
        }
        contentView.findViewById<View>(R.id.tvUploadId).click {
            verifyIdByPhoto()
            dismiss()
        }

        // Gives the window the same bottom-sheet styling: a transparent background, no decor
        // padding, bottom gravity, full width and a height that wraps its content.
        val dialogWindow = window
        dialogWindow?.let {
            val colorDrawable = ColorDrawable().apply {
                alpha = 0
            }
            dialogWindow.setBackgroundDrawable(colorDrawable)
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }
}
