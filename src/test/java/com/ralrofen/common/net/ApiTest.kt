/*
 * Runs the Retrofit API against a local HTTP server that serves fixed JSON bodies by path. The
 * tests check how the server's reply is parsed into the app's classes and which Authorization
 * header goes out. Each test starts the server, points ApiService at its port and stops it after.
 */
package com.ralrofen.common.net

import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.manager.UserManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.resetApp
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * Port 0 lets the system pick a free port; it is read back when the base URL is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Holds the Authorization header of each request in arrival order, or null when the request
     * had none.
     */
    private val auth = ArrayList<String?>()

    private val bodies = mapOf(
        // A UTF-8 byte order mark, a null number and the Gson name "isBlocked" of UserEntity.blocked.
        "/v1/get_profile" to "\uFEFF{\"code\":200,\"message\":\"success\",\"data\":{\"userId\":\"7\",\"username\":\"Ann\"," +
            "\"age\":null,\"isBlocked\":1,\"member\":1,\"location\":{\"city\":\"Austin\",\"countryId\":\"1\"}}}",
        // ListUserEntity.photos is an ArrayList, newMessageCnt travels as "newNumber".
        "/v1/visitedme_users" to "{\"code\":200,\"message\":\"success\",\"data\":[{\"userId\":\"9\",\"newNumber\":3," +
            "\"photos\":[{\"attachId\":\"p1\",\"url\":\"u\"}]}]}",
        "/v1/check_email" to "{\"code\":409,\"message\":\"Email taken\"}",
        // An empty string where an object is due stands for no data.
        "/v1/email_verification_code" to "{\"code\":200,\"message\":\"success\",\"data\":\"\"}",
    )

    @Before
    fun setUp() {
        resetApp()
        // One handler for every path. getValue throws for a path that is not in bodies, so a call
        // to an unexpected endpoint fails.
        server.createContext("/") { ex ->
            auth += ex.requestHeaders.getFirst("Authorization")
            // toByteArray encodes as UTF-8, so the byte order mark goes out as three bytes and the
            // length is counted in bytes, not characters.
            val bytes = bodies.getValue(ex.requestURI.path).toByteArray()
            // The HTTP status is always 200; the result code the app reads is the one inside the
            // JSON.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiService.setBaseUrl("http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun parsesTheEnvelopeIntoTheAppsEntities() {
        // blockingFirst waits for the reply on the test thread, so no scheduler is needed.
        val profile = ApiService.getApi().getProfileInfo("7").blockingFirst()
        assertEquals(200, profile.code)
        val user = profile.data!!
        assertEquals("Ann", user.username)
        // A JSON null for the number comes out as 0.
        assertEquals(0, user.age)
        // isBlocked 1 reads as blocked and member 1 reads as gold.
        assertTrue(user.isBlocked && user.isGold)
        assertEquals("Austin", user.location.city)

        val visitor = ApiService.api.getVisitedMeUsers(1).blockingFirst().data!!.single()
        assertEquals(3, visitor.newMessageCnt)
        assertEquals("p1", visitor.photos[0].attachId)

        // A 409 inside a 200 reply arrives as a normal result, not as an error, with its message
        // kept.
        val taken = ApiService.api.checkEmail("ann@example.com").blockingFirst()
        assertEquals(409, taken.code)
        assertEquals("Email taken", taken.message)

        val check = ApiService.api.checkEmailVerificationCode("ann@example.com").blockingFirst()
        assertEquals(200, check.code)
        assertNull(check.data)
    }

    @Test
    fun everyRequestCarriesTheSignedInToken() {
        // The first request goes out before any token is set.
        ApiService.api.checkEmail("a@example.com").blockingFirst()
        UserManager.instance.accessToken = AccessToken("t0k")
        ApiService.api.checkEmail("a@example.com").blockingFirst()
        // Before sign-in no header is sent, which is recorded as null; after it, the header is
        // "Bearer " followed by the token.
        assertEquals(listOf(null, "Bearer t0k"), auth)
    }
}
