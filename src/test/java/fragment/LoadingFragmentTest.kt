/*
 * Tests LoadingFragment, the page the Spark host shows before any cards. Each test starts the host
 * with some seed, then waits for the card, empty or error state. The backend's request log,
 * filtered to config and search calls, shows which requests the page made and in what order.
 */
package fragment

import android.view.View
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.net.ApiService
import com.ralrofen.spark.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.backend
import testsupport.page
import testsupport.sparkSeed
import testsupport.startSpark
import testsupport.stopSpark
import testsupport.topName
import testsupport.waitForPage
import testsupport.waitFrames
import widget.RadarView

@RunWith(RobolectricTestRunner::class)
class LoadingFragmentTest {

    @After
    fun tearDown() = stopSpark()

    /**
     * Log entries read like "GET /v1/spark/search -> 200".
     */
    private fun searches() = backend!!.log.filter { "/v1/service/config" in it || "/v1/spark/search" in it }

    @Test
    fun theRadarRunsWhileTheConfigAndThenTheSearchLoad() {
        val spark = startSpark()
        val radar = (spark.page as LoadingFragment).requireView().findViewById<RadarView>(R.id.rv_loading)
        // The radar is checked right after start, while the requests are still loading.
        assertTrue(radar.isMoving && radar.visibility == View.VISIBLE)
        val cards = spark.waitForPage<CardFragment>()
        assertEquals(listOf("GET /v1/service/config -> 200", "GET /v1/spark/search -> 200"), searches())
        assertEquals("SUSAN CLARK", cards.topName())
    }

    @Test
    fun anEmptySearchDropsTheCityThenTheStateAndSearchesAgain() {
        // Without Susan (New York city) and Grace (New York state) only Carol and Barbara fit, elsewhere in the country.
        val spark = startSpark(sparkSeed("1002", "1005"))
        val cards = spark.waitForPage<CardFragment>()
        // 3 searches: the first one, one without the city and one without the state.
        assertEquals(3, searches().count { "search" in it })
        assertTrue(cards.topName() in setOf("CAROL WHITE", "BARBARA LEWIS"))
    }

    @Test
    fun nothingLeftGivesTheEmptyViewWhoseButtonSwitchesToBrowse() {
        // mainPage is cleared first, so the value asserted below can only have come from the
        // button.
        PageManger.getInstance().mainPage.value = null
        val spark = startSpark(sparkSeed("1002", "1003", "1004", "1005", "1006"))
        waitFrames { spark.page?.view?.findViewById<View>(R.id.clEmpty)?.visibility == View.VISIBLE }
        // 4 requests: the config plus three searches, all of them empty.
        assertEquals(4, searches().size)
        spark.page!!.requireView().findViewById<View>(R.id.btSearch).performClick()
        assertEquals("/discover/tabDiscover", PageManger.getInstance().mainPage.value)
        assertEquals("/discover/browse", PageManger.getInstance().subPage.value)
    }

    @Test
    fun aFailedRequestShowsTheErrorViewAndATapRetries() {
        // The API is pointed at an address where the first request fails, before the page loads.
        val spark = startSpark(beforeShow = { ApiService.setBaseUrl("http://127.0.0.1:9/") })
        waitFrames { spark.page?.view?.findViewById<View>(R.id.errorLayout)?.visibility == View.VISIBLE }
        // The working URL is restored, and a tap on the error view retries and reaches the cards.
        ApiService.setBaseUrl(backend!!.url)
        spark.page!!.requireView().findViewById<View>(R.id.errorLayout).performClick()
        spark.waitForPage<CardFragment>()
    }
}
