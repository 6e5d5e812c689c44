/*
 * Binds each conversation row of the chat list. From the entity's flags it decides which badges,
 * name, avatar and last-message summary to show. One pass first picks a summary text from the
 * message type and from whether the current user sent the last message. An expired match can then
 * override that text. The pass also sets isOverThirty, which later greys the name, borders the
 * avatar and hides the match icon. Sender checks all compare against the logged-in user from
 * UserManager. The unread count is drawn through a QBadgeView created on the given activity.
 */
package com.ralrofen.message.adapter

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.UserPrivacyUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.glideTransform.CircleWithBorder
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

import java.util.Date
import java.util.Locale

import q.rorbin.badgeview.QBadgeView

/**
 * requireActivity is used only as the context for the unread badge views.
 */
class ChatUsersAdapter(layoutResId: Int, private val requireActivity: FragmentActivity) :
    BaseQuickAdapter<ChatUsersListEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ChatUsersListEntity) {
        // Uses equality, so any row whose entity equals the last element also hides its divider.
        holder.setGone(R.id.conversationDivider, data.last() == item)
        // The recall and album-request summaries below read this processed name, while the entity
        // keeps the real one. For hidden users that is the hidden-user label.
        val username =
            if (!item.isHide) StringUtils.deleteSugar(item.username) else string(R.string.hidden_user)
        // Starts from matchedExpired() and can be forced true by the expiry override below. It
        // later controls name colour, avatar border and the match icon.
        var isOverThirty = item.matchedExpired()
        holder.getView<ImageView>(R.id.ivOnline).apply {
            // The dot shows for online or recently online users, but never for support, hidden, or
            // users who blocked me. Online wins when both flags are set.
            visible((item.isOnline || item.isOnLineRecently) && !item.isSupport && !item.isHide && !item.isBlockedMe)
            if (item.isOnline) setImageDrawable(drawable(context, R.drawable.shape_online)) else if (item.isOnLineRecently)
                setImageDrawable(drawable(context, R.drawable.shape_online_recent))
        }
        // Gold and photo-verified icons follow the same support, hidden and blocked-me exclusions.
        holder.getView<ImageView>(R.id.ivGold)
            .visible(item.isGold && !item.isSupport && !item.isHide && !item.isBlockedMe)
        holder.getView<ImageView>(R.id.ivVerifyPhoto)
            .visible(item.isVerified && !item.isSupport && !item.isHide && !item.isBlockedMe)
        // The income icon skips the isSupport check and leaves the decision to UserPrivacyUtils,
        // based on income verification and gender.
        holder.getView<ImageView>(R.id.ivVerifyIncome).visible(
            !item.isBlockedMe && !item.isHide && UserPrivacyUtils.userNeedShowVerifyIncomeIcon(
                item.incomeVerified(),
                item.gender
            )
        )
        holder.getView<TextView>(R.id.tvTime).apply {
            // created is in seconds. Zero means no timestamp, so the time view is hidden.
            // Otherwise it is multiplied by 1000 to get milliseconds.
            if (item.created == 0L) {
                visibility = View.GONE
            } else {
                text = DateUtils.getConversationTime(item.created * 1000)
                visibility = View.VISIBLE
            }
        }
        // Defaults to the raw last message. An empty type, or a type matching no branch below,
        // keeps it.
        var content = item.lastMessage
        // messageType is a string, so each branch compares it with the enum value's toString().
        if (item.messageType.isNotEmpty()) {
            val type = item.messageType
            when {
                type == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value.toString() -> {
                    if (isSender(item.lastMessageSenderId)) {
                        content = string(R.string.sender_recall)
                    } else {
                        content =
                            String.format(
                                string(R.string.receiver_recall),
                                username
                            )
                    }
                }
                type == MessageTypeIdEnum.IMAGE.value.toString() -> {
                    // An unread (status 0) image from the other side, outside support chats, shows
                    // the generic new-message label instead of the image summary.
                    content =
                        if (item.sentMessageStatus == 0 && !isSender(item.lastMessageSenderId) &&
                            !item.isSupport
                        ) {
                            string(R.string.label_chat_new_message)
                        } else {
                            string(R.string.summary_image)
                        }
                }
                type == MessageTypeIdEnum.TEXT.value.toString() -> {
                    // Same rule for text: unread incoming text is masked by the new-message label
                    // rather than shown.
                    content =
                        if (item.sentMessageStatus == 0 && !isSender(item.lastMessageSenderId) &&
                            !item.isSupport
                        ) {
                            string(R.string.label_chat_new_message)
                        } else {
                            item.lastMessage
                        }
                }

                // Winks and voice calls share one summary.
                type == MessageTypeIdEnum.WINK.value.toString() ||
                        type == MessageTypeIdEnum.MESSAGE_TYPE_VOICE_CALL.value.toString() -> {
                    content = string(R.string.summary_wink)
                }

                type == MessageTypeIdEnum.MESSAGE_TYPE_TRTC.value.toString() -> {
                    content = string(R.string.video_call)
                }
                type == MessageTypeIdEnum.MATCH.value.toString() -> {
                    content = string(R.string.label_chat_match_24)
                }
                type == MessageTypeIdEnum.ACCEPT_PRIVATE_ALBUM_REQUEST.value.toString() -> {
                    // The album-accept summary takes the name from the entity directly and has its
                    // own wording for hidden users, so it does not use the username value above.
                    if (isSender(item.lastMessageSenderId)) {
                        if (item.isHide) {
                            content = string(R.string.hidden_user_)
                        } else {
                            content =
                                string(R.string.access_you_private_photo, StringUtils.deleteSugar(item.username))
                        }
                    } else {
                        if (!item.isHide) {
                            content = string(R.string.user_share_private, StringUtils.deleteSugar(item.username))
                        } else {
                            content = string(R.string.hidden_user_share_private)
                        }
                    }
                }
                type == MessageTypeIdEnum.PRIVATE_ALBUM_REQUEST.value.toString() -> {
                    if (isSender(item.lastMessageSenderId)) {
                        content = string(R.string.label_chat_sent_request_private_photo)
                    } else {
                        content =
                            String.format(
                                string(R.string.label_chat_receive_request_private_photo),
                                username
                            )
                    }
                }
                type == MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value.toString() -> {
                    if (isSender(item.lastMessageSenderId)) {
                        content = string(R.string.you_sent_a_photo)
                    } else {
                        content =
                            string(R.string.sent_you_a_photo)
                    }
                }

            }
        }
        //matched expired time
        if (item.matchedExpired() && item.realChat != 1 && item.matchedExpiredTime > 0) {
            // Applies only when the match expired, realChat is not 1 and an expiry time exists. It
            // replaces whatever summary was chosen above, with matchedExpiredTime in seconds
            // turned into a Date, and forces the expired styling.
            content =
                String.format(
                    string(R.string.match_expired_time),
                    DateUtils.matchMessageTime(Date(item.matchedExpiredTime * 1000))
                )
            isOverThirty = true
        }

        holder.getView<TextView>(R.id.tvLastMessage).apply {
            // The whole summary is hidden when blockedMe is 1.
            visible(item.blockedMe != 1)
            text = StringUtils.replaceSugarEmail(content)
        }

        holder.getView<TextView>(R.id.tvUsername).apply {
            // Expired matches and users who blocked me get the secondary text colour.
            if (isOverThirty || item.blockedMe == 1) {
                setTextColor(color(R.color.text_sub_theme))
            } else {
                setTextColor(color(R.color.text_theme))
            }
            // Unlike the username value above, support rows keep their real name even when isHide
            // is set.
            text = ((
                    if (item.isHide && !item.isSupport) {
                        string(R.string.hidden_user)
                    } else {
                        StringUtils.deleteSugar(item.username)
                    }
                    ).let {
                    if (boolean(R.bool.username_need_cap)) {
                        // Locale.ROOT keeps uppercasing the same on every device locale, for
                        // example in Turkish, where i would otherwise become İ.
                        it.uppercase(Locale.ROOT)
                    } else {
                        it
                    }
                })

        }
        holder.getView<ImageView>(R.id.sdvAvatar).also {
            // A null model for hidden or blocked non-support users makes Glide show the error
            // drawable, since no fallback drawable is set.
            val url = if ((item.isHide || item.blockedMe == 1) && !item.isSupport) {
                null
            } else {
                item.avatar
            }

            // When the flag is off, supportHeadUrl stays empty, and the check below sends support
            // rows down the normal avatar path.
            val supportHeadUrl = if (it.boolean(R.bool.app_need_pass_sugar_wording)) {
                "https://images.media.example/sdm/ic_launcher.png"
            } else {
                ""
            }
            //show circle image without border
            if (supportHeadUrl.isNotEmpty() && item.isSupport) {
                // RGB_565 halves bitmap memory compared with ARGB_8888 but drops transparency.
                // Support avatars get no placeholder.
                Glide.with(it)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .load(supportHeadUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            } else {
                if (isOverThirty) {
                    // Expired rows add a 3 dp border in the match-expire colour around the
                    // circular avatar.
                    Glide.with(it)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.icon_hiden_userprofile)
                        .error(R.drawable.icon_hiden_userprofile)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .transform(
                            CircleWithBorder(
                                3.dp2Px(),
                                it.color(R.color.message_match_expire_circle)
                            )
                        )
                        .into(it)
                } else {
                    Glide.with(it)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.icon_hiden_userprofile)
                        .error(R.drawable.icon_hiden_userprofile)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(it)
                }
            }
        }
        holder.getView<ImageView>(R.id.ivMatch)
            .visible(item.liked == 1 && item.likedMe == 1 && item.blockedMe != 1 && !isOverThirty)
        // tag_move appears only when the last message came from the other user, and never for
        // hidden, blocking or support rows.
        holder.getView<TextView>(R.id.tag_move).visible(!item.isHide && item.blockedMe != 1 && !isSender(item.lastMessageSenderId) && !item.isSupport)
        holder.getView<View>(R.id.flUnreadMessage).visible(item.newMessageCnt > 0)
        holder.getView<TextView>(R.id.tvUnreadMessage).also {
            // A new badge is bound to tvUnreadMessage on every bind and shows newMessageCnt.
            QBadgeView(requireActivity).apply {
                bindTarget(it)
                setGravityOffset(10.dp2Px(), 2.dp2Px(), false)
                setBadgeGravity(Gravity.CENTER)
                setBadgeNumber(item.newMessageCnt)
                setShowShadow(false)
                setBadgeGravity(Gravity.CENTER)
                setBadgeTextSize(9f, true)
                setBadgePadding(3f, true)
                setBadgeBackgroundColor(color(R.color.warn_red_color))
            }
        }

    }

    /**
     * Compares the logged-in user's id with the sender id. With no user logged in the left side is
     * null, so the result is true only when lastMessageSenderId is also null.
     */
    private fun isSender(lastMessageSenderId: String?): Boolean {
        return UserManager.getInstance().user?.userId == lastMessageSenderId
    }
}
