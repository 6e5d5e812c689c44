/*
 * Binds the receiver-side match notice row, formatting the chat partner's name, supplied when the
 * provider is built, into a text template.
 */
package com.ralrofen.message.adapter.provider.match

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: 匹配接收消息
 */
class ConversationMatchReceiverItemProvider(private val chatUserName: String?) : MessageBaseItemProvider() {
    /**
     * Adding the receive offset to MATCH separates this type from the sender match provider's
     * type.
     */
    override fun getItemViewType() = MessageTypeIdEnum.MATCH.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override fun getLayoutId() = R.layout.item_conversation_match_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // The template used here is the like-receive label; the item's content is not read.
        helper.setText(R.id.tv_conversation, String.format(string(R.string.label_chat_like_receive), chatUserName))
    }
}
