package com.ralrofen.common.manager

import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.ListUserEntity

/**
 * Shares the browse list with the profile pager: the list itself, the index the pager shows
 * (the list loads its next page when it nears the end) and whether that load is running.
 */
class SearchListUserProfileManager private constructor() {

    @get:JvmName("listUserEntitiesLiveData")
    val listUserEntities = MutableLiveData<MutableList<ListUserEntity>>()
    val currentIndex = MutableLiveData<Int>()
    val isLoadingMore = MutableLiveData<Boolean>()

    fun getListUserEntities(): MutableLiveData<MutableList<ListUserEntity>> = listUserEntities

    companion object {
        private val manager by lazy { SearchListUserProfileManager() }

        @JvmStatic
        fun getInstance(): SearchListUserProfileManager = manager
    }
}
