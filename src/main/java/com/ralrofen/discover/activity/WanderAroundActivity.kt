/*
 * Reads the user's gender and seeking gender from the launching intent (0 when absent) and passes
 * the seeking gender, formatted through TypeConfig's match-gender type, to
 * AnalysisHelper.logEvent. It then hosts a single WanderAroundFragment in a ViewPager2 and
 * forwards both values to it under the same keys.
 */
package com.ralrofen.discover.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.discover.R
import com.ralrofen.discover.fragment.WanderAroundFragment
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind

class WanderAroundActivity : BaseActivity() {
    private val pager by bind<ViewPager2>(R.id.pager)
    private var gender = 0
    private var seekingGender = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wander_around
    }

    override fun initView() {
        intent.apply {
            gender = getIntExtra("user[gender]", 0)
            seekingGender = getIntExtra("user[matchGender]", 0)
        }
        AnalysisHelper.logEvent(
            "Register_Wander_Around_Page_Open",
            mapOf("Show_Gender" to TypeConfig.getInstance().typeMatchGender.getValueString(seekingGender, "/"))
        )
        // The adapter reads the gender fields when each page is created, so they must already be
        // filled in from the intent.
        pager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                val fragment = WanderAroundFragment()
                val bundle = Bundle()
                bundle.putInt("user[gender]", gender)
                bundle.putInt("user[matchGender]", seekingGender)
                fragment.arguments = bundle
                return fragment
            }

            // Exactly one page, so position is never read.
            override fun getItemCount(): Int {
                return 1
            }

        }
    }
}
