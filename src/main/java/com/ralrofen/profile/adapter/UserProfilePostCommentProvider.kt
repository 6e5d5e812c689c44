/*
 * Renders the post-comment row of a user profile list, taking the profiled user from the owning
 * UserProfileBaseAdapter and the comment data from two mutable fields that are read each time a
 * row is bound. With no comments it shows an underlined, upper-cased header, a prompt naming the
 * user, a visible arrow and centered content. Otherwise it shows an underlined count header and a
 * preview of only the first comment, hides the arrow and aligns the content to the start. Both
 * branches set the same text, color, gravity and arrow properties, so a recycled view is fully
 * reset whichever branch runs.
 */
package com.ralrofen.profile.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfilePostCommentProvider : BaseItemProvider<Any>() {
    override val itemViewType = UserProfileBaseAdapter.TYPE_POST_COMMENT.toInt()
    override val layoutId = R.layout.item_profile_post_comment
    /**
     * Null or empty selects the empty-state branch; only element 0 is read, so later entries never
     * change what is drawn.
     */
    var commentEntityList: List<ProfileCommentEntity>? = null
    /**
     * Only the header reads this, and it is independent of the list size, so a non-empty list with
     * a count of 0 shows 0 with the singular string.
     */
    var profileCommentNumber = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast assumes this provider is registered on a UserProfileBaseAdapter; any other
        // adapter makes it throw ClassCastException.
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvComments = helper.getView<TextView>(R.id.tv_comments)
        val tvCommentsNumber = helper.getView<TextView>(R.id.tv_comments_number)
        val ivArrowRight = helper.getView<ImageView>(R.id.iv_arrow_right)
        val postCommentContent = helper.getView<LinearLayout>(R.id.post_comment_content)
        if (commentEntityList.isNullOrEmpty()) {
            val headerText = string(R.string.comment).uppercase()
            val underStr = SpannableString(headerText)
            // A span from 0 to the full length with flags 0 underlines the whole header.
            underStr.setSpan(
                UnderlineSpan(), 0, headerText.length,
                0
            )
            tvCommentsNumber.text = underStr
            tvComments.text = string(R.string.submit_a_comment_profile_tips, user.username)
            tvComments.setTextColor(color(context, R.color.text_sub_theme))
            ivArrowRight.visible()
            postCommentContent.gravity = Gravity.CENTER
            tvComments.gravity = Gravity.CENTER

        } else {
            val headerText =
                if (profileCommentNumber > 1) {
                    string(R.string._comments, profileCommentNumber)
                } else {
                    string(R.string._comment, profileCommentNumber)
                }
            val underStr = SpannableString(headerText)
            underStr.setSpan(
                UnderlineSpan(), 0, headerText.length,
                0
            )
            tvCommentsNumber.text = underStr
            tvComments.setTextColor(color(context, R.color.text_theme))
            tvComments.gravity = Gravity.START
            // The non-null assertions depend on the branch condition having ruled out a null list.
            val name = StringUtils.deleteSugar(commentEntityList!![0].username.toString())
            // A commentStatus of 2 replaces the body with the hidden-comment notice; the name is
            // still shown.
            val text = if (commentEntityList!![0].commentStatus == 2) {
                string(R.string.this_comment_has_been_hidden)
            } else {
                StringUtils.deleteSugar(commentEntityList!![0].text.toString())
            }
            // Four spaces separate name and body; the span below covers only the body.
            val content = "$name    $text"
            val spanString = SpannableString(content)
            // The span runs from content.length - text.length to the end, so only the body is
            // restyled: name "Ann" and text "hi" give a length of 9 and a span of 7 to 9.
            spanString.setSpan(
                object : StyleSpan(Typeface.NORMAL) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The font is fetched on every draw-state update through the application
                        // context; the name keeps the TextView's own typeface.
                        ds.typeface =
                            ResourcesCompat.getFont(
                                BaseApplication.gContext,
                                com.ralrofen.common.R.font.mm_avenirnext_regular
                            )
                    }
                },
                spanString.length - text.length, spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvComments.text = spanString
            ivArrowRight.gone()
            postCommentContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
    }
}
