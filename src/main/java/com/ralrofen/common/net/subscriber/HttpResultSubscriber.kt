package com.ralrofen.common.net.subscriber

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.util.ToastUtils
import io.reactivex.FlowableSubscriber
import org.reactivestreams.Subscription
import retrofit2.HttpException
import java.io.IOException

/**
 * Takes one request's envelope apart: `code == 200` hands `data` to [success], any other code is a
 * server error, and a failed call is a network error; both errors go to [onError] as an
 * [ApiException] (without an onError the message is shown as a toast). With an [owner], nothing is
 * delivered once the owner is destroyed, and the request is cancelled then.
 */
class HttpResultSubscriber<T>(
    private val owner: LifecycleOwner? = null,
    private val success: (T) -> Unit = {},
    private val onError: ((ApiException) -> Unit)? = null,
    private val onComplete: () -> Unit = {},
) : FlowableSubscriber<HttpResult<T>> {

    /** The form that names the data callback `onNext`. */
    constructor(owner: LifecycleOwner, onNext: (T) -> Unit, onError: (ApiException) -> Unit) :
            this(owner, onNext, onError, {})

    /** The form without an owner that names the data callback `onSubResult`. */
    constructor(onSubResult: (T) -> Unit) : this(null, onSubResult)

    private var subscription: Subscription? = null

    private val ownerObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) subscription?.cancel()
    }

    private val ownerGone: Boolean
        get() = owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED

    override fun onSubscribe(s: Subscription) {
        subscription = s
        owner?.lifecycle?.let { lifecycle -> onMain { lifecycle.addObserver(ownerObserver) } }
        if (ownerGone) s.cancel() else s.request(Long.MAX_VALUE)
    }

    override fun onNext(result: HttpResult<T>) {
        if (ownerGone) return
        if (result.code == ErrorCode.SUCCESS.code) {
            @Suppress("UNCHECKED_CAST")
            success(result.data as T)
        } else {
            fail(ApiException(result.code, result.message))
        }
    }

    override fun onError(t: Throwable) {
        Log.w("HttpResultSubscriber", "request failed", t)
        release()
        if (ownerGone) return
        fail(
            when (t) {
                is ApiException -> t
                is IOException, is HttpException ->
                    ApiException(ErrorCode.NETWORK_ERROR.code, ErrorCode.NETWORK_ERROR.message, t)
                else -> ApiException(ErrorCode.UNKNOWN.code, ErrorCode.UNKNOWN.message, t)
            }
        )
    }

    override fun onComplete() {
        release()
        if (!ownerGone) onComplete.invoke()
    }

    private fun fail(e: ApiException) {
        onError?.invoke(e) ?: ToastUtils.textToast(e.message)
    }

    private fun release() {
        owner?.lifecycle?.let { lifecycle -> onMain { lifecycle.removeObserver(ownerObserver) } }
    }

    // A lifecycle may only be observed from the main thread.
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
