/*
 * Holds the fixed string keys for push payloads, the notification group names and the keys for
 * extra fields, all as compile-time constants in a companion object, so callers read them as
 * PushConstants.NAME without creating an instance.
 */
package com.ralrofen.common.notification

class PushConstants {

    companion object {

        //广播固定key
        const val PUSH_PARAMS_TYPE = "type"
        const val PUSH_PARAMS_TITLE = "title"
        const val PUSH_PARAMS_MESSAGE = "message"
        const val PUSH_PARAMS_COUNT = "count"
        const val PUSH_PARAMS_EXTRA = "extra"

        //通知栏Group 内部使用
        const val GROUP_DEFAULT = "Default"//默认
        const val GROUP_MESSAGES = "Messages"//有关发消息
        const val GROUP_ACTIVITIES = "Activities"//用户互动
        const val GROUP_CONNECTIONS = "Connections"//槽位有关
        const val GROUP_PROFILE_TIPS = "ProfileTips"//会员信息有关
        const val GROUP_SURVEY = "Survey"//调查有关
        const val GROUP_NEW_USER_TIPS = "NewUserTips"//新用户


        //extra中字动态段与eventBus 广播key值
        const val EXTRA_PARAMS_USER_ID = "userId"//发信人ID
        const val EXTRA_PARAMS_ROOM_ID = "roomId"//消息房间id
        const val EXTRA_PARAMS_USER_NAME = "userName"//发信人名字
        const val EXTRA_PARAMS_AVATAR_URL = "avatarUrl"//头像地址


        const val EXTRA_PARAMS_TIMELINE_ID = "timelineId"//timeline id
        const val EXTRA_PARAMS_BLOG_ID = "blogId"//blog id
    }
}
