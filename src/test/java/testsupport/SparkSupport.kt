package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.spark.R
import data.CardDataManger
import fragment.CardFragment
import fragment.SparkFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowView
import widget.swipeFlingView.SwipeFlingView
import java.io.File
import java.time.Duration

/** The shipped seed changed by [edit]; [dropUsers] leaves those user ids out. */
fun sparkSeed(vararg dropUsers: String, edit: JsonObject.() -> Unit = {}): String {
    val seed = JsonParser.parseString(File(SEED).readText()).asJsonObject
    val users = seed.getAsJsonArray("users")
    users.filter { it.asJsonObject["userId"].asString in dropUsers }.forEach { users.remove(it) }
    return seed.apply(edit).toString()
}

/** A seed user by id. */
fun JsonObject.user(id: String): JsonObject =
    getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == id }

/**
 * Starts the backend with [seed], signs in, clears the spark singletons and shows SparkFragment in the fragment
 * host; with [remindedToday] the location reminder counts as shown today, so the page starts loading. [beforeShow]
 * runs just before the page is shown.
 */
fun startSpark(
    seed: String = SEED, email: String = TEST_EMAIL, password: String = TEST_PASSWORD,
    remindedToday: Boolean = true, beforeShow: () -> Unit = {}
): SparkFragment {
    // Frames only with the clock (idleFor), and view animations driven by drawing as on a device: the radar's
    // endless animations would otherwise keep idle() busy for ever, in this test and the ones after it.
    ShadowChoreographer.setPaused(true)
    ShadowView.setUseRealViewAnimations(true)
    startBackend(seed)
    signIn(email, password)
    CardDataManger.getInstance().apply { likedMeList = emptyList(); lastDisLikeUser = null }
    BoostManager.instance.cancelAll()
    if (remindedToday) showedToday("KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)", true)
    beforeShow()
    return hostFragment<SparkFragment>().let { (host, spark) -> sparkHost = host; spark }
}

private var sparkHost: ActivityController<*>? = null

/**
 * Lets the answers still on their way land, closes the page, stops the backend and gives back the frame and
 * animation settings that startSpark changed, so that nothing of the page runs on in the next test.
 */
fun stopSpark() {
    if (backend != null) waitForBackend()
    sparkHost?.pause()?.stop()?.destroy()
    sparkHost = null
    idleFor(100)
    stopBackend()
    ShadowChoreographer.setPaused(false)
    ShadowView.setUseRealViewAnimations(false)
}

/** The page SparkFragment shows now. */
val SparkFragment.page: Fragment? get() = childFragmentManager.findFragmentById(R.id.flRoot)

/** The card deck of the cards page. */
val CardFragment.deck get() = requireView().findViewById<SwipeFlingView>(R.id.sfvCard)

/** The name on the top card, upper-cased. */
fun CardFragment.topName() =
    deck.getChildAt(deck.childCount - 1).findViewById<TextView>(R.id.tvUsername).text.toString().uppercase()

/** Waits until SparkFragment shows a page of type [T] and gives it. */
inline fun <reified T : Fragment> SparkFragment.waitForPage(): T {
    waitFrames { page is T && page!!.view != null }
    return page as T
}

/** Runs the main looper's clock on by [ms] (animations, count-downs), a frame (16 ms) at a time. */
fun idleFor(ms: Long) {
    var left = ms
    while (left > 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16, left)))
        left -= 16
    }
}

/**
 * Like waitUntil, but moves the clock on by a frame each round: with the Choreographer paused (startSpark), a
 * pending layout holds back the main looper's other messages until its frame runs.
 */
fun waitFrames(timeoutMs: Long = 5000, condition: () -> Boolean) = waitUntil(timeoutMs, { idleFor(16) }, condition)

/** Waits until the backend answered every request and got none for 300 ms. */
fun waitForBackend() = waitFrames(10000) { backend!!.quietFor(300) }

/** A finger put down on [view], moved [dx] to the side and lifted; then the fling's animation ends. */
fun drag(view: View, dx: Float) {
    val t = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
    if (dx != 0f) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f + dx, 110f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f + dx, 110f, 0))
    idleFor(500)
}
