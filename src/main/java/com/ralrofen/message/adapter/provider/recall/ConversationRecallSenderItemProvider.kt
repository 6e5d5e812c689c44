/*
 * Binds the sender-side recall notice row, which shows a fixed localized message instead of the
 * recalled content.
 */
package com.ralrofen.message.adapter.provider.recall

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: 消息撤回提示消息（发送方）
 */
class ConversationRecallSenderItemProvider : MessageBaseItemProvider() {
    /**
     * No receive offset is added, so this type covers only the sender side.
     */
    override fun getItemViewType()=MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value


    override fun getLayoutId()=R.layout.item_conversation_recall_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // The text comes only from resources; nothing from the item is displayed.
        helper.setText(R.id.tv_conversation, string(R.string.sender_recall))
    }

}
