/*
 * Turns a set of browse filters into request parameters keyed "find[...]" plus "order". getMap
 * builds the raw map, drops zero and blank values, then removes the location keys that do not fit
 * locationType. isEmpty and getParams both read through getMap, so each call rebuilds the map from
 * the current field values. getParams also swaps the numeric order for a lowercase label taken
 * from TypeConfig.
 */
package com.ralrofen.common.data.entity

import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.config.TypeConfig
import java.io.Serializable

/**
 * Every field is mutable with a zero or empty default, which getMap treats as unset; country,
 * state, city and currentLocationStr are never put into the map by getMap.
 */
data class FilterEntity(
    var gender: Int = 0,
    var seeking: Int = 0,
    var minAge: Int = 0,
    var maxAge: Int = 0,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var distance: Int = 0,
    var countryId: String = "",
    var stateId: String = "",
    var cityId: String = "",
    var country: String = "",
    var state: String = "",
    var city: String = "",
    var photo: Int = 0,
    var marital: Int = 0,
    var relation: Int = 0,
    var ethnicity: Int = 0,
    var smoke: Int = 0,
    var drink: Int = 0,
    var children: Int = 0,
    var minHeight: Int = 0,
    var maxHeight: Int = 0,
    var verified: Int = 0,
    var order: Int = DEFAULT_ORDER,
    var income: Int = 0,
    var religion: Int = 0,
    var currentLocationStr: String = "",
    var locationType: BrowseLocationType = BrowseLocationType.ANYWHERE,
): Serializable {

    private fun getMap(): Map<String, Any> {
        // An order of 0 is sent as NEWEST_ORDER (6), so the order key always holds a nonzero value
        // and survives the zero filter below.
        val params: MutableMap<String, Any> = mutableMapOf(
            "order" to if (order == 0) NEWEST_ORDER else order,
            "find[gender]" to gender,
            "find[seeking]" to seeking,
            "find[minAge]" to minAge,
            "find[maxAge]" to maxAge,

            "find[longitude]" to longitude,
            "find[latitude]" to latitude,
            "find[distance]" to distance,

            "find[country]" to countryId,
            "find[state]" to stateId,
            "find[city]" to cityId,

            "find[photo]" to photo,
            "find[marital]" to marital,
            "find[relation]" to relation,
            "find[ethnicity]" to ethnicity,
            "find[smoke]" to smoke,
            "find[drink]" to drink,
            "find[children]" to children,
            "find[minHeight]" to minHeight,
            "find[maxHeight]" to maxHeight,
            "find[verified]" to verified,

            "find[income]" to income,
            "find[religion]" to religion,
        )

        // filterValues yields a new map, so clearing params afterwards does not empty it. A string
        // "0" counts as unset just like an empty one, so a countryId of "0" is dropped.
        params.filterValues {
            when (it) {
                is Int -> it != 0
                is Float -> it != 0f
                is String -> it.isNotEmpty() && it != "0"
                is Double -> it != 0.0
                else -> true
            }
        }.let { map ->
            params.clear()
            params.putAll(map)
        }

        // region keys are only sent for REGION, coordinate keys only for CURRENT_LOCATION
        val keysToTransfer = when (locationType) {
            BrowseLocationType.REGION -> setOf("find[longitude]", "find[latitude]", "find[distance]")
            BrowseLocationType.CURRENT_LOCATION -> setOf("find[country]", "find[state]", "find[city]")
            else -> setOf(
                "find[longitude]", "find[latitude]", "find[distance]",
                "find[country]", "find[state]", "find[city]"
            )
        }

        // Example: with locationType ANYWHERE, a latitude of 40.0 and a cityId of "12" are both
        // removed, leaving only the non-location filters and order.
        return params.filterKeys { it !in keysToTransfer }.toMutableMap()
    }

    /**
     * Counts as empty only when order is the sole key left and its mapped value is DEFAULT_ORDER
     * (5). An order of 6, or of 0, which maps to 6, makes the filter non-empty even with no other
     * keys. getMap is rebuilt for every key checked.
     */
    fun isEmpty() = getMap().filterKeys { k ->
        !(k == "order" && getMap()[k] == DEFAULT_ORDER)
    }.isEmpty()

    /**
     * Every key and value from getMap is copied unchanged except order, whose number is replaced
     * by its label.
     */
    fun getParams() = mutableMapOf<String, Any>().apply {
        getMap().forEach { (k, v) ->
            put(k, if (k == "order") {
                // The label is looked up by the mapped value (order 0 is sent as NEWEST_ORDER). It is
                // lowercased, and three labels are renamed to the words the request expects.
                TypeConfig.getInstance().typeSearchOrder.getValueByKey(v as Int).lowercase().let {
                    when (it) {
                        "newest" -> "latest"
                        "activity date" -> "activity"
                        "smart" -> "chatted"
                        else -> it
                    }
                }
            } else { v })
        }
    }

    private fun <K, V> MutableMap<K, V>.deleteInvalidValue():MutableMap<K, V> {
        val iterator = iterator()
        while (iterator.hasNext()) {
            val v = iterator.next().value
            when (v) {
                is Int -> v == 0
                is Float -> v == 0f
                is String -> v.isEmpty()
                is MutableMap<*, *> -> (v as MutableMap<Any, Any>).deleteInvalidValue().isEmpty()
                else -> false
            }.also {
                if (it)  iterator.remove()
            }
        }
        return this
    }

    companion object {
        /**
         * Initial order of a new filter, and the only order value isEmpty ignores.
         */
        const val DEFAULT_ORDER = 5
        /**
         * Order sent in place of an order of 0.
         */
        const val NEWEST_ORDER = 6
    }
}
