/*
 * Shows a radar animation while it loads the service config and then searches for cards, and
 * reports the result through a SparkViewModel shared with the parent fragment. State 0 starts the
 * load. On success, requestServiceConfig chains into requestDataList, and each path ends by
 * setting a state: 1 for no results, 2 for an error, and 3 or 4 when cards are found. The parent
 * watches the same state to swap child fragments, so this fragment handles only the loading, empty
 * and error views and the card list.
 */
package fragment

import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.spark.R

import data.CardDataManger

import model.SparkViewModel

import net.SparkApiService

import widget.RadarView

class LoadingFragment:BaseFragment() {

    private val rvLoading by bind<RadarView>(R.id.rv_loading)
    private val ivHeader by bind<ImageView>(R.id.ivHeader)
    internal val clEmpty by bind<ConstraintLayout>(R.id.clEmpty)
    internal val errorLayout by bind<View>(R.id.errorLayout)
    private val btSearch by bind<Button>(R.id.btSearch)

    /**
     * Scoped to the parent fragment, so parent and child read and write the same state and card
     * list. requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    internal val sparkViewModel: SparkViewModel by viewModels({requireParentFragment()})

    override fun getLayoutResId(): Int = R.layout.fragment_loading

    override fun initView(root:View) {

        val user = UserManager.getInstance().getUser()

        ivHeader.load(user?.avatar, "option_circle")

        // State 0 restarts the whole load and 1 shows the empty view. State 2 shows the error
        // view, and clicking it sets state 0, which comes back through this observer and reloads.
        // States 3 and above are not handled here.
        sparkViewModel.stateLiveData.observe(viewLifecycleOwner) {
            when(it){
                0 ->{
                    clEmpty.gone()
                    requestServiceConfig()
                }
                1 ->{
                    clEmpty.visible()
                }
                2 ->{
                    errorLayout.visible()
                    errorLayout.click {
                        sparkViewModel.setState(0)
                    }
                }
            }
        }

        btSearch.click {
            PageManger.getInstance().mainPage.value = "/discover/tabDiscover"
            PageManger.getInstance().subPage.value = "/discover/browse"
        }
    }

    internal fun requestServiceConfig() {
        rvLoading.visible()
        rvLoading.startAnim()
        // The first callback runs when the config request succeeds and starts the search with the
        // shared search map. The second runs on failure, hiding the radar and moving to the error
        // state.
        ServiceConfigManager.getInstance().requestConfig(this,{
            requestDataList(CardDataManger.getInstance().searchMap)
        },{
            rvLoading.stopAnim()
            rvLoading.gone()
            sparkViewModel.setState(2)
        })
    }

    private fun requestDataList(searchMap: MutableMap<String, Any>) {
        SparkApiService.api.search(searchMap)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this,{
                // The list is published before the empty checks, so observers can see an empty
                // list while a broader retry is still pending.
                sparkViewModel.cardList.value = it as MutableList<ListUserEntity>

                // No results: drop the location filters and search again
                if (it.isEmpty() && searchMap.containsKey("city")){
                    searchMap.remove("city")
                    requestDataList(searchMap)
                }
                else if (it.isEmpty() && searchMap.containsKey("find[city]")){
                    searchMap.remove("find[city]")
                    requestDataList(searchMap)
                }else if (it.isEmpty() && searchMap.containsKey("find[state]")){
                    searchMap.remove("find[state]")
                    requestDataList(searchMap)
                }else if(it.isEmpty()){
                    // Reached only when the search is empty and none of the three location keys
                    // remain. For example, a map holding city and find[state] is retried twice,
                    // first without city and then without find[state], before landing here as
                    // state 1.
                    sparkViewModel.setState(1)
                }else{
                    // Cards were found: state 3 when canSpark reports true, otherwise 4.
                    val targetState = if (ServiceConfigManager.getInstance().canSpark()) 3
                    else 4
                    sparkViewModel.setState(targetState)
                }
            },{
                // A search failure goes to the error state and hides the radar, the same way the
                // config failure path does.
                sparkViewModel.setState(2)
                rvLoading.stopAnim()
                rvLoading.gone()
            }, {}))
    }

    override fun onResume() {
        super.onResume()
        // Restarts the radar animation on resume when isMoving reports true.
        if (rvLoading.isMoving()){
            rvLoading.startAnim()
        }
    }
}
