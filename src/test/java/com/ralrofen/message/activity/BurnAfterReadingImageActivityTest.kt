/*
 * Serves a PNG from the module's resources over a local HTTP server and opens
 * BurnAfterReadingImageActivity with its URL as the "bolt_image" extra. The tests check that the
 * window blocks screenshots, that the countdown shows 3 and then 2 before the screen finishes
 * about three seconds after the progress view appears, and that a background and foreground cycle
 * still ends with the screen finishing.
 */
package com.ralrofen.message.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ralrofen.libs.BaseApplication
import com.ralrofen.message.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.waitUntil
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BurnAfterReadingImageActivityTest {
    private lateinit var server: HttpServer

    @Before
    fun serveImage() {
        val png = File("src/main/res/drawable/default_avatar.png").readBytes()
        // Port 0 lets the system pick a free port, which open reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/bolt.png") { exchange ->
                exchange.responseHeaders.add("Content-Type", "image/png")
                // The response length is sent up front, and every request gets the same bytes.
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
    }

    @After
    fun stop() = server.stop(0)

    private fun open(): ActivityController<BurnAfterReadingImageActivity> {
        val url = "http://127.0.0.1:${server.address.port}/bolt.png"
        return Robolectric.buildActivity(
            BurnAfterReadingImageActivity::class.java,
            Intent(BaseApplication.gContext, BurnAfterReadingImageActivity::class.java).putExtra("bolt_image", url)
        ).setup()
    }

    @Test
    fun secureImageCountsDownThreeSecondsAndCloses() {
        val activity = open().get()
        // FLAG_SECURE must be set on the window.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        val progress = activity.findViewById<View>(R.id.progress)
        // The image is fetched over HTTP, so the wait allows up to 10000 ms. The tests treat the
        // progress view appearing as the start of the countdown.
        waitUntil(10000) { progress.visibility == View.VISIBLE }
        val looper = shadowOf(Looper.getMainLooper())
        // Timeline: at 0.5 s the counter shows "3", at 1.5 s it shows "2" and the screen is still
        // open, and at 3.1 s it is finishing.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_time_down).text.toString())
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals("2", activity.findViewById<TextView>(R.id.tv_time_down).text.toString())
        assertFalse(activity.isFinishing)
        looper.idleFor(Duration.ofMillis(1600))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countdownStartsAgainAfterTheAppComesBack() {
        val controller = open()
        waitUntil(10000) { controller.get().findViewById<View>(R.id.progress).visibility == View.VISIBLE }
        // A full pause, stop, restart and resume cycle. After it, 3.1 s of looper time must still
        // bring the screen to finish.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertTrue(controller.get().isFinishing)
    }
}
