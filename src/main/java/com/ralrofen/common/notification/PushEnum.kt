/*
 * Maps each push type string to the notification group it belongs to, with one enum constant per
 * type and the group names taken from PushConstants. The received value is pushType, and the
 * constant name differs from it (LikeTimeline against like_timeline). So valueOf on a received
 * string does not find the constant, and a match must compare against pushType instead.
 */
package com.ralrofen.common.notification

import com.ralrofen.common.notification.PushConstants.Companion.GROUP_ACTIVITIES
import com.ralrofen.common.notification.PushConstants.Companion.GROUP_CONNECTIONS
import com.ralrofen.common.notification.PushConstants.Companion.GROUP_MESSAGES
import com.ralrofen.common.notification.PushConstants.Companion.GROUP_NEW_USER_TIPS
import com.ralrofen.common.notification.PushConstants.Companion.GROUP_PROFILE_TIPS
import com.ralrofen.common.notification.PushConstants.Companion.GROUP_SURVEY

/**
 * Both properties are fixed for each constant, and every pushType value is distinct, so a search
 * by pushType finds at most one constant.
 */
enum class PushEnum(val pushType: String, val groupName: String) {
    /**
     * Default is the only constant with an empty group name instead of a PushConstants group.
     */
    Default("default", ""),//默认
    Message("message", GROUP_MESSAGES),//消息
    Image("image", GROUP_MESSAGES),//图片
    View("view", GROUP_CONNECTIONS),//大头针
    Wink("wink", GROUP_CONNECTIONS),//招手
    Like("like", GROUP_CONNECTIONS),//喜欢
    LikeTimeline("like_timeline", GROUP_ACTIVITIES),//点赞时间线
    CommentTimeline("comment_timeline", GROUP_ACTIVITIES),//评论时间线
    ProfileComment("profile_comment", GROUP_ACTIVITIES),//评论资料
    BlogComment("blog_comment", GROUP_ACTIVITIES),//评论blog
    LikeBlog("like_blog", GROUP_ACTIVITIES),//点赞blog
    BlogCommentReply("blog_comment_reply", GROUP_ACTIVITIES),//评论blog回复
    /**
     * Match is grouped with the message types rather than with the connection types.
     */
    Match("match", GROUP_MESSAGES),//match
    RequestPhoto("request_photo", GROUP_CONNECTIONS),//请求私密照
    AcceptPhoto("accept_photo", GROUP_CONNECTIONS),//接受私密照
    SharePhoto("share_photo", GROUP_CONNECTIONS),//私密照分享


    //以下 push 状态在NewUserTips或ProfileTips 时候需要单独处理
    GracePeriodBegins("grace_period_begins", GROUP_PROFILE_TIPS),
    OnHoldBegins("on_hold_begins", GROUP_PROFILE_TIPS),
    ExpiringDate("expiring_date", GROUP_PROFILE_TIPS),
    AlreadyExpiredFirst("already_expired_first", GROUP_PROFILE_TIPS),
    AlreadyExpiredSecond("already_expired_second", GROUP_PROFILE_TIPS),
    TurnedOffAutoRenewalFirst(
        "turned_off_auto_renewal_first",
        GROUP_PROFILE_TIPS
    ),
    TurnedOffAutoRenewalSecond(
        "turned_off_auto_renewal_second",
        GROUP_PROFILE_TIPS
    ),
    WeeklyProfileInsights("weekly_profile_insights", GROUP_PROFILE_TIPS),
    DiscountOffPromotionFirst("discount_off_promotion_first", GROUP_PROFILE_TIPS),
    DiscountOffPromotionSecond("discount_off_promotion_second", GROUP_PROFILE_TIPS),
    CallBackMessages("call_back_messages", GROUP_PROFILE_TIPS),
    ProfileTips("profile_tips", GROUP_PROFILE_TIPS),
    GuideForNeverPremium("guide_for_never_premium", GROUP_PROFILE_TIPS),
    NewQualityBadge("new_quality_badge", GROUP_PROFILE_TIPS),
    /**
     * These last two are the only constants in the survey group and the new-user group.
     */
    UserSurvey("user_survey", GROUP_SURVEY),
    UserNoRegister("user_no_register", GROUP_NEW_USER_TIPS)
}
