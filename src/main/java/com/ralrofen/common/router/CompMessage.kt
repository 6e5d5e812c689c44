/*
 * Holds the message module's route paths under /message/ and the keys passed to the message tab.
 * BOLT_IMAGE sits on the outer object, so it is read as CompMessage.BOLT_IMAGE rather than through
 * a screen object.
 */
package com.ralrofen.common.router

/**
 * 聊天
 */
object CompMessage {

    /**
     * match的参数判断是否发送bolt+图片cover，是否是bolt添加url到图片
     */
    const val BOLT_IMAGE = "bolt_image"

    /**
     * 聊天列表
     */
    object MessageTab {
        const val PATH = "/message/messageTab"
        const val CHAT_USER_OPEN_FROM_KEY = "chat_user_open_from"
        const val CHAT_USER_ITEM_DATA_KEY = "chat_user_item_data_key"
        const val CHAT_USER_SEND_MESSAGE_KEY = "chat_user_send_message_data_key"
    }

    /**
     * 聊天详情
     */
    object MessageChat {
        const val PATH = "/message/messageChat"
    }


    /**
     * 消息增强推广结果页
     */
    object MessageBoostResult {
        const val PATH = "/message/messageBoostResult"
    }

    object MessageConversation {
        const val PATH = "/message/conversation"
    }

    /**
     * 社交房间
     */
    object MessageChatRoom {
        /**
         * Spelled with an underscore, unlike the camel-case message paths, so it must be copied
         * exactly as written.
         */
        const val PATH = "/message/chat_room"
    }

    /**
     * 消息相关
     */
    object Provider {
        const val PATH = "/message/messageProvider"
    }

}
