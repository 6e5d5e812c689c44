package com.ralrofen.libs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.ProgressBar
import io.reactivex.FlowableTransformer

/** The blocking progress dialog shown by BaseActivity and BaseFragment while work runs. */
internal class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }

        /** Shows the loading on subscribe and hides it when the stream ends or is cancelled. */
        fun <T> transformer(show: () -> Unit, dismiss: () -> Unit): FlowableTransformer<T, T> =
            FlowableTransformer { upstream ->
                upstream.doOnSubscribe { onMain(show) }.doFinally { onMain(dismiss) }
            }
    }
}
