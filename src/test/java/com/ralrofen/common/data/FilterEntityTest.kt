/*
 * Checks FilterEntity.getParams and isEmpty. The map always holds "order" and the seeking and age
 * filters. Location keys depend on locationType: REGION sends country and state, CURRENT_LOCATION
 * sends longitude, latitude and distance, and ANYWHERE sends none. Order numbers are sent as text
 * labels, and only a FilterEntity built with every default counts as empty.
 */
package com.ralrofen.common.data

import com.ralrofen.common.data.entity.FilterEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterEntityTest {
    private fun filter(type: BrowseLocationType) = FilterEntity(
        seeking = 2, minAge = 60, maxAge = 70, longitude = -74.0, latitude = 40.7, distance = 50,
        countryId = "1", stateId = "33", cityId = "0", locationType = type,
    )

    @Test
    fun unsetValuesAndTheOtherLocationKindAreLeftOut() {
        // cityId "0" is absent from the map below, so "0" counts as unset.
        val region = filter(BrowseLocationType.REGION).getParams()
        // This filter sets no order, and getParams sends "activity" for it.
        assertEquals(
            mapOf("order" to "activity", "find[seeking]" to 2, "find[minAge]" to 60, "find[maxAge]" to 70,
                "find[country]" to "1", "find[state]" to "33"),
            region,
        )
        val near = filter(BrowseLocationType.CURRENT_LOCATION).getParams()
        assertEquals(setOf("order", "find[seeking]", "find[minAge]", "find[maxAge]", "find[longitude]", "find[latitude]", "find[distance]"), near.keys)
        val anywhere = filter(BrowseLocationType.ANYWHERE).getParams()
        assertEquals(setOf("order", "find[seeking]", "find[minAge]", "find[maxAge]"), anywhere.keys)
    }

    @Test
    fun orderIsSentAsTheLabelTheServerKnows() {
        assertEquals("latest", FilterEntity(order = FilterEntity.NEWEST_ORDER).getParams()["order"])
        // 0 stands for the newest first.
        assertEquals("latest", FilterEntity(order = 0).getParams()["order"])
        // Order 7 is sent as "chatted".
        assertEquals("chatted", FilterEntity(order = 7).getParams()["order"])
    }

    @Test
    fun onlyTheDefaultOrderAloneIsEmpty() {
        assertTrue(FilterEntity().isEmpty())
        // Setting order to 0 makes the entity non-empty, so the default order is some value other
        // than 0.
        assertFalse(FilterEntity(order = 0).isEmpty())
        assertFalse(FilterEntity(smoke = 1).isEmpty())
    }
}
