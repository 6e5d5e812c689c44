/*
 * Shows a one-shot list of promoted users for the gender being sought, while steering every
 * interaction toward registration. Gender and seeking gender come from the fragment arguments and
 * are passed unchanged to the register route, the profile screen and the register dialog. The
 * country code sent with the request is worked out on the first request and cached in a field.
 * After the first response, success or failure, refresh and load-more are switched off, so the
 * list is fetched only once.
 */
package com.ralrofen.discover.fragment

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.dialog.CustomActionDialog
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.router.go
import com.ralrofen.discover.R
import com.ralrofen.discover.activity.WanderAroundUserProfileActivity
import com.ralrofen.discover.adapter.SearchListAdapter
import com.ralrofen.discover.adapter.SearchListNormalProvider
import com.ralrofen.discover.net.DiscoverApiService
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.itemdecoration.decorations.LinearLayoutDivider
import com.ralrofen.libs.utils.json.JsonUtil
import io.reactivex.Flowable
import java.util.Locale

class WanderAroundFragment : BaseListFragment<ListUserEntity>() {
    /**
     * Both default to 0 when the arguments are missing or lack these keys.
     */
    private var gender = 0
    private var seekingGender = 0
    /**
     * Stays null until the first request and is reused after that.
     */
    private var countryCode: String? = null

    override fun getLayoutResId() = R.layout.fragment_wander_around

    private val join: Button by bind(R.id.join_now)

    override fun initListView() {
        // The argument keys match the extra keys that the register route and the profile activity
        // are given below.
        arguments?.apply {
            gender = getInt("user[gender]", 0)
            seekingGender = getInt("user[matchGender]", 0)
        }
        val padding = dimen(R.dimen.size_24dp)
        rvList.addItemDecoration(
            LinearLayoutDivider.Builder()
                .setDividerThickness(padding)
                .drawLastDivider(true)
                .build()
        )
    }

    override fun initView(root: View) {
        super.initView(root)
        join.click {
            // Forwards the gender pair and tags the opening source as Wander_Around.
            go("/sign/register", interrupt = {}) {
                withInt("user[gender]", gender)
                withInt("user[matchGender]", seekingGender)
                withString("Key_Page_Open_From", "Wander_Around")
            }
            AnalysisHelper.logEvent("Register_Wander_Around_Join_Touch")
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createAdapter(): ItemAdapter {
        val adapter = ItemAdapter()
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ListUserEntity
            startActivity(
                Intent(requireContext(), WanderAroundUserProfileActivity::class.java)
                    .putExtra("user[gender]", gender)
                    .putExtra("user[matchGender]", seekingGender)
                    .putExtra("profile_list_user_entity", JsonUtil.toJson(item))
            )
            AnalysisHelper.logEvent("Register_Wander_Around_Profile_Open")
        }
        // Child views must be registered here, or the child click listener below never fires for
        // them.
        adapter.addChildClickViewIds(R.id.iv_message, R.id.iv_like)
        adapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.iv_message -> showRegisterDialog()
                R.id.iv_like -> showRegisterDialog()
            }
        }
        return adapter
    }

    override fun createRequest(): Flowable<HttpResult<MutableList<ListUserEntity>?>>? {
        // The code is recomputed while the cached value is null or empty, so an empty result is
        // retried on the next request.
        if (countryCode.isNullOrEmpty()) {
            countryCode = getCountryCode()
        }
        return DiscoverApiService.api.getPromoUsers(seekingGender, countryCode)
    }

    override fun onSuccess(list: List<ListUserEntity>, pageNum: Int) {
        super.onSuccess(list, pageNum)
        // Turns off refresh and load-more after the first page, so the one response is final.
        canRefreshOrLoadMore = false
    }

    override fun onFailed(pageNum: Int) {
        super.onFailed(pageNum)
        canRefreshOrLoadMore = false
    }

    // Uses a country code reported by at least two sources (SIM, network, locale), otherwise the SIM one.
    private fun getCountryCode(): String {
        val manager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val list = arrayListOf(
            manager.simCountryIso.uppercase(Locale.getDefault()),
            manager.networkCountryIso.uppercase(Locale.getDefault()),
            Locale.getDefault().country.uppercase(Locale.getDefault())
        )
        // Counts codes already seen, and the latest repeat wins. For example, SIM "US", network
        // "GB" and locale "US" gives "US" when the third entry repeats the first, while "US", "GB"
        // and "FR" give no repeat and fall back to the SIM value "US".
        val seenCodes = ArrayMap<String, Int>()
        var result: String? = null
        list.forEach { code ->
            if (seenCodes.containsKey(code)) {
                result = code
            } else {
                seenCodes[code] = 1
            }
        }
        if (result.isNullOrEmpty()) {
            result = list[0]
        }
        return result!!
    }

    private fun showRegisterDialog() {
        // The message and like buttons both land here instead of acting, passing the genders on to
        // the register dialog.
        CustomActionDialog.showGuestRegisterDialog(
            requireContext(),
            gender,
            seekingGender
        ) {

        }
    }

    inner class ItemAdapter : BaseProviderMultiAdapter<ListUserEntity>() {
        init {
            addItemProvider(SearchListNormalProvider())
        }

        /**
         * Every position gets the same type, so all rows are drawn by SearchListNormalProvider.
         */
        override fun getItemType(data: List<ListUserEntity>, position: Int): Int {
            return SearchListAdapter.TYPE_USER
        }
    }
}
