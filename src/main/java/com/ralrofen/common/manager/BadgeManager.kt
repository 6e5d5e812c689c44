package com.ralrofen.common.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

/**
 * The counters of new things for the signed-in user (likes me, visited me, album requests), loaded
 * from the server when first used.
 */
class BadgeManager private constructor() {

    private val data = MutableLiveData<BadgeEntity>()

    @get:JvmName("badgeLiveDataProperty")
    val badgeLiveData: LiveData<BadgeEntity>
        get() = data

    fun getBadgeLiveData(): LiveData<BadgeEntity> = data

    init {
        refresh()
    }

    /** Loads the counters again, e.g. after a request they count was answered. */
    fun refresh() {
        ApiService.api.getNewBadges()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BadgeEntity>(null, { data.value = it }, {}))
    }

    companion object {
        private val INSTANCE by lazy { BadgeManager() }

        @get:JvmName("instanceProperty")
        val instance: BadgeManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): BadgeManager = INSTANCE
    }
}
