/*
 * Binds each promo plan bean to its card on every bind. Unlike the MM cards, the saving and price
 * views always stay visible; only the tag hides when it is empty.
 */
package com.ralrofen.payment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

/** Promo plan cards of the Big Save paywall; the selected card is the one Continue buys. */
class SaveBigItemAdapter(layoutRes: Int, data: MutableList<SkuShowTextBean>) :
    BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutRes, data) {

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        // isSelect delegates to select, so this reads the same flag the MM cards use.
        holder.itemView.isSelected = item.isSelect
        holder.setText(R.id.tvPayTime, item.payTime)
            .setText(R.id.tvSave, item.paySave)
            .setText(R.id.tvMoPrice, item.payMoPrice)
            .setText(R.id.tvSumPrice, item.paySumPrice)
            .setText(R.id.tvTopTip, item.topTip)
            .setGone(R.id.tvTopTip, item.topTip.isEmpty())
    }
}
