/*
 * Checks that RadarView.stopAnim stops the dot's animation at once and keeps the delayed rings
 * from starting later. The test turns on real view animations so that drawing starts them, and
 * tearDown turns them off again so that later tests are not affected.
 */
package widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.ralrofen.spark.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RadarViewTest {

    @After
    fun tearDown() = ShadowView.setUseRealViewAnimations(false)

    @Test
    fun stopLeavesTheDotAndTheRingsStill() {
        // The framework's own view animations, started by drawing as on a device.
        ShadowView.setUseRealViewAnimations(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val radar = RadarView(activity)
        activity.setContentView(radar)
        shadowOf(Looper.getMainLooper()).idle()
        radar.startAnim()
        // With real view animations, drawing is what starts them, so the view is drawn before
        // stopAnim to give it running animations to stop.
        radar.draw(Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)))
        radar.stopAnim()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(radar.isMoving)
        assertNull(radar.findViewById<View>(R.id.v_point).animation)
        // The rings that start one and two seconds after startAnim stay still too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(radar.findViewById<View>(R.id.v_circle_1).animation)
        assertNull(radar.findViewById<View>(R.id.v_circle_2).animation)
    }
}
