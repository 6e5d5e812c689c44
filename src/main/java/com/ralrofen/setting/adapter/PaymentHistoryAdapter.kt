/*
 * Binds each PaymentHistoryEntity to one record card. Times are formatted as US-English dates
 * through one shared SimpleDateFormat, and the order and date labels come from format string
 * resources.
 */
package com.ralrofen.setting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PaymentHistoryEntity
import com.ralrofen.setting.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The subscription record: plan, price, order, purchase date and renewal or expiry date. */
class PaymentHistoryAdapter(layoutRes: Int, data: MutableList<PaymentHistoryEntity>) :
    BaseQuickAdapter<PaymentHistoryEntity, BaseViewHolder>(layoutRes, data) {

    /**
     * Locale.US keeps the month names in English whatever the device language. The single instance
     * is reused for every bind.
     */
    private val format = SimpleDateFormat("MMM d, yyyy", Locale.US)

    /**
     * Times arrive in epoch seconds, and Date expects milliseconds. The product is computed in
     * Long, so large second counts do not overflow.
     */
    private fun day(sec: Long) = format.format(Date(sec * 1000))

    override fun convert(holder: BaseViewHolder, item: PaymentHistoryEntity) {
        // The last label chooses the renews or expires wording by autoRenewing, but both forms
        // show expireTime.
        holder.setText(R.id.tvPlan, item.title)
            .setText(R.id.tvPrice, item.price)
            .setText(R.id.tvOrderId, context.getString(R.string.payment_history_order, item.orderId))
            .setText(R.id.tvPurchaseDate, context.getString(R.string.payment_history_purchased, day(item.purchaseTime)))
            .setText(
                R.id.tvExpireDate, context.getString(
                    if (item.autoRenewing) R.string.payment_history_renews else R.string.payment_history_expires,
                    day(item.expireTime)
                )
            )
    }
}
