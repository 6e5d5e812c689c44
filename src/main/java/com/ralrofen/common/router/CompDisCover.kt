/*
 * Holds the route paths of the discover module, with one PATH per nested object. Each path sits
 * under the /discover/ prefix and comes with no parameter keys.
 */
package com.ralrofen.common.router

object CompDisCover {

    /**
     * tab
     */
    object TabDiscover {
        const val PATH = "/discover/tabDiscover"
    }

    /**
     * 定位权限
     */
    object DiscoverLocationPermission {
        const val PATH = "/discover/locationPermission"
    }


    /**
     * 浏览
     */
    object DiscoverBrowse {
        const val PATH = "/discover/browse"
    }

    /**
     * 逛一逛
     */
    object WanderAround {
        const val PATH = "/discover/wanderAround"
    }

    /**
     * 主页数据
     */
    object Provider {
        const val PATH = "/discover/discoverProvider"
    }

}
