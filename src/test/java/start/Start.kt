package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralrofen.common.activity.FragmentHostActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.SEED
import testsupport.TEST_EMAIL
import testsupport.TEST_PASSWORD
import testsupport.signIn
import testsupport.startBackend
import testsupport.stopBackend
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: runs the app under Robolectric on this machine. It starts the backend stand-in with a seed, points the
 * app at it, signs in through Api.signIn / Api.getToken and UserManager, opens a screen, lets the main looper run until
 * the app's requests are answered, prints the texts that show and writes a PNG of the window.
 *
 * Arguments (main's args, or -Dstart.args="..."): [screen] [key=value ...] [--seed=FILE] [--guest] [--email=E] [--password=P] [--png=FILE]
 *   screen   an Activity class name, or a Fragment class name (shown in FragmentHostActivity);
 *            default the launcher com.valroro.seniormatchdating.MainActivity
 *   key=value  extras of the intent (the fragment's arguments); whole numbers are put as Int, true/false as Boolean
 *   --guest  opens the screen without signing in
 */
object Start {
    private const val LAUNCHER = "com.valroro.seniormatchdating.MainActivity"

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // Arguments come from main's args or, as one space-separated string, from -Dstart.args (Maven's -Dexec.args
        // would also reach the build's own exec step when given in the same command).
        val argv = args.toList().ifEmpty { System.getProperty("start.args").orEmpty().split(' ').filter { it.isNotBlank() } }
        System.setProperty("start.argv", argv.joinToString("\u0001"))
        val arm = System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").let { it.startsWith("aarch") || it.startsWith("arm") }
        if (arm) println("note: Robolectric's native graphics do not load on Linux Arm, so no PNG is written")
        val result = JUnitCore.runClasses(if (arm) PlainRun::class.java else NativeRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class NativeRun {
        @Test
        fun run() = open(png = true)
    }

    @RunWith(RobolectricTestRunner::class)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    class PlainRun {
        @Test
        fun run() = open(png = false)
    }

    private fun open(png: Boolean) {
        val args = System.getProperty("start.argv").orEmpty().split('\u0001').filter { it.isNotEmpty() }
        val opts = args.filter { it.startsWith("--") }.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=', "") }
        val plain = args.filter { !it.startsWith("--") }
        val screen = plain.firstOrNull { '=' !in it } ?: LAUNCHER
        val server = startBackend(opts["seed"] ?: SEED)
        println("backend stand-in: ${server.url} (seed ${opts["seed"] ?: SEED})")
        try {
            if ("guest" !in opts) {
                val user = signIn(opts["email"] ?: TEST_EMAIL, opts["password"] ?: TEST_PASSWORD)
                println("signed in: ${user.username} <${user.email}>, gold=${user.isGold()}")
            }
            val app = RuntimeEnvironment.getApplication()
            val cls = Class.forName(screen)
            val intent = when {
                Activity::class.java.isAssignableFrom(cls) -> Intent(app, cls)
                Fragment::class.java.isAssignableFrom(cls) ->
                    Intent(app, FragmentHostActivity::class.java).putExtra(FragmentHostActivity.EXTRA_FRAGMENT, cls.name)
                else -> throw IllegalArgumentException("$screen is neither an Activity nor a Fragment")
            }
            plain.filter { '=' in it }.forEach {
                val (k, v) = it.split('=', limit = 2)
                when {
                    v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                    v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                    else -> intent.putExtra(k, v)
                }
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(intent.component!!.className.let { Class.forName(it) } as Class<Activity>, intent)
                .setup().get()
            println("opened: $screen")
            // Lets the app run (its clock moving with real time) until no request came for a moment.
            val looper = shadowOf(Looper.getMainLooper())
            val end = System.currentTimeMillis() + 30_000
            do {
                looper.idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            } while (!(server.quietFor(1000) && looper.isIdle) && System.currentTimeMillis() < end)

            val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
            println("---- texts on ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println(it) }
            dialogs.forEach { d -> println("---- texts on dialog ${d.javaClass.name}"); texts(d.window!!.decorView).forEach { println(it) } }
            ShadowToast.getTextOfLatestToast()?.let { println("---- toast: $it") }
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("---- started: ${it.component?.className ?: it.action}") }
            println("---- requests answered by the backend stand-in")
            server.log.forEach { println(it) }
            if (png) writePng(activity, dialogs, File(opts["png"] ?: "target/start.png"))
        } finally {
            stopBackend()
        }
    }

    /** The text of every visible TextView under [v], in layout order (an empty field shows its hint in brackets). */
    private fun texts(v: View): List<String> {
        if (!v.isShown) return emptyList()
        val own = (v as? TextView)?.let { t ->
            t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" }
        }
        val children = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        return listOfNotNull(own) + children
    }

    private fun writePng(activity: Activity, dialogs: List<Dialog>, file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialogs.forEach { d ->
            val dv = d.window!!.decorView
            canvas.save()
            canvas.translate((decor.width - dv.width) / 2f, (decor.height - dv.height) / 2f)
            dv.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- PNG of the window: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}
