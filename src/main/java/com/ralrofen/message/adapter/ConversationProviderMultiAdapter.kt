/*
 * Maps each chat message entity to a view type and supplies the item providers that draw those
 * types in a conversation list. The constructor registers one provider per message kind and
 * direction, passing chatUserName to the providers that take it. For each position, getItemType
 * takes the raw type id from either the history fields or the web socket payload. getType turns
 * that id into a normalised id and stores it in the shared type field. A receive offset is then
 * added for messages not sent by this side. getType must run before type is read, since type
 * otherwise holds whatever the previous call left.
 */
package com.ralrofen.message.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.libs.extend.boolean
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.album.accept.ConversationAlbumAcceptReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.accept.ConversationAlbumAcceptSenderItemProvider
import com.ralrofen.message.adapter.provider.album.invite.upload.ConversationUploadPhotoReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.invite.upload.ConversationUploadPhotoSenderItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_private_photos.ConversationPrivatePhotoChangesReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_private_photos.ConversationPrivatePhotoChangesSenderItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos.ConversationInviteUploadPhotoReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos.ConversationInviteUploadPhotoSenderItemProvider
import com.ralrofen.message.adapter.provider.album.request.ConversationAlbumRequestReceiverItemProvider
import com.ralrofen.message.adapter.provider.album.request.ConversationAlbumRequestSenderItemProvider
import com.ralrofen.message.adapter.provider.boost.ConversationSupportBoostReceiverItemProvider
import com.ralrofen.message.adapter.provider.boost.ConversationSupportBoostSendTextItemProvider
import com.ralrofen.message.adapter.provider.ideas.ConversationIdeasReceiverItemProvider
import com.ralrofen.message.adapter.provider.ideas.ConversationIdeasSenderItemProvider
import com.ralrofen.message.adapter.provider.image.ConversationBurnAfterReadingReceiveProvider
import com.ralrofen.message.adapter.provider.image.ConversationBurnAfterReadingSendProvider
import com.ralrofen.message.adapter.provider.image.ConversationImageReceiveItemProvider
import com.ralrofen.message.adapter.provider.image.ConversationImageSendItemProvider
import com.ralrofen.message.adapter.provider.like.ConversationLikeReceiverItemProvider
import com.ralrofen.message.adapter.provider.like.ConversationLikeSenderItemProvider
import com.ralrofen.message.adapter.provider.match.ConversationMatchReceiverItemProvider
import com.ralrofen.message.adapter.provider.match.ConversationMatchSenderItemProvider
import com.ralrofen.message.adapter.provider.recall.ConversationRecallReceiverItemProvider
import com.ralrofen.message.adapter.provider.recall.ConversationRecallSenderItemProvider
import com.ralrofen.message.adapter.provider.text.ConversationReceiveTextItemProvider
import com.ralrofen.message.adapter.provider.text.ConversationSendTextItemProvider
import com.ralrofen.message.adapter.provider.tips.ConversationTipsReceiverItemProvider
import com.ralrofen.message.adapter.provider.tips.ConversationTipsSenderItemProvider
import com.ralrofen.message.adapter.provider.trtc_video.ConversationTRTCVideoReceiverItemProvider
import com.ralrofen.message.adapter.provider.trtc_video.ConversationTRTCVideoSenderItemProvider
import com.ralrofen.message.adapter.provider.unknow.ConversationUnKnowReceiverItemProvider
import com.ralrofen.message.adapter.provider.unknow.ConversationUnKnowSenderItemProvider
import com.ralrofen.message.adapter.provider.video.ConversationVideoReceiverItemProvider
import com.ralrofen.message.adapter.provider.video.ConversationVideoSenderItemProvider
import com.ralrofen.message.adapter.provider.voice.ConversationVoiceReceiverItemProvider
import com.ralrofen.message.adapter.provider.voice.ConversationVoiceSenderItemProvider
import com.ralrofen.message.adapter.provider.voice_call.ConversationVoiceCallReceiverItemProvider
import com.ralrofen.message.adapter.provider.voice_call.ConversationVoiceCallSenderItemProvider
import com.ralrofen.message.adapter.provider.wink.ConversationWinkReceiverItemProvider
import com.ralrofen.message.adapter.provider.wink.ConversationWinkSenderItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 *   desc   : 会话多布局 适配器
 *
 */
class ConversationProviderMultiAdapter(chatUserName: String) :
    BaseProviderMultiAdapter<ChatMessageViewEntity>() {

    /**
     * Scratch result of getType. It is overwritten on every getItemType call, so outside that call
     * it only holds the type of the last position evaluated. It starts as the unknown id.
     */
    var type: Int = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value

    /**
     * Registers a sender and a receiver provider for each message kind, including the unknown kind
     * that getType falls back to. Only the like, match, album request receiver, album accept
     * sender and TRTC video providers receive chatUserName.
     */
    init {
        addItemProvider(ConversationSendTextItemProvider())
        addItemProvider(ConversationReceiveTextItemProvider())
        addItemProvider(ConversationImageSendItemProvider())
        addItemProvider(ConversationImageReceiveItemProvider())
        addItemProvider(ConversationVoiceSenderItemProvider())
        addItemProvider(ConversationVoiceReceiverItemProvider())
        addItemProvider(ConversationVideoSenderItemProvider())
        addItemProvider(ConversationVideoReceiverItemProvider())
        addItemProvider(ConversationLikeSenderItemProvider(chatUserName))
        addItemProvider(ConversationLikeReceiverItemProvider(chatUserName))
        addItemProvider(ConversationMatchSenderItemProvider(chatUserName))
        addItemProvider(ConversationMatchReceiverItemProvider(chatUserName))
        addItemProvider(ConversationWinkSenderItemProvider())
        addItemProvider(ConversationWinkReceiverItemProvider())
        addItemProvider(ConversationAlbumRequestSenderItemProvider())
        addItemProvider(ConversationAlbumRequestReceiverItemProvider(chatUserName))
        addItemProvider(ConversationAlbumAcceptSenderItemProvider(chatUserName))
        addItemProvider(ConversationAlbumAcceptReceiverItemProvider())
        addItemProvider(ConversationIdeasSenderItemProvider())
        addItemProvider(ConversationIdeasReceiverItemProvider())
        addItemProvider(ConversationUnKnowSenderItemProvider())
        addItemProvider(ConversationUnKnowReceiverItemProvider())
        addItemProvider(ConversationRecallSenderItemProvider())
        addItemProvider(ConversationRecallReceiverItemProvider())
        addItemProvider(ConversationTipsReceiverItemProvider())
        addItemProvider(ConversationTipsSenderItemProvider())
        addItemProvider(ConversationUploadPhotoReceiverItemProvider())
        addItemProvider(ConversationUploadPhotoSenderItemProvider())
        addItemProvider(ConversationSupportBoostSendTextItemProvider())
        addItemProvider(ConversationSupportBoostReceiverItemProvider())
        addItemProvider(ConversationInviteUploadPhotoReceiverItemProvider())
        addItemProvider(ConversationInviteUploadPhotoSenderItemProvider())
        addItemProvider(ConversationPrivatePhotoChangesReceiverItemProvider())
        addItemProvider(ConversationPrivatePhotoChangesSenderItemProvider())
        addItemProvider(ConversationTRTCVideoSenderItemProvider(chatUserName))
        addItemProvider(ConversationTRTCVideoReceiverItemProvider(chatUserName))
        addItemProvider(ConversationVoiceCallSenderItemProvider())
        addItemProvider(ConversationVoiceCallReceiverItemProvider())
        addItemProvider(ConversationBurnAfterReadingSendProvider())
        addItemProvider(ConversationBurnAfterReadingReceiveProvider())
    }

    /**
     * Chooses where the type id comes from by whether the entity carries a web socket payload.
     * Without one, the stored messageType and isHistoryItemSender decide; with one, the payload's
     * typeId and isWebSocketItemSender decide. Sent messages keep the base id and received ones
     * add MESSAGE_TYPE_FOR_RECEIVE. So a kind whose base id is T maps to T for the sender layout
     * and to T plus that offset for the receiver layout.
     */
    override fun getItemType(data: List<ChatMessageViewEntity>, position: Int): Int {
        val item = data[position]
        return if (item.webSocketData == null) {
            getType(item.messageType)
            // Reads the field getType just wrote, so swapping these two steps would return the
            // type of the previously evaluated position.
            if (item.isHistoryItemSender) type else type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
        } else {
            // Same two-step order as the history branch, but the id comes from the payload's
            // typeId instead of messageType.
            getType(item.webSocketData!!.typeId)
            if (item.isWebSocketItemSender) type else type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
        }
    }

    /**
     * Normalises a raw id into the type field instead of returning it, so callers must read type
     * afterwards.
     */
    private fun getType(value: Int) {
        type = try {
            val enum = MessageTypeIdEnum.fromInt(value)
            // Bolt messages fall back to the unknown layout when the feature is disabled
            if (enum.value == MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value && !R.bool.need_message_bolt.boolean()) {
                MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
            } else {
                // Every other resolved kind keeps its own enum value, and so does bolt when the
                // flag allows it.
                enum.value
            }
        } catch (e: Exception) {
            // Any exception from the lookup or the flag check lands here, so a message whose id
            // cannot be resolved is drawn with the unknown sender or receiver layout.
            MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
        }
    }

}
