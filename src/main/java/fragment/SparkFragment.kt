/*
 * Hosts the discover spark screen: it owns the SparkViewModel and swaps a child fragment into its
 * frame each time the view model's state changes. States 0 to 2 show LoadingFragment, 3 shows
 * CardFragment, 4 shows WaitingFragment, and 5 shows a location permission page from the router.
 * The starting state depends on the daily location reminder and on location availability. Service
 * config changes move between states 3 and 4, and EventBus events for permission, photo, profile
 * and payment changes reset the state to 0 so loading starts again. It also fetches a short list
 * of likes into CardDataManger.
 */
package fragment

import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.viewModels

import com.ralrofen.common.KEY_DISCOVER_LOCATION_PERMISSION_REMIND
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompCommon
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.spark.R

import data.CardDataManger

import model.SparkViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SparkFragment:BaseFragment() {

    private val flRoot by bind<FrameLayout>(R.id.flRoot)

    /**
     * Scoped to this fragment. Child fragments get the same instance through
     * requireParentFragment, so a state set anywhere reaches the switchView observer here.
     */
    private val sparkViewModel: SparkViewModel by viewModels({this})

    override fun getLayoutResId(): Int = R.layout.fragment_spark

    override fun initView(root:View) {
        // Registered here and unregistered in onDestroyView, so the event handlers run only while
        // the view exists, each on the main thread.
        EventBusHelper.register(this)

        val switchView = {state:Int ->
            childFragmentManager.beginTransaction().run{
                when(state){
                    // Each of states 0 to 2 commits a new LoadingFragment. As a LiveData observer,
                    // it receives the current state when it starts, so it either starts loading or
                    // shows the empty or error view.
                    0,
                    1,
                    2 ->{ replace(flRoot.getId(), LoadingFragment()) }

                    3 ->{
                        replace(flRoot.getId(), CardFragment())
                    }

                    4 ->{
                        replace(flRoot.getId(), WaitingFragment())
                    }
                    // The router result is cast to BaseFragment, so the route must resolve to one.
                    5 ->{ replace(flRoot.getId(), go("/discover/locationPermission") as BaseFragment) }
                }
                // commitAllowingStateLoss lets the swap go through even after the host's state has
                // been saved. The cost is that this transaction can be lost when that state is
                // restored.
                commitAllowingStateLoss()
            }
        }

        sparkViewModel.stateLiveData.observe(viewLifecycleOwner){ switchView(it) }

        // State 5 is chosen only when the location reminder has not been shown today and location
        // is unavailable. Every other case starts loading with state 0.
        if (!showedToday(KEY_DISCOVER_LOCATION_PERMISSION_REMIND)){
            if (!CustomLocationManager(activity as BaseActivity).canLocation()){
                sparkViewModel.setState(5)
            }else{
                sparkViewModel.setState(0)
            }
        }else{
            sparkViewModel.setState(0)
        }

        // Fetches page 1, with 5 entries, of users who liked the current user and stores them in
        // CardDataManger.
        requestLikeMeData()

        // Keeps the card and waiting screens in step with the config. When canSpark turns true
        // while waiting (4), loading restarts. When it turns false while cards are shown (3), the
        // waiting screen replaces them. Other states are left alone.
        ServiceConfigManager.getInstance().configLiveDate.observe(viewLifecycleOwner){
            if (ServiceConfigManager.getInstance().canSpark() && sparkViewModel.state == 4){
                sparkViewModel.setState(0)
            }
            if (!ServiceConfigManager.getInstance().canSpark() && sparkViewModel.state == 3){
                sparkViewModel.setState(4)
            }
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    private fun requestLikeMeData() {
        ApiService.api.getLikeMeUsers(1,5)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { CardDataManger.getInstance().likedMeList = it }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDiscoverLocationPermissionEvent(event: ClickDiscoverLocationPermissionEvent){
        // Loading starts whatever choice was made on the permission page.
        sparkViewModel.setState(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event:PhotoUploadSuccessEvent){
        // Reloads for an avatar, or for a public photo when the user now has exactly one photo; the
        // !! throws if no user is loaded.
        if (event.getPhotoType() == CompCommon.AddPhoto.PHOTO_TYPE_AVATAR ||
            (event.getPhotoType() == CompCommon.AddPhoto.PHOTO_TYPE_PUBLIC &&
                UserManager.getInstance().getUser()!!.photos.size == 1)
            ){
            sparkViewModel.setState(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBasicInfoSuccessEvent(event:UpdateBasicInfoSuccessEvent){
        sparkViewModel.setState(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangePrivatePhotoToPublicEvent(event:ChangePrivatePhotoToPublicEvent){
        // A null user or photo list gives null, which is not 1, so nothing reloads.
        if (UserManager.getInstance().getUser()?.photos?.size == 1){
            sparkViewModel.setState(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event:PaySuccessEvent){
        // Any completed payment restarts the load from state 0.
        sparkViewModel.setState(0)
    }

    override fun onResume() {
        super.onResume()
        AnalysisHelper.logEvent("Spark_Page_View")
    }
}
