/*
 * Turns the custom alert into a match notice. The base texts are filled from the matched user's
 * name, and onContentSet reveals the avatar row with the signed-in user's picture and the match's
 * picture, both circle-cropped.
 */
package com.ralrofen.common.dialog

import android.content.Context
import android.widget.ImageView
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.json.JsonUtil

/**
 * "It's a match" with both avatars; the positive button opens the chat with [user].
 */
class MatchDialog(context: Context, private val user: ListUserEntity, from: String) : CustomAlertDialog(
    context,
    context.getString(R.string.spark_match_title),
    context.getString(R.string.spark_match_content, user.username),
    positiveText = context.getString(R.string.spark_send_message),
    negativeText = context.getString(R.string.spark_keep_swiping),
    onPositive = {
        go("/message/messageChat") {
            // The chat screen receives the matched user as JSON under this key, and where the chat
            // was opened from under the next one.
            withString("chat_user_item_data_key", JsonUtil.toJson(user))
            withString("chat_user_open_from", from)
        }
    }
) {

    override fun onContentSet() {
        findViewById<android.view.View>(R.id.llAvatars).visible()
        // With no signed-in user the model is null, so no avatar is loaded here.
        findViewById<ImageView>(R.id.ivAvatarMine).load(UserManager.instance.user?.avatar, "option_circle")
        findViewById<ImageView>(R.id.ivAvatarOther).load(user.avatar, "option_circle")
    }
}
