/*
 * Binds the sender-side match notice row, formatting the chat partner's name, passed in at
 * construction, into a text template.
 */
package com.ralrofen.message.adapter.provider.match

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * describe: 匹配发送消息
 */
class ConversationMatchSenderItemProvider(private val chatUserName: String?) :MessageBaseItemProvider(){
    /**
     * The bare MATCH value, with no receive offset, is the sender-side match type.
     */
    override fun getItemViewType()=MessageTypeIdEnum.MATCH.value

    override fun getLayoutId()=R.layout.item_conversation_match_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // This shares its template with the like sender provider, so both rows read the same.
        helper.setText(R.id.tv_conversation, String.format(string(R.string.label_chat_like_send), chatUserName))
    }

}
