/*
 * Collects three texts (headline, about me and about match) one page at a time, then sends all
 * three to the profile API. Each page emits a key and text pair on the shared view model's
 * aboutInfo. The observer stores the text by key and either moves to the next page or, on the last
 * page, calls updateInfo. Swiping is off, so pages change only through that observer and the back
 * button, while a guideline tracks progress. On success the returned user replaces the stored one.
 */
package com.ralrofen.user.activity

import androidx.activity.viewModels
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.SoftKeyBoardListener
import com.ralrofen.user.R
import com.ralrofen.user.fragment.CompleteAboutInfoFragment
import com.ralrofen.user.viewmodel.CompleteInfoViewModel

class CompleteInfoActivity : BaseActivity() {
    private var isFromRegister = false
    private val viewPager: ViewPager2 by bind(R.id.viewPager)
    private val guideLine: Guideline by bind(R.id.guideLine)
    private val completeInfoViewModel by viewModels<CompleteInfoViewModel>()
    private var headLineText = ""
    private var aboutMeText = ""
    private var aboutMatchText = ""
    /**
     * The adapter returns these instances by position, so their order sets the page order.
     */
    val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId() = R.layout.activity_complete_info

    override fun initView() {
        isFromRegister = intent.getBooleanExtra("key_from_register", false)

        fragments.add(CompleteAboutInfoFragment.newInstance(CompleteAboutInfoFragment.TYPE_HEADLINE))
        fragments.add(CompleteAboutInfoFragment.newInstance(CompleteAboutInfoFragment.TYPE_ABOUT_ME))
        fragments.add(CompleteAboutInfoFragment.newInstance(CompleteAboutInfoFragment.TYPE_ABOUT_MATCH))
        viewPager.adapter = object : FragmentStateAdapter(this@CompleteInfoActivity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): BaseFragment {
                return fragments[position]
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Progress is (position + 1) / page count. With three pages, page 0 puts the
                // guideline at about 0.33 and the last page at 1.0.
                guideLine.setGuidelinePercent((position + 1).toFloat() / fragments.size)
                super.onPageSelected(position)
            }
        })
        viewPager.isUserInputEnabled = false
        // Keeps every page attached at once rather than leaving off-screen pages to the default
        // limit.
        viewPager.offscreenPageLimit = fragments.size
        guideLine.setGuidelinePercent((viewPager.currentItem + 1).toFloat() / fragments.size)



        completeInfoViewModel.aboutInfo.observe(this) {
            // Unlisted keys store nothing but still advance the pager or submit.
            when (it.first) {
                "user[headline]" -> headLineText = it.second
                "user[about]" -> aboutMeText = it.second
                "user[matchAbout]" -> aboutMatchText = it.second
                else -> {}
            }
            // With three pages, items 0 and 1 move forward; a pair arriving on item 2 submits
            // instead.
            if (viewPager.currentItem < viewPager.adapter!!.itemCount - 1) {
                viewPager.currentItem = viewPager.currentItem + 1;
            } else {
                updateInfo()
            }
        }

        AnalysisHelper.logEvent("Register_Eighth_Information_Page_Open")
    }

    private fun updateInfo() {
        // Sends the text stored for each key, which stays empty for a key never emitted.
        // agreeGuidelines is "1" or "0", taken from the is_showing_guideline_first boolean
        // resource.
        val param = HttpParam.valueOf(
            "user[headline]" to headLineText,
            "user[about]" to aboutMeText,
            "user[matchAbout]" to aboutMatchText,
            "user[agreeGuidelines]" to if (boolean(R.bool.is_showing_guideline_first)) "1"
            else "0"
        )
        ApiService.api.updateProfile(param).compose(RxUtil.ioMain()).compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                UserManager.instance.user = it
                analysisSuccess()
                if (isFromRegister) {
                    // After registration, the main tab is opened with both transition arguments at
                    // 0, and this screen finishes through the passed callback.
                    go("/main/mainTab", this, { finish() }) {
                        withTransition(0, 0)
                    }
                } else {
                    finish()
                }
            }, {
                // On failure the stored texts are kept, so another pair emitted on the last page
                // calls updateInfo again with them.
                ToastUtils.textToast(it.message)
                analysisFailed()
            }))
    }

    override fun onBackPressed() {
        // The press is consumed without calling super, so on the first page back does nothing.
        if (viewPager.currentItem > 0) {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    override fun onDestroy() {
        SoftKeyBoardListener(this).destroy()
        super.onDestroy()
    }

    fun analysisSuccess() {
        // Lengths are bucketed by the first matching threshold. A 25-character headline gives
        // "20-30", and 10 or fewer characters fall to "10-20".
        val headlineNum = when {
            headLineText.length > 50 -> "30-50"
            headLineText.length > 30 -> "30-50"
            headLineText.length > 20 -> "20-30"
            headLineText.length > 10 -> "10-20"
            else -> "10-20"
        }

        // Same bucketing for the longer texts: 600 characters gives "500-1000", and 10 or fewer
        // gives "10-100".
        val aboutMeNum = when {
            aboutMeText.length > 2000 -> "1000-2000"
            aboutMeText.length > 1000 -> "1000-2000"
            aboutMeText.length > 500 -> "500-1000"
            aboutMeText.length > 100 -> "100-500"
            aboutMeText.length > 10 -> "10-100"
            else -> "10-100"
        }

        val aboutMatchNum = when {
            aboutMatchText.length > 2000 -> "1000-2000"
            aboutMatchText.length > 1000 -> "1000-2000"
            aboutMatchText.length > 500 -> "500-1000"
            aboutMatchText.length > 100 -> "100-500"
            aboutMatchText.length > 10 -> "10-100"
            else -> "10-100"
        }


        AnalysisHelper.logEvent(
            "Register_Eighth_Information_Continue_Touch", mapOf(
                "Result" to "Successful",
                "headline number" to headlineNum,
                "about my match number" to aboutMatchNum,
                "about me number" to aboutMeNum
            )
        )
    }

    private fun analysisFailed() {
        AnalysisHelper.logEvent("Register_Eighth_Information_Continue_Touch", mapOf("Result" to "Failed"))
    }
}
