/*
 * Shows the signed-in user's premium status and the list of premium privileges. On start it
 * fetches the profile behind a `DataLoadingView`. Success stores the user in `UserManager` and in
 * `userInfo`, then renders avatar, name and status. Failure shows an error view whose tap repeats
 * the request. The privilege list is built once from parallel resource arrays. Page views and
 * action-button taps are logged with a status string computed from the cached user.
 */
package com.ralrofen.user.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityAdapter
import com.ralrofen.user.model.AuthorityItemBean
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

class AuthorityActivity: BaseActivity() {
    private val rootContainer by bind<ConstraintLayout>(R.id.rootContainer)
    private val rvGold by bind<RecyclerView>(R.id.rv_gold)
    private val dataLoading by bind<DataLoadingView>(R.id.dataLoading)
    private val ivAvatar by bind<ImageView>(R.id.iv_avatar)
    private val tvInfo by bind<TextView>(R.id.tvInfo)
    private val ivGold by bind<ImageView>(R.id.ivGold)
    private val tvUserUpgradeStatus by bind<TextView>(R.id.tvUserUpgradeStatus)
    private val tvTime by bind<TextView>(R.id.tvTime)
    private val tvActionBtn by bind<TextView>(R.id.tvActionBtn)

    private val goldDataList = ArrayList<AuthorityItemBean>()
    /**
     * Assigned only in the profile success callback, and `loadView` runs only after that
     * assignment.
     */
    private lateinit var userInfo: UserEntity

    override fun getLayoutId(): Int {
        return R.layout.activity_authority
    }

    override fun initView() {
        requestProfileInfo()
        UltimateBarX
            .with(this)
            .light(false)
            .color(color(this,R.color.color_2E3030))
            .applyStatusBar()
        // Adds 5 dp, converted to pixels, of top padding to the root container.
        rootContainer.setPadding(0, dp2Px(5), 0, 0)
        readList()
        // The adapter gets the list that `readList` has just filled.
        rvGold.adapter = AuthorityAdapter(R.layout.item_authority_gold_in_gold, goldDataList)

        initListener()

        AnalysisHelper.logEvent("My_Privilege_Page_View", mapOf(
            "type" to getPaymentStatus()
        ))
    }

    /**
     * Maps the cached user to a status label; a null user falls back to 0/0/false. For example,
     * payWay 3 with googlePlayStatus 5 gives "ON HOLD". payWay 3 with status 4 gives "Premium
     * auto-on". payWay 1 with isGold true gives "Premium non-android". A null user gives "Never
     * premium".
     */
    private fun getPaymentStatus(): String {
        val user = UserManager.getInstance().user
        val googlePlayStatus = user?.googlePlayNotifyStatus ?: 0
        val payWay = user?.lastPayWay ?: 0
        val isGold = user?.isGold ?: false
        return when {
            payWay == 3 -> when(googlePlayStatus) {
                3 ->"Premium auto-off"
                5 -> "ON HOLD"
                6 -> "Grace period"
                13 -> "Expired"
                else -> "Premium auto-on"
            }
            isGold -> "Premium non-android"
            else ->  "Never premium"
        }
    }

    private fun initListener() {
        val ivBack = findViewById<View>(R.id.ivBack)
        ivBack.click {
            finish()
        }
        tvActionBtn.click {
            // The button only acts when its text equals the reactive label, which `loadView` sets
            // for users who are not gold. For gold users the button is hidden.
            if (tvActionBtn.text.equals(getString(R.string.label_reactive))) {
                goUpgrade(upGradeTockenFeed = "MY_Privilege_Upgrade_Now")
                AnalysisHelper.logEvent("My_Privilege_Button_Touch", mapOf(
                    "type" to getPaymentStatus()
                ))
            }
        }
        // Tapping the error view retries the whole profile request.
        dataLoading.setErrorClickListener(View.OnClickListener {
            requestProfileInfo()
        })
    }

    private fun requestProfileInfo() {
        dataLoading.showLoading()
        // If there is no cached user or user id, no request is made and the loading view stays
        // shown.
        UserManager.getInstance().getUser()?.userId?.let {
            ApiService.getApi().getProfileInfo(it).compose(
                RxUtil.ioMain()
            ).subscribe(
                HttpResultSubscriber<UserEntity>(this, {
                    // Replaces the cached user, so later `getPaymentStatus` calls use the fresh
                    // profile.
                    UserManager.getInstance().user = it
                    userInfo = it
                    loadView()
                    dataLoading.showContentView()
                }, {
                    dataLoading.showErrorView()
                })
            )
        }
    }

    private fun loadView() {
        tvInfo.deleteSugar(userInfo.username)
        Glide.with(BaseApplication.gContext)
            .load(userInfo.avatar)
            .transform(CircleCrop())
            .placeholder(R.drawable.svg_man_circle)
            .error(R.drawable.svg_man_circle)
            .into(ivAvatar)
        // Gold users see the active label and the gold icon with no action button. Other users see
        // the expired label and the reactive button, and the time is hidden.
        if (userInfo.isGold) {
            tvUserUpgradeStatus.text = getString(R.string.label_active)
            tvActionBtn.gone()
            ivGold.visible()
            if (userInfo.paymentStartDate.isNotEmpty()) {
                // `paymentStartDate` is treated as seconds and multiplied by 1000 for
                // milliseconds, so "60" becomes 60000.
                val time = DateUtils.timeStampToString(userInfo.paymentStartDate.toLong() * 1000)
                // The "Since" line is shown only when formatting yields text; otherwise `tvTime`
                // keeps its current visibility.
                if (time.isNotEmpty()) {
                    tvTime.text = "Since $time"
                    tvTime.visible()
                }
            }
        } else {
            tvUserUpgradeStatus.text = getString(R.string.label_expired)
            tvActionBtn.visible()
            tvActionBtn.text = string(R.string.label_reactive)
            ivGold.gone()
            tvTime.gone()
        }
    }

    /**
     * Walks the title, content and icon arrays with one shared index, so the three arrays must
     * line up. The loop length comes from the titles array.
     */
    private fun readList() {
        val titles = resources.obtainTypedArray(R.array.authority_item_title)
        val contents = resources.obtainTypedArray(R.array.authority_item_content)
        val icons = resources.obtainTypedArray(R.array.authority_item_icon)
        for (i in 0 until titles.length()) {
            val title = titles.getString(i)
            // The video item is dropped when the `need_video_chat` flag is false.
            if (!boolean(R.bool.need_video_chat) && title == string(R.string.authority_item_title_video)) {
               continue
            }
            // The certified item is dropped when the wording flag is set and the cached user's
            // gender counts as female.
            if (string(R.string.authority_item_title_certified_me) == title
                && boolean( R.bool.app_need_pass_sugar_wording)
                && TypeConfig.getInstance().isFemale(
                    UserManager.getInstance().user!!.gender)) {
                continue
            }
            val item =
                AuthorityItemBean(title, contents.getString(i), icons.getDrawable(i))
            // Items with empty titles are built but not added.
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(item)
            }
        }
        // The typed arrays are recycled after all reads, since their values are no longer used
        // once the items are built.
        titles.recycle()
        contents.recycle()
        icons.recycle()
    }
}
