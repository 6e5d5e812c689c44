/*
 * Holds one chat entry's message fields, sender profile, media sizes and paths, and nested
 * location, video status and bolt info as one mutable value. Every property has a default, so an
 * instance can be built empty and filled field by field.
 */
package com.ralrofen.message.db

import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.common.data.entity.VideoStatus

/**
 * Equality, hashCode and copy cover every constructor property, so changing a var changes the hash
 * of an instance already stored in a hash-based collection. Nullable strings start as empty
 * strings rather than null; typeId starts at 1, and messageType, showRecall and photoType start at
 * -1.
 */
data class Conversation (
    var conversation_primary_key: Int = 0,
    var senderUserId: String? = "",
    var senderUsername: String? = "",
    var member: Int = 0,
    var gender: Int = 0,
    var avatarUrl: String? = "",
    var thumbUrl: String? = "",
    var online: Int = 0,
    var created: Long = 0,
    var duration: String? = "",
    var historyId: String? = "",
    var messageId: String = "",
    var message: String? = "",
    var content: String? = "",
    var type: String? = "",
    var typeId: Int = 1,
    var messageType: Int = -1,
    var roomId: String = "",
    var url: String? = "",
    var localPhotoPath: String? = "",
    var privatePhotoCount: Int = 0,//私照数量|解锁类型
    var canAccessMyPrivate: Int = 0,//是否可看私密相册
    var privateAlbumStatus: Int = 0,//私密相册审核状态
    var realChat: Int = 0,
    var localId: String = "",
    var fromUid: String? = "",
    var fromName: String? = "",
    var toUid: String? = "",
    var time: Long = 0,
    var showRecall: Int = -1,//判断消息展示为撤销还是删除
    var imClientId: String? = "",//im的consumerId
    var messageStatus: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var photoType: Int = -1,
    var showTime: Int = 0,
    var location: Location = Location(),
    var videoStatus: VideoStatus = VideoStatus(),
    var boltInfo: BoltInfoEntity = BoltInfoEntity()
)
