package testsupport

import android.content.SharedPreferences
import android.os.Looper
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.util.SharedPreferenceUtil
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The seed shipped with the backend stand-in: test@example.com / test1234 (not gold), gold@example.com / gold1234. */
const val SEED = "stubs/server/seed.json"
const val TEST_EMAIL = "test@example.com"
const val TEST_PASSWORD = "test1234"

/** The backend stand-in of the running test (started by [startBackend], stopped by [stopBackend]). */
var backend: BackendServer? = null
    private set

/**
 * Clears the app state that outlives a test in JVM singletons (the preferences, the session), starts the backend
 * stand-in on a free port with [seed] (a file path or the JSON itself) and points the app at it.
 */
fun startBackend(seed: String = SEED): BackendServer {
    stopBackend()
    resetApp()
    val server = BackendServer.start(seed)
    backend = server
    ApiService.setBaseUrl(server.url)
    return server
}

fun stopBackend() {
    backend?.stop()
    backend = null
}

/** Empties the app's preferences and the signed-in session kept in UserManager. */
fun resetApp() {
    val field = SharedPreferenceUtil::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val prefs = field.get(SharedPreferenceUtil) as Lazy<SharedPreferences>
    if (prefs.isInitialized()) prefs.value.edit().clear().commit()
    UserManager.instance.accessToken = null
    UserManager.instance.user = null
}

/**
 * Signs in through the app's own calls, Api.signIn then Api.getToken, and keeps the session in UserManager
 * (token first, then the user, so both are saved). Fails the test with the server's message on an error.
 */
fun signIn(email: String = TEST_EMAIL, password: String = TEST_PASSWORD): UserEntity {
    val api = ApiService.api
    val signed = api.signIn(email, password, "", null, null, "").blockingFirst()
    if (signed.code != 200) throw AssertionError("sign-in failed: ${signed.code} ${signed.message}")
    val token = api.getToken(mutableMapOf("email" to email, "password" to password)).blockingFirst()
    if (token.code != 200) throw AssertionError("access token failed: ${token.code} ${token.message}")
    UserManager.instance.accessToken = token.data!!
    UserManager.instance.user = signed.data!!
    return signed.data!!
}

/** Idles the main looper ([step]) and sleeps briefly until [condition] holds; fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 5000, step: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        step()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Waits until the backend stand-in answered every request and got none for [quietMs] (main looper idled meanwhile). */
fun waitForRequests(quietMs: Long = 300, timeoutMs: Long = 10000) {
    val server = backend ?: return
    waitUntil(timeoutMs) { server.quietFor(quietMs) }
}
