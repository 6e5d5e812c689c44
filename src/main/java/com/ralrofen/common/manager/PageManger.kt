package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData

/**
 * The page the main screen should show: [mainPage] is the tab's route path, [subPage] the route
 * path of the page inside that tab. The main screen observes them.
 */
class PageManger private constructor() {

    val mainPage = MutableLiveData<String>()

    val subPage = MutableLiveData<String>()

    companion object {
        private val INSTANCE by lazy { PageManger() }

        @JvmStatic
        fun getInstance(): PageManger = INSTANCE
    }
}
