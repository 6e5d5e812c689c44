/*
 * Fetches the member statistics on request and keeps the last successful result in a LiveData that
 * screens observe. The value stays unset until the first request succeeds. A failed request leaves
 * the previous value as it was and only calls error. One lazily created, synchronized instance is
 * shared across the app.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

/** The app's member count and age (`/v1/member/count`), kept once loaded. */
class AppMemberManager private constructor() {

    private val data = MutableLiveData<AppMemberEntity>()

    val appMemberLiveData: LiveData<AppMemberEntity> get() = data

    fun requestAppMemberInfo(
        owner: LifecycleOwner?,
        success: (AppMemberEntity) -> Unit = {},
        error: (ApiException) -> Unit = {}
    ) {
        ApiService.api.getAppMemberCount()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<AppMemberEntity>(owner, {
                // Stored before success runs, so observers and the callback see the same value.
                data.value = it
                success(it)
            }, error))
    }

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppMemberManager() }

        @JvmStatic
        fun getInstance(): AppMemberManager = INSTANCE
    }
}
