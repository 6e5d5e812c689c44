package com.ralrofen.message.db

import androidx.room.Entity
import androidx.room.PrimaryKey

//消息未读消息
@Entity
data class MessageUsers(
      /**这里的字段名改了要同步修改 MessageUsersDao 中的名称 */
    @PrimaryKey
    var userId:String = "",
    var age: Int = 0,
    var body: Int = 0,
    var avatar: String? = "",
    var blockedMe: Int = 0,
    var created: Long = 0,
    var distance: Float = 0f,
    var ethnicity: Int = 0,
    var gender: Int = 0,
    var haveKids: String? = "",
    var headline: String? = "",
    var height: Int = 0,
    var intervalTime: String? = "",
    var lastActiveTime: String? = "",
    var lastMessage: String? = "",
    var lastMessageSenderId: String? = "",
    var liked: Int = 0,
    var likedMe: Int = 0,
    var hidden: Int = 0,
    var hiddenGender: Int = 0,
    var location: Location = Location(),
    var marital: Int = 0,
    var member: Int = 0,
    var messageType: String? = "",
    var status: Int = 0,
    var newMessageCnt: Int = 0,
    var online: Int = 0,
    var hiddenOnline: Int = 0,
    var photoCnt: Int = 0,
    var roomId: String? = "",
    var username: String? = "",
    var verified: Int = 0,
    var verifiedIncome: Int = 0,
    var visitedMeCnt: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var realChat: Int = 0,
    /**match当前最新二级信息 */
    var matchedExpired: Int = 0,
    var matchedExpiredTime: Long = 0,
    var sentMessageStatus: Int = -1,                                                                 // 发送状态：-1=无发送状态/正常显示，0=失败感叹号，1=正在发送中转圈
)
