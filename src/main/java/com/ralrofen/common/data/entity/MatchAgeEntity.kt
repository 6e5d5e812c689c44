/*
 * Holds an age range and a matching age range, each defaulting to 18 through 99, readable by Gson
 * and Java-serializable.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MatchAgeEntity(
    @SerializedName("max")
    var max: Int = 99,
    @SerializedName("min")
    var min: Int = 18,
    @SerializedName("matchAgeMax")
    var matchAgeMax: Int = 99,
    @SerializedName("matchAgeMin")
    var matchAgeMin: Int = 18,
): Serializable {
    companion object {
        private const val serialVersionUID = 1003468030927589564L
    }
}
