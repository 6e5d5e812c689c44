package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.manager.UserManager
import java.io.Serializable

open class LocationEntity(
    @SerializedName(value = "city", alternate = ["curCity"])
    var city: String = "",
    @SerializedName(value = "cityId", alternate = ["curCityId"])
    var cityId: String = "",
    @SerializedName(value = "country", alternate = ["curCountry"])
    var country: String = "",
    @SerializedName(value = "countryId", alternate = ["curCountryId"])
    var countryId: String = "",
    @SerializedName(value = "state", alternate = ["curState"])
    var state: String = "",
    @SerializedName(value = "stateId", alternate = ["curStateId"])
    var stateId: String = "",
    var curAddress: String = "",
    var countAbbr: String = "",
    var countCode: String? = null,
    var stateAbbr: String? = null
): Serializable {

    companion object {
        private const val serialVersionUID = 1003468030927589565L

        fun toDotAddress(city: String, state: String, countCode: String): String {
            val addressBuilder = StringBuilder()
            city.takeIf { it.isNotEmpty() }?.apply {
                addressBuilder.append(this).append(", ")
            }
            state.takeIf { it.isNotEmpty() }?.apply {
                addressBuilder.append(this).append(", ")
            }
            // The country is left out when it matches the current user's own country
            countCode.takeIf {
                // The country stays if it would be the only part, if it is empty (the trim below
                // then removes its lone separator), or if the user or their location is missing,
                // since comparing with null is then unequal.
                addressBuilder.isEmpty() || it.isEmpty() ||
                    it != UserManager.getInstance().getUser()?.location?.countCode
            }?.apply {
                addressBuilder.append(this).append(", ")
            }
            // For city "Austin", state "TX", code "US" and a user in "US", the builder holds
            // "Austin, TX, " and this loop strips it to "Austin, TX".
            while (addressBuilder.isNotEmpty() && (addressBuilder.last() == ' ' || addressBuilder.last() == ',')) {
                addressBuilder.deleteCharAt(addressBuilder.length - 1)
            }
            return addressBuilder.toString()
        }
    }

    fun isEmpty(): Boolean {
        // Only the IDs count, so names or address text alone still leave the location empty.
        return cityId.isEmpty() && countryId.isEmpty() && stateId.isEmpty()
    }

    fun toDotAddress(): String {
        val _city = city
        val _state = stateAbbr.takeIf { !it.isNullOrEmpty() } ?: state
        val _country = countCode.takeIf { !it.isNullOrEmpty() } ?: country
        return toDotAddress(_city, _state, _country)
    }
}
