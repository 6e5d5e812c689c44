/*
 * Shows one image that closes itself after being viewed: Glide loads the image from the intent
 * extra into iv, and once it is ready a three-second countdown starts. The countdown drives both
 * the circular progress and the seconds label, then calls finish(). The window is marked secure
 * from onCreate. onStop and onRestart pause and restart the countdown, and both do nothing if the
 * image never loaded.
 */
package com.ralrofen.message.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.widget.CircleProgressView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

class BurnAfterReadingImageActivity : BaseActivity() {

    private val progress by bind<CircleProgressView>(R.id.progress)
    private val iv by bind<ImageView>(R.id.iv)
    private val tvTimeDown by bind<TextView>(R.id.tv_time_down)
    private val vBg by bind<View>(R.id.v_bg)

    /**
     * Stays null until the image is ready, which is why onStop and onRestart use safe calls.
     */
    private var downTimer: CountDownTimer? = null

    /**
     * Image model handed to Glide. It stays null when the intent lacks the extra, and then nothing
     * is loaded.
     */
    private var image: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE makes the system block screenshots and screen recording of this window. It
        // is set before any content is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun getLayoutId(): Int = R.layout.activity_burn_after_reading_image

    override fun initView() {
        UltimateBarX.with(this).colorRes(com.ralrofen.common.R.color.black).light(false).applyStatusBar()

        // Without the extra, no load and no countdown happen, so the screen stays open until the
        // user leaves it.
        intent.getStringExtra(CompMessage.BOLT_IMAGE)?.let {
            image = it
            showImage()
        }
    }

    private fun showImage() {
        Glide.with(this).load(image).apply {
            listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure as usual. A failed load never
                    // starts the countdown.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The countdown starts only once the image is ready, so the three seconds are
                    // counted from when the image appears.
                    showTimeDown()
                    // Returning false lets Glide still set the drawable into iv.
                    return false
                }

            })
        }.into(iv)
    }

    private fun showTimeDown() {
        // The maximum matches the timer length in milliseconds, so the progress runs from full
        // down to empty.
        progress.setMaxProgress(3000f)
        progress.visible()
        vBg.visible()
        // Total of 3000 ms, ticking about every 10 ms.
        downTimer = object : CountDownTimer(3000L, 10) {
            override fun onTick(millisUntilFinished: Long) {
                progress.setCurrentProgress(millisUntilFinished)
                // Whole seconds left, rounded up. For example, 2500 ms gives 2 + 1 = 3 and 999 ms
                // gives 0 + 1 = 1.
                tvTimeDown.text =
                    ((millisUntilFinished / 1000) + 1).toString()
            }

            override fun onFinish() {
                // Closing the activity is what removes the image once time runs out.
                finish()
            }
        }
        downTimer?.start()
    }

    override fun onRestart() {
        super.onRestart()
        // The countdown cancelled in onStop starts again from 3 s, so the screen still closes.
        downTimer?.start()
    }

    override fun onStop() {
        super.onStop()
        // Cancelled while the screen is hidden; onRestart starts it again.
        downTimer?.cancel()
    }

}
