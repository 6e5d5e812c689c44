package com.ralrofen.common.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * Navigates to the screen registered under [path] (see [Routes]) and gives back what ARouter's
 * navigation gives: a fragment route gives the fragment instance (with the extras as arguments),
 * an activity route starts it from [context] (default: the current activity). [block] adds the
 * extras to the postcard. [onArrival] runs once an activity was started, [interrupt] when an
 * interceptor stopped the navigation. A path with no screen in this build goes nowhere (null).
 */
fun go(
    path: String,
    context: Context? = null,
    onArrival: (() -> Unit)? = null,
    interrupt: (() -> Unit)? = null,
    block: (Postcard.(Postcard) -> Unit)? = null,
): Any? {
    val postcard = ARouter.getInstance().build(path)
    block?.invoke(postcard, postcard)
    val from = context ?: BaseApplication.gContext.currentActivity() ?: BaseApplication.gContext
    val callback = object : NavigationCallback {
        override fun onFound(postcard: Postcard) {}
        override fun onLost(postcard: Postcard) {}
        override fun onArrival(postcard: Postcard) {
            onArrival?.invoke()
        }

        override fun onInterrupt(postcard: Postcard) {
            interrupt?.invoke()
        }
    }
    val result = ARouter.getInstance().navigation(from, postcard, -1, callback)
    // ARouter hands the extras only to platform and support-library fragments.
    if (result is Fragment && result.arguments == null) result.arguments = postcard.extras
    return result
}

/** [go] to this path. */
fun String.go(block: (Postcard.(Postcard) -> Unit)? = null): Any? = go(this, block = block)

/**
 * Opens the profile page: of [userItem], or of the [position]-th user of the search list
 * (SearchListUserProfileManager). [fromItemTag] / [refActionName] name where it was opened from.
 */
fun goProfile(
    userItem: ListUserEntity? = null,
    fromItemTag: String? = null,
    position: Int = -1,
    refActionName: String? = null,
): Any? = go(PROFILE_PATH) {
    userItem?.let {
        withString("profile_list_user_entity", JsonUtil.toJson(it))
        withString("profile_user_id", it.userId)
    }
    withInt("profile_in_list_index", position)
    withString("Page_from", fromItemTag ?: refActionName)
}

/**
 * Opens the upgrade (payment) page. [pay_from], [source] and [upGradeTockenFeed] name where it was
 * opened from, [banner_index] the banner it starts on (CompPayment.Payment.PAYMENT_BANNER_INDEX_*);
 * [eventName] is logged as an analytics event.
 */
fun goUpgrade(
    pay_from: String? = null,
    banner_index: String? = null,
    eventName: String? = null,
    source: String? = null,
    upGradeTockenFeed: String? = null,
): Any? {
    eventName?.let { AnalysisHelper.logEvent(it) }
    return go(CompPayment.MMPayment.PATH) {
        withString(CompPayment.Payment.PAYMENT_OPEN_FROM, pay_from ?: source ?: upGradeTockenFeed ?: eventName)
        withString(CompPayment.Payment.PAYMENT_BANNER_TYPE, banner_index)
        // No PAYMENT_ACTIVITY: the page picks the half-price plans from the plan it loads.
    }
}

/** Plays [video] of the user [userId] full screen. */
fun goPlayVideo(video: ProfileVideoEntity, userId: String?): Any? = go(CompCommon.PlayVideo.PATH) {
    withSerializable(CompCommon.PlayVideo.PARAM_VIDEO_ENTITY, video)
    withString(CompCommon.PlayVideo.PARAM_USER_ID, userId)
}

/** The path of the user profile page (UserProfileActivity). */
const val PROFILE_PATH = "/profile/userProfile"
