/*
 * Shows a bottom sheet that offers the gallery or the camera as a video source. Each choice runs
 * its lambda, which does nothing by default, and then dismisses; Cancel only dismisses.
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

class ChooseUploadVideoDialog(
    context: Context,
    private val uploadFromGallery: () -> Unit = { },
    private val uploadFromCamera: () -> Unit = { }
) : Dialog(context, R.style.MoreDialog) {

    init {
        val contentView = View.inflate(context, R.layout.dialog_choose_upload_video_type, null)
        setContentView(contentView)

        contentView.findViewById<View>(R.id.tvUploadFromGallery).click {
            uploadFromGallery()
            dismiss()
        }
        contentView.findViewById<View>(R.id.tvUploadFromCamera).click {
            uploadFromCamera()
            dismiss()
        }
        contentView.findViewById<View>(R.id.tvCancel).click {
            dismiss()
        }

        // Styles the window as a bottom sheet. A fully transparent ColorDrawable replaces the
        // theme background, the decor padding is removed, and the window is pinned to the bottom
        // at full width, with its height fitted to the content.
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
