package com.ralrofen.common.router

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's routes. ARouter normally finds its route tables by scanning the APK's dex files for
 * classes an annotation processor generated; this build has no such classes (and under Robolectric
 * no dex), so the screens of this tree are registered here, one group per module, under the paths
 * that Comp*.kt gives them. A path whose screen is not in this tree is not registered.
 */
object Routes {
    private const val AROUTER_OWN_GROUP = "com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter"

    fun init(application: Application) {
        // ARouter's own services (the interceptor service that every activity navigation passes
        // through) are added before init, whose last step looks them up.
        val own = Class.forName(AROUTER_OWN_GROUP).getConstructor().newInstance() as IRouteGroup
        LogisticsCenter.addRouteGroupDynamic("arouter", own)
        // Debug mode makes init scan the dex files (it finds none here) instead of reading its
        // version-keyed cache, which needs a versionName in the manifest.
        ARouter.openDebug()
        ARouter.init(application)
        register()
    }

    private fun register() {
        group("common") {
            activity(CompCommon.AddPhoto.PATH, com.ralrofen.common.activity.photo.SelectImagesActivity::class.java)
        }
        group("payment") {
            activity(CompPayment.MMPayment.PATH, com.ralrofen.payment.activity.MMPaymentActivity::class.java)
            activity(CompPayment.BigSavePayment.PATH, com.ralrofen.payment.activity.BigSavePaymentActivity::class.java)
        }
        group("discover") {
            fragment(CompDisCover.DiscoverLocationPermission.PATH, com.ralrofen.discover.fragment.LocationPermissionFragment::class.java)
            fragment(CompDisCover.DiscoverBrowse.PATH, com.ralrofen.discover.fragment.SearchFragment::class.java)
            activity(CompDisCover.WanderAround.PATH, com.ralrofen.discover.activity.WanderAroundActivity::class.java)
        }
        group("profile") {
            activity(PROFILE_PATH, com.ralrofen.profile.activity.UserProfileActivity::class.java)
            fragment("/profile/userProfile/fragment", com.ralrofen.profile.fragment.ProfileFragment::class.java)
        }
        group("user") {
            // The path PaymentBannerAdapter opens (no Comp constant names it).
            activity("/user/AuthorityForNotGold", com.ralrofen.user.activity.AuthorityForNotGoldActivity::class.java)
        }
        group("setting") {
            fragment(CompSetting.PaymentHistoryList.PATH, com.ralrofen.setting.fragment.PaymentHistoryFragment::class.java)
        }
    }

    /** Adds the routes that [routes] puts in as one ARouter group named [name]. */
    fun group(name: String, routes: MutableMap<String, RouteMeta>.() -> Unit) {
        val atlas = LinkedHashMap<String, RouteMeta>().apply(routes)
        atlas.values.forEach { require(it.group == name) { "${it.path} is not in group $name" } }
        ARouter.getInstance().addRouteGroup(IRouteGroup { it.putAll(atlas) })
    }

    fun MutableMap<String, RouteMeta>.activity(path: String, screen: Class<*>) = route(RouteType.ACTIVITY, path, screen)

    fun MutableMap<String, RouteMeta>.fragment(path: String, screen: Class<*>) = route(RouteType.FRAGMENT, path, screen)

    private fun MutableMap<String, RouteMeta>.route(type: RouteType, path: String, screen: Class<*>) {
        put(path, RouteMeta.build(type, screen, path, path.split('/')[1], -1, Int.MIN_VALUE))
    }
}
