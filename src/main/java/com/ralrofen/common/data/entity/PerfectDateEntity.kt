package com.ralrofen.common.data.entity

import java.io.Serializable

/**
 * A first-date idea of a user: its [category], where (city, state, country, [place]) and the text
 * ([content] once approved, [contentPending] while in review).
 */
data class PerfectDateEntity(
    var categoryId: Int = 0,
    var category: String = "",
    var cityName: String = "",
    var stateName: String = "",
    var countryName: String = "",
    var place: String = "",
    var content: String = "",
    var contentPending: String = "",
) : Serializable
