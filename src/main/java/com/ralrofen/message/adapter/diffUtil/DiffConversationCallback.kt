/*
 * Decides which conversation messages the list differ treats as the same message and when a
 * message must be rebound. Entities loaded from history are matched by historyId and compared on a
 * fixed list of fields. Any entity carrying a web socket payload never matches another and never
 * counts as unchanged.
 */
package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil

import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 *   desc   :DiffUtil 局部刷新 数据过滤
 */
class DiffConversationCallback : DiffUtil.ItemCallback<ChatMessageViewEntity>() {
    override fun areItemsTheSame(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity,
    ): Boolean {
        // Only newItem is checked. A new entity with a payload matches nothing, so the differ
        // treats it as an insertion. A history entity is still compared to the old one by
        // historyId, even if the old one had a payload.
        return if (newItem.webSocketData == null) {
            oldItem.historyId == newItem.historyId
        } else {
            false
        }
    }

    override fun areContentsTheSame(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity,
    ): Boolean {
        return if (newItem.webSocketData == null) {
            // Tips messages always count as changed, so they are rebound every time the list is
            // diffed.
            if (newItem.messageType == MessageTypeIdEnum.MESSAGE_TYPE_TIPS.value) {
                false
            } else {
                // Everything shown in a history message bubble is compared here, so a change to
                // any of these fields rebinds the row.
                oldItem.message == newItem.message
                        && oldItem.showTime == newItem.showTime
                        && oldItem.conversation_primary_key == newItem.conversation_primary_key
                        && oldItem.privatePhotoCount == newItem.privatePhotoCount
                        && oldItem.realChat == newItem.realChat
                        && oldItem.canAccessMyPrivate == newItem.canAccessMyPrivate
                        && oldItem.privateAlbumStatus == newItem.privateAlbumStatus
                        && oldItem.photoType == newItem.photoType
                        && oldItem.created == newItem.created
                        && oldItem.duration == newItem.duration
                        && oldItem.historyId == newItem.historyId
                        && oldItem.message == newItem.message
                        && oldItem.messageType == newItem.messageType
                        && oldItem.roomId == newItem.roomId
                        && oldItem.roomId == newItem.roomId
                        && oldItem.sender == newItem.sender
                        && oldItem.url == newItem.url
                        && oldItem.width == newItem.width
                        && oldItem.height == newItem.height
                        && oldItem.messageStatus == newItem.messageStatus
            }
        } else {
            // Payload entities never count as unchanged, so one that does reach this check is
            // always rebound.
            false
        }

    }

    override fun getChangePayload(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity,
    ): Any? {
        // Null from the default callback means changed messages are rebound in full.
        return super.getChangePayload(oldItem, newItem)
    }

}
