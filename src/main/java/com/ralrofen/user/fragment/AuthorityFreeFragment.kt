/*
 * Shows the free tier's perks beside the gold tier's perks in two vertical lists built from string
 * and drawable arrays in resources. initView first calls readList, which replaces both backing
 * lists with new ones, and only then creates the adapters, so each adapter holds a list that has
 * just been filled. Gold entries are filtered by resource flags and by the current user's gender
 * before they are added.
 */
package com.ralrofen.user.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.itemdecoration.decorations.LinearLayoutDivider
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityFreeAdapter
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityFreeFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_authority_free_fragment

    private val rvFree: RecyclerView by bind(R.id.rv_free)
    private val rvGold: RecyclerView by bind(R.id.rv_gold)

    private var goldDataList = mutableListOf<AuthorityItemBean>()
    private var freeDataList = mutableListOf<String>()

    override fun initView(root: View) {
        // Must run before the adapters are created, because readList assigns new list objects and
        // an adapter built earlier would keep the old, empty ones.
        readList()

        // Dividers are 16 dp thick and are drawn before the first row and after the last as well
        // as between rows.
        rvFree.addItemDecoration(
            LinearLayoutDivider.Builder()
                .setDividerThickness(
                    16.dp2Px()
                )
                .setOrientation(RecyclerView.VERTICAL)
                .drawFirstDivider(true)
                .drawLastDivider(true).build()
        )
        rvFree.adapter = AuthorityFreeAdapter(R.layout.item_authority_free_in_free, freeDataList)
        rvGold.adapter = AuthorityGoldAdapter(R.layout.item_authority_gold_in_free, goldDataList)
    }

    private fun readList() {
        // Starts from fresh lists so a repeated initView doesn't append duplicates.
        freeDataList = mutableListOf()
        goldDataList = mutableListOf()
        val titles = resources.obtainTypedArray(R.array.authority_item_free_title)
        val count = titles.length()
        for (n in 0 until count) {
            // Null entries in the free titles array are skipped, so freeDataList can be shorter
            // than the array.
            val title = titles.getString(n) ?: continue
            freeDataList.add(title)
        }

        // Three parallel arrays read by the same index n. content and icon need at least as many
        // entries as goldTitles.
        val goldTitles = resources.obtainTypedArray(R.array.authority_item_title)
        val content = resources.obtainTypedArray(R.array.authority_item_content)
        val icon = resources.obtainTypedArray(R.array.authority_item_icon)

        val goldCount = goldTitles.length()
        for (n in 0 until goldCount) {
            val title = goldTitles.getString(n)

            // The certified perk is dropped only when the app flag is on and the user counts as
            // female; with no signed-in user the gender passed is 0.
            if (string(R.string.authority_item_title_certified_me) == title && boolean(R.bool.app_need_pass_sugar_wording) && TypeConfig.getInstance().isFemale(
                    UserManager.instance.user?.gender ?: 0
                )
            ) {
                continue
            }
            // The video perk is dropped when the app has video chat turned off.
            if (!boolean(R.bool.need_video_chat) && title == string(R.string.authority_item_title_video)) {
                continue
            }

            val bean = AuthorityItemBean(
                title = title,
                content = content.getString(n),
                icon = icon.getDrawable(n)
            )

            // The bean is built first and discarded here when the title is null or empty, so
            // content and icon are still read at that index.
            if (!TextUtils.isEmpty(title)) {
                goldDataList.add(bean)
            }
        }

        // Each TypedArray is recycled only after both loops have finished reading it.
        with(titles) {
            this.recycle()
        }
        with(goldTitles) {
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
