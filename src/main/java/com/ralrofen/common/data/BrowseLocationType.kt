package com.ralrofen.common.data

/**
 * Where a browse search looks: near the device's coordinates, in a chosen region, or anywhere.
 */
enum class BrowseLocationType {
    CURRENT_LOCATION,
    REGION,
    ANYWHERE
}
