/*
 * Gives the messaging screens one access point for stored chat users and conversation messages by
 * wrapping the user and conversation DAOs of MessageDatabase. The three methods that return
 * LiveData hand the DAO result straight back without changing threads. Every suspend method runs
 * its DAO call inside withContext(Dispatchers.IO), so callers can use them from the main thread.
 * Several conversation updates share one rule for choosing the row key: use historyId when it is
 * non-empty, otherwise use messageId.
 */
package com.ralrofen.message.db

import androidx.lifecycle.LiveData
import com.ralrofen.libs.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both DAOs are fetched once, when the repository is constructed, and kept for its whole lifetime,
 * so BaseApplication.gContext must be usable before the first instance is created.
 */
class MessageRepository {
    private val messageUsersDao: MessageUsersDao
    private val conversationDao: ConversationDao

    init {
        // The database comes from MessageDatabase.getInstance rather than being built here, so
        // both DAOs below come from the same database object.
        val database: MessageDatabase = MessageDatabase.getInstance(BaseApplication.gContext)
        messageUsersDao = database.messageUsersDao()
        conversationDao = database.conversationDao()
    }

    /**
     * There is no dispatcher switch here, because the caller observes the returned LiveData
     * instead of blocking on a result.
     */
    fun getAllUsers(): LiveData<List<MessageUsers>> {
        return messageUsersDao.getAllUsers()
    }

    /**
     * Unlike getAllUsers, this returns a one-time list, read on the IO dispatcher while the caller
     * suspends.
     */
    suspend fun getAllChatUsers(): List<MessageUsers> {
        return withContext(Dispatchers.IO) {
            messageUsersDao.getAllChatUsers()
        }
    }

    fun getUsersByIds(userIds: Array<String>): LiveData<List<MessageUsers>> {
        return messageUsersDao.getUsersByIds(userIds)
    }

    suspend fun insertMessageUsers(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.insert(messageUsers)
        }
    }

    /**
     * The whole MessageUsers object is passed through, so the DAO decides which of its fields are
     * written.
     */
    suspend fun upDateLastMessage(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.upDateLastMessage(messageUsers)
        }
    }

    suspend fun upDateLastCanAccessMyPrivate(userId: String, canAccessMyPrivate: Int) {
        withContext(Dispatchers.IO) {
            messageUsersDao.upDateLastCanAccessMyPrivate(userId, canAccessMyPrivate)
        }
    }


    suspend fun deleteMessageUsers(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.delete(messageUsers)
        }
    }

    suspend fun insertMessageUsersList(messageUsersList: List<MessageUsers>) {
        withContext(Dispatchers.IO) {
            messageUsersDao.insertList(messageUsersList)
        }
    }

    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            messageUsersDao.deleteAll()
        }
    }

    /**
     * The list goes to a single DAO call, so any replace-or-merge behaviour for a refresh is
     * decided there, not here.
     */
    suspend fun pullToRefresh(messageUsersList: List<MessageUsers>) {
        withContext(Dispatchers.IO) {
            messageUsersDao.pullToRefresh(messageUsersList)
        }
    }

    suspend fun cleanUpUnReadCount(userId: String) {
        withContext(Dispatchers.IO) {
            messageUsersDao.cleanUpUnReadCount(userId)
        }
    }


    /**
     * Flags the caller leaves out are passed to the DAO as 0, not skipped. For example,
     * updateUserListMatchStatus("u1", liked = 1) sends liked=1, likedMe=0, matchedExpired=0.
     */
    suspend fun updateUserListMatchStatus(
        userId: String,
        liked: Int = 0,
        likedMe: Int = 0,
        matchedExpired: Int = 0
    ) {
        withContext(Dispatchers.IO) {
            messageUsersDao.updateUserListMatchStatus(userId, liked, likedMe, matchedExpired)
        }
    }

    /**
     * An omitted status is sent as 0.
     */
    suspend fun updateSentMessageStatus(userId: String, sentMessageStatus: Int = 0) {
        withContext(Dispatchers.IO) {
            messageUsersDao.updateSentMessageStatus(userId, sentMessageStatus)
        }
    }

    fun getConversationByRoomId(roomIds: String): LiveData<List<Conversation>> {
        return conversationDao.getConversationByRoomId(roomIds)
    }


    suspend fun insertConversation(conversation: Conversation) {
        withContext(Dispatchers.IO) {
            conversationDao.insert(conversation)
        }
    }

    /**
     * Each item gets its own DAO call, and nothing here wraps the loop in a transaction. If a call
     * fails partway, the earlier items stay updated. Key example: historyId null with messageId
     * "m7" gives "m7"; historyId "h3" gives "h3".
     */
    suspend fun updateConversationReadStatus(conversationItem: List<Conversation>) {
        withContext(Dispatchers.IO) {
            for (item in conversationItem) {
                // toString() is applied only in the branch where historyId is known to be
                // non-empty, which turns the nullable value into a plain String.
                val id = if (item.historyId.isNullOrEmpty()) item.messageId else item.historyId.toString()
                conversationDao.updateMessageReadStatus(item.messageStatus, id)
            }
        }
    }

    suspend fun updateMessageAccessPrivatePhotoStatus(conversationItem: List<Conversation>) {
        withContext(Dispatchers.IO) {
            for (item in conversationItem) {
                val id = if (item.historyId.isNullOrEmpty()) item.messageId else item.historyId.toString()
                // Along with messageStatus, this writes the item's url, private photo count and
                // private album status to the same row.
                conversationDao.updateMessageAccessPrivatePhotoStatus(item.messageStatus, id, item.url.toString(), item.privatePhotoCount, item.privateAlbumStatus)
            }
        }
    }

    suspend fun updateInviteUploadPhotoPhoto(conversationItem: List<Conversation>) {
        withContext(Dispatchers.IO) {
            for (item in conversationItem) {
                val id = if (item.historyId.isNullOrEmpty()) item.messageId else item.historyId.toString()
                // The same key rule applies; this copies the url, photo type, dimensions and
                // private album status from each item.
                conversationDao.updateInviteUploadPhotoPhoto(id, item.url.toString(), item.photoType,  item.width, item.height, item.privateAlbumStatus)
            }
        }
    }

    /**
     * The row is keyed by message_id, and an omitted canAccessMyPrivate is sent as 0.
     */
    suspend fun updateRequestAccessPrivatePhotoStatus(message_id: String, canAccessMyPrivate: Int = 0) {
        withContext(Dispatchers.IO) {
            conversationDao.updateRequestAccessPrivatePhotoStatus(message_id, canAccessMyPrivate)
        }
    }

    /**
     * An omitted realChat is sent as 0.
     */
    suspend fun updateMatchStatus(message_id: String, realChat: Int = 0) {
        withContext(Dispatchers.IO) {
            conversationDao.updateMatchStatus(message_id, realChat)
        }
    }


    suspend fun insertConversationList(conversationList: List<Conversation>) {
        withContext(Dispatchers.IO) {
            conversationDao.insertList(conversationList)
        }
    }


    /**
     * createTime has no default and must always be supplied, while width and height fall back to
     * 0.
     */
    suspend fun updateConversationImageUrl(
        url: String,
        localPhotoPath: String,
        local_id: String,
        width: Int = 0,
        height: Int = 0,
        createTime: Long
    ) {
        withContext(Dispatchers.IO) {
            conversationDao.updateConversationImageUrl(
                url,
                localPhotoPath,
                local_id,
                width,
                height,
                createTime
            )
        }
    }

    // Image dimensions are only written when both are known; an empty roomIds selects the local-id update.
    suspend fun updateConversationMessageStatus(
        message_id: String,
        local_id: String,
        messageStatus: Int,
        roomIds: String,
        width: Int = 0,
        height: Int = 0
    ) {
        // Two tests choose one of four DAO updates. For example, width=0, height=720 and
        // roomIds="" lead to updateConversationByLocalId, and the 720 is never written.
        withContext(Dispatchers.IO) {
            // A 0 in either dimension counts as unknown, so both must be non-zero for the image
            // variants to be used.
            if (width != 0 && height != 0) {
                if (roomIds.isEmpty()) {
                    conversationDao.updateConversationImageByLocalId(
                        message_id,
                        local_id,
                        messageStatus,
                        width,
                        height
                    )
                } else {
                    conversationDao.updateConversationImageByRoomId(
                        message_id,
                        local_id,
                        messageStatus,
                        roomIds,
                        width,
                        height
                    )
                }
            } else {
                // In this branch the dimensions are dropped entirely, so any stored width and
                // height are left to the DAO query.
                if (roomIds.isEmpty()) {
                    conversationDao.updateConversationByLocalId(message_id, local_id, messageStatus)
                } else {
                    conversationDao.updateConversationByRoomId(
                        message_id,
                        local_id,
                        messageStatus,
                        roomIds
                    )
                }
            }
        }
    }

    /**
     * This is the one-time snapshot version of getConversationByRoomId, read on the IO dispatcher.
     */
    suspend fun getConversationListByRoomId(roomIds: String): List<Conversation> {
        return withContext(Dispatchers.IO) {
            conversationDao.getConversationListByRoomId(roomIds)
        }
    }

    /**
     * The result is declared non-null, so callers receive a Conversation directly, with no null
     * check here.
     */
    suspend fun getConversationByMessageId(message_id: String): Conversation {
        return withContext(Dispatchers.IO) {
            conversationDao.getConversationByMessageId(message_id)
        }
    }

    /**
     * message_id and roomId default to empty strings and are passed on unchanged, so the DAO query
     * decides which of them selects the row.
     */
    suspend fun updateMessageContent(message_id: String = "", content: String, roomId: String = "", type: String, typeId: Int) {
        withContext(Dispatchers.IO) {
            conversationDao.updateMessageContent(message_id, content, roomId, type, typeId)
        }
    }

    /**
     * duration is passed as a String, while videoStatus is an Int.
     */
    suspend fun updateVideoChatMessageContent(message_id: String = "", content: String, videoStatus: Int, duration: String) {
        withContext(Dispatchers.IO) {
            conversationDao.updateVideoChatMessageContent(message_id, content, videoStatus, duration)
        }
    }

    /**
     * Here the row is selected through local_id, and message_id defaults to an empty string.
     */
    suspend fun updateVideoChatMessageContentByLocalId(message_id: String = "", content: String, local_id: String) {
        withContext(Dispatchers.IO) {
            conversationDao.updateVideoChatMessageContentByLocalId(message_id, content, local_id)
        }
    }

    /**
     * This records the other side's read time; updateBoltMessageSelf keeps the local user's read
     * time separately.
     */
    suspend fun updateBoltMessageOp(messageId: String, oppositeReadTime: Long) {
        withContext(Dispatchers.IO) {
            conversationDao.updateBoltMessageOp(messageId, oppositeReadTime)
        }
    }

    suspend fun updateBoltMessageSelf(messageId: String, selfReadTime: Long) {
        withContext(Dispatchers.IO) {
            conversationDao.updateBoltMessageSelf(messageId, selfReadTime)
        }
    }

    /**
     * Deletion is scoped by both roomId and typeId, so tips messages of other types in the same
     * room are passed a different typeId.
     */
    suspend fun deleteTipsMessage(roomId: String, typeId: Int) {
        withContext(Dispatchers.IO) {
            conversationDao.deleteTipsMessage(roomId, typeId)
        }
    }
}
