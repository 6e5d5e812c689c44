/*
 * Binds a received burn-after-reading image row, taking the image URL and bolt info from the live
 * socket data when present, otherwise from the stored item. When the opposite side's read time is
 * set (greater than zero), it shows a destroyed prompt over a fixed local drawable that is blurred
 * and mosaicked. Otherwise it loads the real image blurred, with a prompt to tap and view for
 * three seconds.
 */
package com.ralrofen.message.adapter.provider.image

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.glideTransform.BlurTransformation
import com.ralrofen.libs.glideTransform.CustomRoundedCorners
import com.ralrofen.libs.glideTransform.MosaicTransformation
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: Burn_after_reading receive image provider
 */
class ConversationBurnAfterReadingReceiveProvider : MessageBaseItemProvider() {

    /**
     * The view type is the bolt type plus the receive offset, so it must not collide with any
     * other provider's type value.
     */
    override fun getItemViewType() = MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override fun getLayoutId() = R.layout.item_conversation_burn_after_reading_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Only the first corner argument below is 0; the other three use this radius.
        val radius = dimen(context, R.dimen.message_radius)
        val ivImage = helper.getView<ImageView>(R.id.image_conversation_burn_receive)
        val ivBurnTips = helper.getView<ImageView>(R.id.iv_burn_tips)
        val tvBurnTips = helper.getView<TextView>(R.id.tv_burn_tips)
        var boltSendingUrl: String?
        val boltInfo: BoltInfoEntity
        // Socket data, when attached, takes precedence over the item's own stored url and bolt
        // info.
        if (item.webSocketData == null) {
            boltSendingUrl = item.url
            boltInfo = item.xInfoLocalBoltInfo()
        } else {
            boltSendingUrl = item.webSocketData!!.url
            boltInfo = item.webSocketData!!.xInfoLocalBoltInfo()
        }
        // 根据是否有阅后即焚消息oppositeReadTime 设置不同的加载效果
        if (boltInfo.oppositeReadTime > 0L) {
            // Read branch: the remote URL is never requested. Glide applies these in list order,
            // so the crop happens first, blur and mosaic act on the cropped bitmap, and corners
            // are rounded last.
            val multiTransformation = MultiTransformation(
                arrayListOf<BitmapTransformation>(
                    CenterCrop(),
                    BlurTransformation(), // 模糊化
                    MosaicTransformation(12),
                    CustomRoundedCorners(0, radius, radius, radius)
                )
            )
            ivBurnTips.setImageResource(R.drawable.icon_message_burn_after)
            tvBurnTips.text = string(R.string.photo_has_been_destroyed)
            // The placeholder shows until the local drawable finishes loading into the recycled
            // view.
            Glide.with(context)
                .load(R.drawable.bg_message_blot_iv)
                .transform(multiTransformation)
                .apply(RequestOptions().placeholder(drawable(context, R.drawable.image_upload_default)))
                .into(ivImage)
        } else {
            // Unread branch: same chain without the mosaic, applied to the real image, so it stays
            // blurred until opened.
            val multiTransformation = MultiTransformation(
                arrayListOf<BitmapTransformation>(
                    CenterCrop(),
                    BlurTransformation(), // 模糊化
                    CustomRoundedCorners(0, radius, radius, radius)
                )
            )
            ivBurnTips.setImageResource(R.drawable.icon_message_burn_before)
            tvBurnTips.text = string(R.string.click_to_view_for_3_seconds)
            // boltSendingUrl may be null here if neither source supplied a url.
            Glide.with(context)
                .load(boltSendingUrl)
                .transform(multiTransformation)
                .apply(RequestOptions().placeholder(drawable(context, R.drawable.image_upload_default)))
                .into(ivImage)
        }

    }
}
