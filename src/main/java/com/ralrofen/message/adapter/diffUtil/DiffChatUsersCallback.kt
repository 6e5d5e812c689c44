/*
 * Tells a list differ which chat user rows are the same user and whether a row must be rebound.
 * Rows are matched by userId alone. Contents count as equal only when every listed field matches,
 * except for unexpired matches with a positive expiry time, which always count as changed.
 */
package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil

import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 *   desc   :DiffUtil 局部刷新 数据过滤
 */
class DiffChatUsersCallback : DiffUtil.ItemCallback<ChatUsersListEntity>() {
    override fun areItemsTheSame(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity,
    ): Boolean {
        // Identity is the user id alone, so a user whose other fields change is updated in place
        // rather than removed and reinserted.
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity,
    ): Boolean {
        // messageType is compared as a string here, hence the toString on the enum value. For a
        // match row with matchedExpired 0 and matchedExpiredTime 30, this returns false even if
        // nothing else changed, so the row is rebound on each diff. matchedExpiredTime is not in
        // the field list below, so outside this case a change to it alone goes unnoticed.
        return if (newItem.messageType == MessageTypeIdEnum.MATCH.value.toString() && newItem.matchedExpired == 0 && newItem.matchedExpiredTime > 0) {
            false
        } else {
            oldItem.created == newItem.created
                    && oldItem.username == newItem.username
                    && oldItem.age == newItem.age
                    && oldItem.body == newItem.body
                    && oldItem.canWink == newItem.canWink
                    && oldItem.status == newItem.status
                    && oldItem.avatar == newItem.avatar
                    && oldItem.gender == newItem.gender
                    && oldItem.hiddenGender == newItem.hiddenGender
                    && oldItem.messageType == newItem.messageType
                    && oldItem.hidden == newItem.hidden
                    && oldItem.blockedMe == newItem.blockedMe
                    && oldItem.lastMessage == newItem.lastMessage
                    && oldItem.lastMessageSenderId == newItem.lastMessageSenderId
                    && oldItem.member == newItem.member
                    && oldItem.online == newItem.online
                    && oldItem.verified == newItem.verified
                    && oldItem.newMessageCnt == newItem.newMessageCnt
                    && oldItem.likedMe == newItem.likedMe
                    && oldItem.liked == newItem.liked
                    && oldItem.canAccessMyPrivate == newItem.canAccessMyPrivate
                    && oldItem.matchedExpired == newItem.matchedExpired
                    && oldItem.realChat == newItem.realChat
                    && oldItem.sentMessageStatus == newItem.sentMessageStatus
        }
    }

    override fun getChangePayload(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity,
    ): Any? {
        // The default ItemCallback returns null, so changed rows are rebound in full with no
        // partial payload.
        return super.getChangePayload(oldItem, newItem)
    }

}
