/*
 * Binds each SkuShowTextBean to one plan card in convert, which runs on every bind of a visible
 * row. Every view is rewritten from the bean each time, and the adapter keeps no state of its own.
 */
package com.ralrofen.payment.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

/** Plan cards of the MM paywall: months, per-month price, saving, total, tag and introductory price. */
class PaymentItemMMAdapter(layoutRes: Int, data: MutableList<SkuShowTextBean>) :
    BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>(layoutRes, data) {

    override fun convert(holder: BaseViewHolder, item: SkuShowTextBean) {
        // The chosen plan shows through the item view's selected state. To change the selection,
        // the bean's select flag must be changed and the row bound again.
        holder.itemView.isSelected = item.select
        holder.setText(R.id.tvPayTime, item.payTime)
            .setText(R.id.tvMoPrice, item.payMoPrice)
            .setText(R.id.tvSave, item.paySave)
            .setGone(R.id.tvSave, item.paySave.isEmpty())
            .setText(R.id.tvTopTip, item.topTip)
            .setGone(R.id.tvTopTip, item.topTip.isEmpty())
            .setText(R.id.tvIntroPrice, item.introductorySumPrice)
            .setGone(R.id.tvIntroPrice, !item.activity)
        // The strike-through flag is both set and cleared on every bind, because recycled views
        // keep the paint flags of their last item. Without the clearing branch, a plain card bound
        // after an active card would stay struck through.
        val sum = holder.getView<TextView>(R.id.tvSumPrice)
        sum.text = item.paySumPrice
        // With an introductory price the regular total is shown struck through.
        sum.paintFlags = if (item.activity) sum.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else sum.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
