/*
 * Checks how HttpResultSubscriber routes HttpResult values and failures to its callbacks.
 * Synchronous Flowables cover a success with completion and a server error code. A real request to
 * a closed port covers a network error, which shows as a toast when no error callback is given. A
 * PublishProcessor shows that destroying the owning activity ends the subscription.
 */
package com.ralrofen.common.net

import androidx.activity.ComponentActivity
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.resetApp
import testsupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class HttpResultSubscriberTest {

    @Test
    fun deliversDataServerErrorsAndNetworkErrors() {
        val got = ArrayList<String>()
        // Code 200 passes the data to success and then runs onComplete.
        Flowable.just(HttpResult(200, "success", "hello"))
            .subscribe(HttpResultSubscriber<String>(success = { got += "data $it" }, onComplete = { got += "done" }))
        Flowable.just(HttpResult<String>(404, "No such user"))
            .subscribe(HttpResultSubscriber<String>(null, { got += "data $it" }, { got += "error ${it.code} ${it.message}" }))
        // Flowable.just emits during subscribe, so the order of the list is the order the
        // callbacks ran.
        assertEquals(listOf("data hello", "done", "error 404 No such user"), got)

        // Nothing listens on port 1: a network error. Without an onError it shows as a toast.
        resetApp()
        ApiService.setBaseUrl("http://127.0.0.1:1/")
        // ioMain runs the call on the IO scheduler and sends the result to the main thread, so the
        // test waits for the toast.
        ApiService.api.checkEmail("a@example.com").compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(onSubResult = { got += "data" }))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(ErrorCode.NETWORK_ERROR.message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deliversNothingOnceItsOwnerIsDestroyed() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val answers = PublishProcessor.create<HttpResult<String>>()
        var got: String? = null
        // The activity is passed as the owner.
        answers.subscribe(HttpResultSubscriber<String>(controller.get(), { got = it }))
        controller.pause().stop().destroy()

        // Destroying the owner cancels the subscription, so the processor is left with no
        // subscribers.
        assertFalse(answers.hasSubscribers())
        // A value sent after the cancel never reaches the callback.
        answers.onNext(HttpResult(200, "success", "late"))
        assertNull(got)
    }
}
