/*
 * Binds the sender-side "like" notice row by formatting the chat partner's name, given at
 * construction, into a string template.
 */
package com.ralrofen.message.adapter.provider.like

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: 消息发送 喜欢（发送）
 */
class ConversationLikeSenderItemProvider(private val chatUserName:String?) : MessageBaseItemProvider() {
    /**
     * The plain LIKE value without the receive offset marks this as the sender-side type.
     */
    override fun getItemViewType() = MessageTypeIdEnum.LIKE.value

    override fun getLayoutId() = R.layout.item_conversation_like_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // The message item's own content is ignored; only the name fills the template.
        helper.setText(R.id.tv_conversation, String.format(string(R.string.label_chat_like_send), chatUserName))
    }
}
