package testsupport

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.common.activity.FragmentHostActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The shipped seed plus [count] women (ids 2000 and up) who seek men: woman i is 56 + i % 19 years
 * old, lives in New York (stateId 33) or, when i % 3 == 2, in Los Angeles (stateId 5), and has one
 * photo; the first [visitors] of them visited the test user.
 */
fun seedWithWomen(count: Int, visitors: Int = 0): String {
    val seed = JsonParser.parseString(File(SEED).readText()).asJsonObject
    val users = seed.getAsJsonArray("users")
    for (i in 0 until count) {
        val la = i % 3 == 2
        users.add(JsonObject().apply {
            addProperty("userId", (2000 + i).toString())
            addProperty("email", "woman$i@example.com")
            addProperty("password", "woman1234")
            addProperty("username", "Woman $i")
            addProperty("gender", 1)
            addProperty("matchGender", 2)
            addProperty("birthday", LocalDate.now().minusYears(56L + i % 19).minusDays(1).toString())
            add("location", JsonObject().apply {
                addProperty("countryId", "1"); addProperty("country", "United States"); addProperty("countCode", "US")
                addProperty("stateId", if (la) "5" else "33"); addProperty("state", if (la) "California" else "New York")
                addProperty("cityId", if (la) "501" else "3301"); addProperty("city", if (la) "Los Angeles" else "New York")
            })
            add("photos", JsonArray().apply {
                add(JsonObject().apply { addProperty("attachId", "w$i"); addProperty("url", "{base}files/w$i.png"); addProperty("type", 1) })
            })
            addProperty("latitude", if (la) 34.05 else 40.71)
            addProperty("longitude", if (la) -118.24 else -74.0)
            if (i < visitors) add("visits", JsonArray().apply { add("1001") })
        })
    }
    return seed.toString()
}

/** Like [waitUntil], but lets the main looper's clock run on, so that animations (pull to refresh, load more) finish. */
fun waitUntilAnimated(timeoutMs: Long = 10000, condition: () -> Boolean) =
    waitUntil(timeoutMs, { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }, condition)

/** Starts FragmentHostActivity with the fragment [T] and gives both. */
inline fun <reified T : Fragment> hostFragment(): Pair<ActivityController<FragmentHostActivity>, T> {
    val intent = Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java)
        .putExtra(FragmentHostActivity.EXTRA_FRAGMENT, T::class.java.name)
    val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup()
    return controller to controller.get().supportFragmentManager.fragments.first { it is T } as T
}

/** Starts [intent]'s activity (e.g. one a screen asked to start) and gives its controller. */
fun <A : Activity> launch(type: Class<A>, intent: Intent): ActivityController<A> =
    Robolectric.buildActivity(type, intent).setup()
