/*
 * Holds the /main/ route paths for the main tab, its provider and the guideline screen.
 */
package com.ralrofen.common.router

/**
 * 主页
 */
object CompMain {

    /**
     * 主页面
     */
    object MainTab {
        const val PATH = "/main/mainTab"
    }

    /**
     * 提供Main使用的方法
     */
    object Provider {
        const val PATH = "/main/mainTabProvider"
    }

    object GuideLine {
        const val PATH = "/main/guideline"
    }

}
