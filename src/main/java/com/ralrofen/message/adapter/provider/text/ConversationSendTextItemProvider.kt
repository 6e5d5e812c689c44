/*
 * Binds a sent text message row, showing its content plus a delivery status line and a failure
 * icon. Stored messages with no socket data show only read or delivered. Messages with live socket
 * data map each send status to its own label, colour and icon visibility. Every branch sets the
 * label, colour and icon again, because recycled views keep the previous row's values.
 */
package com.ralrofen.message.adapter.provider.text

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: conversation message send text message provider
 */
class ConversationSendTextItemProvider : MessageBaseItemProvider() {

    /**
     * The plain TEXT value, without the receive offset, marks this as the sender text type.
     */
    override fun getItemViewType(): Int = MessageTypeIdEnum.TEXT.value

    override fun getLayoutId() = R.layout.item_conversation_text_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
        val imgSendFailed = helper.getView<ImageView>(R.id.img_send_failed)
        // Stored messages with no socket data only show read or delivered. Any status other than
        // READ is reported as delivered, in the normal colour, and the failure icon stays hidden.
        if (item.webSocketData == null) {
            // Stored messages take their body from item.message, while socket-backed ones use
            // webSocketData.content.
            helper.setText(R.id.tv_conversation, item.message)
            if (item.messageStatus == MessageStatusEnum.READ.value) {
                tvSendStatus.text = string(R.string.label_read)
            } else {
                tvSendStatus.text = string(R.string.label_delivered)
            }
            imgSendFailed.visible(false)
            tvSendStatus.setTextColor(color(context, R.color.text_sub_theme))
        } else {
            // With socket data attached, the content and status come from that object rather than
            // the stored fields.
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
            // 设置消息是否发送成功
            if (item.webSocketData!!.messageStatus == MessageStatusEnum.SENDING.value) {
                tvSendStatus.text = string(R.string.label_sending)
                imgSendFailed.visible(false)
                tvSendStatus.setTextColor(color(context, R.color.text_sub_theme))
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_SUCCESS.value) {

                tvSendStatus.text = string(R.string.label_delivered)
                imgSendFailed.visible(false)
                tvSendStatus.setTextColor(color(context, R.color.text_sub_theme))
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_FAILED.value) {

                tvSendStatus.text = string(R.string.label_not_delivered)
                tvSendStatus.setTextColor(color(context, R.color.message_not_delivered_color))
                imgSendFailed.visible(true)
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.READ.value) {

                tvSendStatus.text = string(R.string.label_read)
                imgSendFailed.visible(false)
                tvSendStatus.setTextColor(color(context, R.color.text_sub_theme))
            } else {
                // An unrecognised status is shown as its raw number, for example "7", instead of a
                // localized label.
                tvSendStatus.text = item.webSocketData!!.messageStatus.toString()
                imgSendFailed.visible(false)
                tvSendStatus.setTextColor(color(context, R.color.text_sub_theme))
            }
        }

    }
}
