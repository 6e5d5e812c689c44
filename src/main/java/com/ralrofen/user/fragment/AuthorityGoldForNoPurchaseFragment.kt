/*
 * Lists the gold-tier perks for a user who has not purchased, in one list built from the same
 * title, content and icon arrays as the gold list on the free screen and filtered by the same
 * rules. initView sets the heading, then fills the list through readList before handing it to the
 * adapter.
 */
package com.ralrofen.user.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityGoldForNoPurchaseFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_authority_gold_for_no_purchase

    private val rvGold: RecyclerView by bind(R.id.rv_gold)
    private val tvTitle: TextView by bind(R.id.tv_title)

    private var goldDataList = mutableListOf<AuthorityItemBean>()

    override fun initView(root: View) {
        tvTitle.isAllCaps = true
        val user = UserManager.instance.user
        // The premium-only heading is set only when there is no user or the user is not gold;
        // otherwise the heading keeps its layout text, shown in capitals either way.
        if (user == null || !user.isGold)
            tvTitle.setText(R.string.privileges_for_premium_members_only)
        readList()
        // Created after readList because readList replaces goldDataList with a new list object.
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_gold, goldDataList)
    }

    private fun readList() {
        // A new list on each call keeps a repeated initView from stacking duplicate entries.
        goldDataList = mutableListOf()
        val titles = resources.obtainTypedArray(R.array.authority_item_title)
        val content = resources.obtainTypedArray(R.array.authority_item_content)
        val icon = resources.obtainTypedArray(R.array.authority_item_icon)

        val count = titles.length()
        // titles, content and icon are read in parallel by index n, so content and icon need at
        // least as many entries as titles; an entry is skipped for the certified perk when the
        // flag is on and the user is female, for the video perk when video chat is off, or when
        // its title is null or empty.
        for (n in 0 until count) {
            val title = titles.getString(n)

            if (string(R.string.authority_item_title_certified_me) == title && boolean(R.bool.app_need_pass_sugar_wording) && TypeConfig.getInstance().isFemale(
                    UserManager.instance.user?.gender ?: 0
                )
            ) {
                continue
            }
            if (!boolean(R.bool.need_video_chat) && title == string(R.string.authority_item_title_video)) {
                continue
            }

            val bean = AuthorityItemBean(
                title = title,
                content = content.getString(n),
                icon = icon.getDrawable(n)
            )

            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(bean)
            }
        }

        with(titles) {
            this.recycle()
        }
        with(content) {
            this.recycle()
        }
        with(icon) {
            this.recycle()
        }
    }
}
