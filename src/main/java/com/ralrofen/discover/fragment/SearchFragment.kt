/*
 * Shows a paged list of user profiles fetched with the shared FilterManager filter, in a single
 * column when isNew is true and a two-column grid otherwise. On a refresh, httpRequest may first
 * change the filter's location (falling back to region, or waiting for coordinates) before the
 * base request runs, and createRequest turns a copy of the filter into query parameters. For users
 * whose isGold is false, processDataBeforeAddInAdapter splices cards with negative userIds into
 * each page, and the grid's span lookup stretches those cards across both columns. Paging is also
 * driven by SearchListUserProfileManager's current index, EventBus events trigger refreshes or
 * likes, and leaving the screen may show a dialog of users who viewed the current user.
 */
package com.ralrofen.discover.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.KEY_BROWSE_VIEWED_ME_DIALOG
import com.ralrofen.common.KEY_DISCOVER_LOCATION_PERMISSION_REMIND
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.FilterManager
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.SearchListEvent
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.event.UpdateFilterEvent
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.discover.R
import com.ralrofen.discover.activity.FilterActivity
import com.ralrofen.discover.adapter.SearchListAdapter
import com.ralrofen.discover.dialog.ViewedMeDialog
import com.ralrofen.discover.net.DiscoverApiService
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.itemdecoration.decorations.GridLayoutDivider
import com.ralrofen.libs.itemdecoration.decorations.LinearLayoutDivider
import com.ralrofen.libs.utils.EventBusHelper

import io.reactivex.Flowable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : BaseListFragment<ListUserEntity>() {

    private val vFilter by bind<View>(R.id.vFilter)

    /**
     * Picks the single-column layout (true) or the two-column grid (false); initListView,
     * createLayoutManager and createAdapter all read it, so it has to be settled before the view
     * is built.
     */
    private var isNew = false
    /**
     * Set when the filter button opens FilterActivity so that onPause does not show the viewed-me
     * dialog for that navigation; onResume clears it again.
     */
    private var clickFilter = false

    private var lastUpId: String? = null    //上一条收获点赞的id
    private var upgradeIndex = 0     //收获点赞样式的index

    /**
     * Filled by requestViewedMeList once the second page finishes for users whose isGold is false;
     * showViewedMeDialog needs at least four entries here.
     */
    private var viewedMeList: List<ListUserEntity> = emptyList()

    override fun getLayoutResId() = R.layout.fragment_search

    override fun initListView() {
        // Registered here and unregistered in onDestroyView, which ties the @Subscribe handlers
        // below to the view's lifetime.
        EventBusHelper.register(this)
        vFilter.click {
            clickFilter = true
            startActivity(Intent(context, FilterActivity::class.java))
        }

        // The divider has to match the layout manager built in createLayoutManager; the grid
        // divider also adds side spacing between the two columns.
        if (isNew) {
            val space = dimen(R.dimen.size_24dp)
            rvList.addItemDecoration(
                LinearLayoutDivider.Builder()
                    .setDividerThickness(space)
                    .drawLastDivider(true)
                    .build()
            )
        } else {
            val space = dimen(R.dimen.browse_list_item_space)
            rvList.addItemDecoration(
                GridLayoutDivider.Builder()
                    .setDividerThickness(space)
                    .setSideDividerThickness(space)
                    .drawBottomEdgeDivider(true)
                    .build()
            )
        }
        showLocationPermission()

        // Each move of the profile pager is checked against the list that
        // processDataBeforeAddInAdapter publishes to the same manager.
        SearchListUserProfileManager.getInstance().currentIndex.observe(viewLifecycleOwner) {
            val list = SearchListUserProfileManager.getInstance().getListUserEntities().value
            if (list != null && list.size > 0){
                val viewCount = list.size
                // Starts the next page once the profile pager is within 3 entries of the end. For
                // example, with 20 loaded, index 17 triggers a load. None starts while one runs:
                // isLoadingMore is cleared in onRequestFinish.
                if (viewCount - it <= 3 && SearchListUserProfileManager.getInstance().isLoadingMore.value != true) {
                    // pageNum is raised before httpRequest because createRequest reads the field,
                    // not the argument passed here.
                    pageNum++
                    httpRequest(pageNum)
                    SearchListUserProfileManager.getInstance().isLoadingMore.value = true
                }
            }

        }

    }



    override fun initView(root: View) {
        super.initView(root)
        initPaymentPlan()
    }


    private fun initPaymentPlan() {
        // Redraws every row whenever the half-price promo flag changes, for as long as the view
        // lifecycle lasts.
        PaymentPlanManager.getInstance().isInHalfPricePromo.observe(viewLifecycleOwner, Observer { _ ->
            adapter.notifyDataSetChanged()
        })
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (isNew) {
            LinearLayoutManager(context)
        } else {
            val gridLayout = GridLayoutManager(context, 2)
            gridLayout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Users with a positive numeric userId take one column; inserted cards take
                    // both, e.g. "-10" gives -10, which is not above 0, so span 2.
                    return if (adapter.data[position].userId.toInt() > 0) {
                        1
                    } else {
                        2
                    }
                }
            }
            gridLayout
        }
    }

    override fun createAdapter(): SearchListAdapter {
        val adapter = SearchListAdapter(this, isNew)
        adapter.setOnItemClickListener { baseAdapter, _, position ->

            val item = baseAdapter.getItem(position) as ListUserEntity
            // goProfile receives the item's place in dataList rather than its adapter position; an
            // item that is absent from dataList opens nothing.
            val n = dataList.indexOf(item)
            if (n != -1) {
                goProfile(position = n, refActionName = "Browse")
            }

        }
        // Only iv_like has a handler below, so a click on iv_message reaches the listener and
        // nothing happens.
        adapter.addChildClickViewIds(
            R.id.iv_message, R.id.iv_like
        )

        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as ListUserEntity
            if (view.id == R.id.iv_like) {
                // The onFailed callback is empty here, so a failed like only gets the subscriber's
                // default handling.
                like(item.userId) {}
            }
        }
        return adapter
    }

    override fun httpRequest(pageNum: Int) {
        val filter = FilterManager.getInstance().getFilterEntity()
        // Only a refresh (page 1) with current-location filtering touches location; later pages
        // reuse whatever coordinates the filter already holds.
        if (pageNum == 1 && filter.locationType == BrowseLocationType.CURRENT_LOCATION) {
            //刷新的时候刷一下经纬度
            val locationManager = CustomLocationManager(activity as BaseActivity)
            // Without location permission the filter falls back to region search, takes country,
            // state and city from the user's profile only if no country is set yet, and is saved
            // before the request runs.
            if (!locationManager.canLocation()) {
                //定位权限失败
                filter.locationType = BrowseLocationType.REGION
                if (filter.countryId.isEmpty()){
                    UserManager.getInstance().getUser()?.let {
                        filter.countryId = it.location.countryId
                        filter.stateId = it.location.stateId
                        filter.cityId = it.location.cityId
                    }
                }
                FilterManager.getInstance().setFilterEntity(filter)
                super.httpRequest(pageNum)
            } else {
                // When latitude is exactly 0.0 the request waits for updateLocation's callback; it
                // still runs if the callback gets null, just with the filter unchanged.
                if (filter.locationType == BrowseLocationType.CURRENT_LOCATION && filter.latitude == 0.0) {
                    locationManager.updateLocation {
                        if (it != null) {
                            filter.latitude = it.lat
                            filter.longitude = it.lon
                            FilterManager.getInstance().setFilterEntity(filter)
                        }
                        super.httpRequest(pageNum)
                    }

                } else {
                    super.httpRequest(pageNum)
                }
            }

        } else {
            super.httpRequest(pageNum)
        }
    }



    override fun createRequest(): Flowable<HttpResult<List<ListUserEntity>>> {
        // Works on a copy, so clearing the place fields for ANYWHERE affects only this request and
        // not the saved filter.
        val filter = FilterManager.getInstance().getFilterEntity().copy()
        if (filter.locationType == BrowseLocationType.ANYWHERE) {
            filter.country = ""
            filter.countryId = ""
            filter.state = ""
            filter.stateId = ""
            filter.city = ""
            filter.cityId = ""
        }
        val hashMap = filter.getParams()
        // The page number comes from the pageNum field; refresh=1 is sent only with the first
        // page.
        hashMap["page"] = pageNum.toString()
        if (pageNum == 1) {
            hashMap["refresh"] = "1"
        }
        return DiscoverApiService.getApi().search(
            hashMap
        )
    }


    override fun onRequestFinish() {
        // Runs after the second page finishes; a null user skips it, because null == false is
        // false.
        if (pageNum == 2 && UserManager.getInstance().getUser()?.isGold == false){
            requestViewedMeList()
        }
        // Clearing the flag lets the index observer in initListView start the next page.
        SearchListUserProfileManager.getInstance().isLoadingMore.value = false
    }


    override fun processDataBeforeAddInAdapter(list: List<ListUserEntity>): List<ListUserEntity> {
        // Publishes the fragment's dataList field (not the local declared below) before this page
        // is merged, so the profile pager works on the same list.
        SearchListUserProfileManager.getInstance().getListUserEntities().value = dataList
        // A refresh restarts both the card spacing and the rotation of card ids.
        if (pageNum == 1) {
            lastUpId = null
            upgradeIndex = 0
        }
        val dataList = list.toMutableList()
        val isGold = UserManager.getInstance().getUser()!!.isGold
        if (!isGold) {
            //插入收获点赞的卡片
            val upItem = ListUserEntity()
            if (lastUpId != null) upItem.userId = lastUpId!!
            // Finds the last card already shown so that spacing continues across pages.
            val result = adapter.data.indexOfLast {
                it.userId == lastUpId
            }    //判断前面是否已经有了收获点赞
            // First card: with an empty adapter n = 8, placing it after 8 users. Later: n = 12
            // minus the users already after the last card, e.g. 22 rows with the card at 21 gives
            // n = 12 - 0 = 12.
            var n = if (result == -1) {  //第一次插入
                8 - adapter.data.size
            } else {
                12 - (adapter.data.size - result - 1)
            }
            // A page with n or fewer items gets no card; the next page measures again from the
            // last card, so the spacing carries over.
            if (dataList.size > n) {
                upItem.userId = getUpgradeId()
                lastUpId = upItem.userId
                dataList.add(n, upItem)

                // Each further card lands 13 slots on, leaving 12 users between cards; with 20
                // users the first card goes to index 8 and the second is appended at index 21.
                while (n + 12 < dataList.size) {   //两个点赞中间的卡片数目
                    n += 13
                    val upItem2 = ListUserEntity()
                    upItem2.userId = getUpgradeId()
                    lastUpId = upItem2.userId
                    dataList.add(n, upItem2)
                }
            }
        }
        if (pageNum == 1) {
            // A first page of one or two results gets a trailing card with userId -2, which the
            // grid stretches across both columns.
            if (dataList.isNotEmpty() && dataList.size < 3) {
                dataList.add(ListUserEntity(userId = "-2"))
            }
        }
        return dataList
    }

    private fun getUpgradeId(): String {
        // Cycles the card ids -10, -12, -11 in that order; processDataBeforeAddInAdapter resets
        // the counter on each refresh.
        val id = when (upgradeIndex % 3) {
            0 -> {
                "-10"
            }
            1 -> {
                "-12"
            }
            else -> {
                "-11"
            }
        }
        upgradeIndex++
        return id
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    private fun showLocationPermission() {
        // Adds the permission prompt when it has not been shown today and location is unavailable,
        // and otherwise removes any prompt left from an earlier call; each branch commits the
        // transaction once.
        childFragmentManager.beginTransaction().apply {
            if (!showedToday(KEY_DISCOVER_LOCATION_PERMISSION_REMIND) &&
                !CustomLocationManager(activity as BaseActivity).canLocation()
            ) {
                add(
                    R.id.clRoot,
                    LocationPermissionFragment(),
                    "locationPermissionFragment"
                )
                commit()
                return
            }
            childFragmentManager.findFragmentByTag("locationPermissionFragment")?.let {
                remove(it)
            }
            commit()
        }
    }

    /**
     * Ignores the passed texts and icon and always shows the no-profiles message, an edit-filters
     * button that opens FilterActivity, and no second button.
     */
    override fun customEmptyView(
        rootView: View,
        titleStr: String,
        block: () -> Unit,
        buttonStr: String,
        contentStr: String,
        iconDrawable: Drawable?,
        button2Str: String,
        button2Fun: (() -> Unit)?
    ) {
        super.customEmptyView(
            rootView,
            getString(R.string.no_profiles_found),
            {
                startActivity(Intent(requireContext(), FilterActivity::class.java))
            },
            getString(R.string.label_edit_filters).uppercase(),
            getString(R.string.search_empty_content),
            iconDrawable = drawable(R.drawable.location_icon),
            button2Str = "",
            button2Fun = null
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFilterEvent(event: UpdateFilterEvent) {
        // Re-enables paging, jumps to the top and refreshes, so page 1 is fetched with the updated
        // filter.
        setCanRefreshOrLoadMore(true)
        rvList.scrollToPosition(0)
        srlContent.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchListLiked(event: SearchListEvent) {
        // Type 1 likes the user behind a loading indicator and shows a toast; any other type
        // unlikes with from set to spark and gives no feedback.
        if (event.type == 1) {
            ApiService.getApi().likeUser(
                userId = event.userId
            ).compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, {
                    ToastUtils.textToast(getString(R.string.like_success))
                }, {}, {}))
        } else {
            ApiService.getApi().unLikeUser(
                userId = event.userId,
                from = "spark"
            ).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber(this, {}))
        }
    }

    /**
     * Shows a success toast on a successful like and calls onFailed if the request fails.
     */
    internal fun like(userId: String, onFailed: () -> Unit) {
        ApiService.getApi().likeUser(
            userId = userId
        ).compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                ToastUtils.textToast(getString(R.string.like_success), null, ToastUtils.TOAST_LEVEL_SUCCESS)
            }, { onFailed() }, {}))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDiscoverLocationPermissionEvent(event: ClickDiscoverLocationPermissionEvent) {
        showLocationPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Refreshes after payment, so the gold check in processDataBeforeAddInAdapter decides
        // again whether cards are inserted.
        srlContent.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBasicInfoSuccessEvent(event: UpdateBasicInfoSuccessEvent) {
        setCanRefreshOrLoadMore(true)
        srlContent.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        clickFilter = false
        AnalysisHelper.logEvent("Browse_Page_View")
    }


    override fun onPause() {
        super.onPause()
        // Leaving for FilterActivity does not trigger the dialog; any other pause may show it.
        if (!clickFilter) {
            showViewedMeDialog()
        }
    }
    private fun showViewedMeDialog() {
        // Needs at least 40 loaded rows, no showing yet today and at least four viewed-me users;
        // the day is marked only when there is a current activity to show the dialog on.
        if (dataList.size >= 40 &&
            !showedToday(KEY_BROWSE_VIEWED_ME_DIALOG)
            && viewedMeList.isNotEmpty() && viewedMeList.size >= 4) {
            BaseApplication.gContext.currentActivity()?.let {
                ViewedMeDialog(it, viewedMeList).show()
                showedToday(KEY_BROWSE_VIEWED_ME_DIALOG, true)
            }
        }
    }

    private fun requestViewedMeList() {
        // Called with 1, 9 and visitedCnt; on success the result replaces viewedMeList.
        ApiService.getApi().getVisitedMeUsers(1, 9, "visitedCnt")
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { viewedMeList = it }))
    }

}
