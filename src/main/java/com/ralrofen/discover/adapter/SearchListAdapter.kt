/*
 * Chooses a provider for each row from its userId string alone, and each provider binds its own
 * layout. The upgrade card's text and payment banner depend on the exact id. The filter card needs
 * the adapter's fragment to start FilterActivity.
 */
package com.ralrofen.discover.adapter

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.router.CompPayment
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.discover.R
import com.ralrofen.discover.activity.FilterActivity

/**
 * The browse list: users (type 1), upgrade cards for members who are not gold (ids -10, -12, -11,
 * type 2) and the "-2" card after a short first page (type 3) that leads to the filters.
 */
class SearchListAdapter(val fragment: Fragment, val isNew: Boolean) : BaseProviderMultiAdapter<ListUserEntity>() {

    /**
     * Each provider registers under its itemViewType, so getItemType must return one of these
     * three constants.
     */
    init {
        addItemProvider(SearchListNormalProvider())
        addItemProvider(UpgradeProvider())
        addItemProvider(MoreProvider())
    }

    /**
     * "-2" is tested first because it is negative too and would otherwise become an upgrade card.
     * Examples: "-2" gives 3, "-10" gives 2, "0" gives 1, and "abc" (toIntOrNull is null, so 1)
     * gives 1.
     */
    override fun getItemType(data: List<ListUserEntity>, position: Int): Int {
        val id = data[position].userId
        return when {
            id == MORE_ID -> TYPE_MORE
            (id.toIntOrNull() ?: 1) < 0 -> TYPE_UPGRADE
            else -> TYPE_USER
        }
    }

    private class UpgradeProvider : BaseItemProvider<ListUserEntity>() {
        override val itemViewType = TYPE_UPGRADE
        override val layoutId = R.layout.item_search_upgrade

        override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
            // Any other negative id, such as "-11" or "-5", gets the message card.
            val (title, content, banner) = when (item.userId) {
                "-10" -> Triple(R.string.search_upgrade_like_title, R.string.search_upgrade_like_content,
                    CompPayment.Payment.PAYMENT_BANNER_INDEX_ADMIRERS)
                "-12" -> Triple(R.string.search_upgrade_visitor_title, R.string.search_upgrade_visitor_content,
                    CompPayment.Payment.PAYMENT_BANNER_INDEX_VISITOR_ALL)
                else -> Triple(R.string.search_upgrade_message_title, R.string.search_upgrade_message_content,
                    CompPayment.Payment.PAYMENT_BANNER_INDEX_MESSAGE)
            }
            helper.setText(R.id.tv_upgrade_title, title)
            helper.setText(R.id.tv_upgrade_content, content)
            // The half-price label shows only when the value is exactly true. Both false and null
            // hide it.
            helper.setGone(R.id.tv_half_price, PaymentPlanManager.getInstance().isInHalfPricePromo.value != true)
            helper.getView<View>(R.id.cl_upgrade).setOnClickListener {
                // The banner index chosen above tells the upgrade page which banner to open on.
                goUpgrade(pay_from = "Browse_Upgrade_Card", banner_index = banner)
            }
        }
    }

    /**
     * This class is inner so that it can use the adapter's fragment for both the context and
     * startActivity.
     */
    private inner class MoreProvider : BaseItemProvider<ListUserEntity>() {
        override val itemViewType = TYPE_MORE
        override val layoutId = R.layout.item_search_more

        override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
            helper.getView<View>(R.id.tv_more_filter).setOnClickListener {
                fragment.startActivity(Intent(fragment.requireContext(), FilterActivity::class.java))
            }
        }
    }

    /**
     * TYPE_USER is public because SearchListNormalProvider returns it as its itemViewType.
     */
    companion object {
        private const val MORE_ID = "-2"
        const val TYPE_USER = 1
        const val TYPE_UPGRADE = 2
        const val TYPE_MORE = 3
    }
}
