/*
 * Shows a two-tab privileges screen, Free and Premium, and logs the user's payment state to
 * analytics when the screen opens and when upgrade is tapped. initView sets the status bar, fills
 * the parallel title and fragment lists, binds them to the pager and indicator, then wires the
 * buttons and registers for events. The lists must be filled before the pager is bound. A
 * PaySuccessEvent closes the screen, and the EventBus registration made in initView is undone in
 * onDestroy.
 */
package com.ralrofen.user.activity

import android.widget.Button
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.fragment.AuthorityFreeFragment
import com.ralrofen.user.fragment.AuthorityGoldForNoPurchaseFragment
import com.shizhefei.view.indicator.FixedIndicatorView
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthorityForNotGoldActivity : BaseActivity() {
    private val fivTop: FixedIndicatorView by bind(R.id.tl_top)
    private val vpContent: ViewPager2 by bind(R.id.vp_content)
    private val btUpgrade: Button by bind(R.id.bt_upgrade)
    private val btBack: ImageView by bind(R.id.bt_back)
    /**
     * Parallel to titles: the fragment at each index is the page for the title at that index, so
     * both lists must grow together.
     */
    private val fragments = arrayListOf<BaseFragment>()
    private val titles = arrayListOf<String>()

    override fun getLayoutId() = R.layout.activity_authority_for_not_gold

    override fun initView() {
        UltimateBarX.with(this)
            .light(false)
            .color(color(R.color.color_2E3030))
            .applyStatusBar()
        initFragments()
        initViewPager()
        initListener()
        EventBusHelper.register(this)
        AnalysisHelper.logEvent("My_Privilege_Page_View",
            mapOf("type" to getPaymentStatus()))
    }

    /**
     * Maps stored user fields to an analytics label. When lastPayWay is 3, googlePlayNotifyStatus
     * picks it: status 5 gives "ON HOLD", and an unlisted code gives "Premium auto-on". Otherwise
     * isGold decides. With no user, every value falls back to 0 or false, giving "Never premium".
     */
    private fun getPaymentStatus(): String {
        val googlePlayStatus = UserManager.instance.user?.googlePlayNotifyStatus ?: 0
        val lastPayStatus = UserManager.instance.user?.lastPayWay ?: 0
        val isBasicOrPremiun = UserManager.instance.user?.isGold ?: false

        return if (lastPayStatus == 3) {
            when (googlePlayStatus) {
                3 -> "Premium auto-off"
                13 -> "Expired"
                5 -> "ON HOLD"
                6 -> "Grace period"
                else -> "Premium auto-on"
            }
        } else {
            if (isBasicOrPremiun) {
                "Premium non-android"
            } else {
                "Never premium"
            }
        }
    }

    private fun initListener() {
        btBack.click { finish() }
        btUpgrade.click {
            goUpgrade(source = "MY_Privilege_Upgrade_Now")
            // The label is computed again at tap time rather than reused from initView, so it
            // reflects the user as stored at that moment.
            AnalysisHelper.logEvent("My_Privilege_Button_Touch",
                mapOf("type" to getPaymentStatus()))
        }
    }

    private fun initFragments() {
        titles.add(getString(R.string.free))
        fragments.add(AuthorityFreeFragment())

        titles.add(getString(R.string.label_premium))
        fragments.add(AuthorityGoldForNoPurchaseFragment())
    }

    private fun initViewPager() {
        // Defaults to false, so the Free tab at index 0 shows unless the caller asks for Premium.
        val showGoldFragment = intent.getBooleanExtra("SHOW_GOLD_PARAM", false)
        vpContent.bindTitle2Indicator(
            fivTop,
            titles,
            fragments,
            supportFragmentManager,
            lifecycle,
            R.color.white,
            R.color.white50,
            R.layout.item_tab_authority, 18, 18
        )

        if (showGoldFragment) {
            // Index 1 is the Premium fragment added second in initFragments.
            vpContent.currentItem = 1
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: PaySuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
