/*
 * Binds each user who liked the current user into a list cell, choosing what to reveal from the
 * current user's gold status and the item's hidden, blocked, deleted and liked flags. convert
 * resets per-holder view state, fills the cell, and wires the delete and like buttons to the
 * constructor callbacks. Those callbacks receive a completion block, which this adapter uses to
 * flip the avatar away and flip in a result icon. updateLikeUi runs the like flip and then opens a
 * match dialog. Flags set on the item during these flows (deleted, liked) are read again when the
 * cell is rebound.
 */
package com.ralrofen.contact.ui.like.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.UserHelper
import com.ralrofen.common.util.UserPrivacyUtils
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.extend.yes

/**
 * openFrom only picks which analytics event names the two buttons log. Each callback takes the
 * user id and a block to run afterwards, and unhide takes just that block.
 */
class ContactLikeMeAdapter(
    val openFrom: String?,
    val deleteLikeMeUser: (Int, () -> Unit) -> Unit,
    val likeUser: (Int, () -> Unit) -> Unit,
    val unhide: (() -> Unit) -> Unit,

    ) :
    BaseQuickAdapter<ListUserEntity, BaseViewHolder>(R.layout.item_contacts_likes_me), LoadMoreModule {

    /**
     * Runs for every bind, including rebinds of recycled holders, so every view whose state can
     * change is set explicitly on each call rather than left from the previous item.
     */
    override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
        val padding = dimen(context, R.dimen.contact_list_item_space)
        // The index is counted from the first data row, past any headers, so cells alternate: even
        // indexes get the full space on the left and half on the right, odd ones the reverse. With
        // one header, adapterPosition 3 gives index 2, so padding is (space, 0, space/2, 0).
        if ((holder.adapterPosition - headerLayoutCount) % 2 == 0) {
            holder.itemView.setPadding(padding, 0, padding / 2, 0)
        } else {
            holder.itemView.setPadding(padding / 2, 0, padding, 0)
        }
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val maskOne = holder.getView<View>(R.id.mask_one)
        val maskTwo = holder.getView<View>(R.id.mask_two)
        val tvAgeAndRegion = holder.getView<TextView>(R.id.tv_age_and_region)
        val ibDelete = holder.getView<ImageButton>(R.id.ib_delete)
        val ibLike = holder.getView<ImageButton>(R.id.ib_like)
        val clAvatar = holder.getView<ConstraintLayout>(R.id.cl_avatar)
        val itemOperate = holder.getView<ImageView>(R.id.item_operate)
        val ivPhotoVerify = holder.getView<ImageView>(R.id.iv_photo_verify)
        val ivGoldVerify = holder.getView<ImageView>(R.id.iv_gold_verify)
        val tvNewTip = holder.getView<TextView>(R.id.tv_new_tip)
        val ivMatch = holder.getView<ImageView>(R.id.iv_match)
        val vOnline = holder.getView<View>(R.id.vOnline)
        val ivIncomeVerify = holder.getView<ImageView>(R.id.iv_income_verify)
        val tvLikeOnTime = holder.getView<TextView>(R.id.tv_like_on_time)
        val tvLikeOnStart = holder.getView<TextView>(R.id.tv_like_on_start)
        val groupLikeOn = holder.getView<View>(R.id.group_like_on)
        val isHide = item.isHide
        val isBlockedMe = item.isBlockedMe  //是否被拉黑
        if (isHide) {
            tvLikeOnTime.invisible()
            tvLikeOnStart.invisible()
        } else {
            tvLikeOnTime.visible()
            tvLikeOnStart.visible()
        }
        // Hidden or blocked users get the online dot turned off here. The when below also hides it
        // for anyone neither online nor recently online, and otherwise only swaps the dot's
        // drawable.
        vOnline.visible(!isHide && !isBlockedMe)
        when {
            item.isOnline -> vOnline.background = vOnline.context.drawable(R.drawable.shape_online)
            item.isOnLineRecently -> vOnline.background = vOnline.context.drawable(R.drawable.shape_online_recent)
            else -> vOnline.gone()
        }
        tvNewTip.visible(item.isNewUser())
        // Undoes a flip from a delete or like animation that may have left this recycled holder's
        // avatar turned edge-on at 90 degrees.
        clAvatar.rotationY = 0f
        // Everything in this block is skipped when no current user is loaded. Inside it, isGold
        // and other unqualified members refer to the current user, not the item.
        UserManager.instance.user?.apply {
            val avatar = if (isHide || isBlockedMe) {
                R.drawable.default_avatar
            } else {
                item.avatar
            }
            // Hidden or blocked users get the local default avatar instead of their own image. The
            // third argument is true whenever the current user is not gold.
            ivAvatar.load(
                avatar,
                "option_corner",
                UserManager.instance.user?.isGold != true,
                radius = 6.dp2Px(holder.itemView.context)
            )
            if (isGold) {
                tvUserName.visible()
                maskOne.gone()
                maskTwo.gone()
                // Delete stays available until the user is deleted or liked back (liked == 0).
                // Liking additionally needs the user to be neither hidden nor blocking.
                ibDelete.visible(!item.deleted && item.liked == 0)
                ibLike.visible(!isHide && !isBlockedMe &&!item.deleted && item.liked == 0)
                // created is multiplied by 1000 before being formatted as a month-day-year string.
                tvLikeOnTime.text = DateUtils.timeToMdyString(item.created * 1000)
                groupLikeOn.visible()
                // Hidden takes precedence over blocked: a user who is both shows the hidden label
                // rather than a gray name.
                when {
                    isHide -> {
                        tvUserName.setText(R.string.hidden_user)
                        tvUserName.setTextColor(Color.WHITE)
                        ivPhotoVerify.gone()
                        ivMatch.gone()
                        ivGoldVerify.gone()
                        tvAgeAndRegion.gone()
                        ivIncomeVerify.gone()
                    }
                    isBlockedMe -> {
                        tvUserName.deleteSugar(item.username)
                        tvUserName.setTextColor(Color.GRAY)
                        ivPhotoVerify.gone()
                        ivMatch.gone()
                        ivGoldVerify.gone()
                        tvAgeAndRegion.invisible()
                        ivIncomeVerify.gone()
                    }
                    else -> {
                        tvUserName.deleteSugar(item.username)
                        tvUserName.setTextColor(Color.WHITE)
                        ivPhotoVerify.visible(item.isVerified)
                        // The match badge needs likes in both directions and a match that has not
                        // expired.
                        ivMatch.visible(item.liked == 1 && item.likedMe == 1 && !item.matchedExpired())
                        ivGoldVerify.visible(item.isGold)
                        tvAgeAndRegion.visible()
                        ivIncomeVerify.visible(UserPrivacyUtils.userNeedShowVerifyIncomeIcon(item.incomeVerified, item.gender))
                    }
                }
                // Set in every gold branch, even where the view is gone or invisible, so it is
                // ready when shown.
                tvAgeAndRegion.text = UserHelper.getAddress2Age2Gender(item.location.toDotAddress(), item.age, item.gender)
            } else {
                // Non-gold users see masks over the card and no identity, action buttons or like
                // date. Clearing the date text keeps a recycled holder from showing a previous
                // item's value.
                maskOne.visible()
                maskTwo.visible()
                tvUserName.gone()
                ivPhotoVerify.gone()
                ivGoldVerify.gone()
                ivMatch.gone()
                tvAgeAndRegion.gone()
                ibDelete.gone()
                ibLike.gone()
                tvLikeOnTime.text = null
                groupLikeOn.gone()
            }
        }
        // The deleted flag and the animation live inside the completion, so they wait until
        // deleteLikeMeUser calls it. If it never calls back, the cell stays unchanged.
        ibDelete.click {
            deleteLikeMeUser(item.userId.toInt()) {
                item.deleted = true
                //先翻转头像，结束后再翻入操作图标
                val animator = ObjectAnimator.ofFloat(clAvatar, "rotationY", 0f, 90f)
                // The avatar turns to 90 degrees, edge-on, over 500 ms. Only when that ends does
                // the operate icon turn in from -90 to 0, overshooting past flat before settling,
                // for about one second in total.
                val holderAnimator = ObjectAnimator.ofFloat(itemOperate, "rotationY", -90f, 0f)
                holderAnimator.interpolator = OvershootInterpolator(2.0f)
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator?) {
                    }

                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    // The buttons are hidden at the end of the first half of the flip, not at tap
                    // time.
                    override fun onAnimationEnd(p0: Animator?) {
                        itemOperate.setBackgroundResource(R.drawable.contacts_delete_shape)
                        itemOperate.setImageResource(R.drawable.conn_delete)
                        itemOperate.visibility = View.VISIBLE
                        holderAnimator.setDuration(500).start()
                        ibDelete.gone()
                        ibLike.gone()
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                })
                animator.setDuration(500).start()
            }
            // Analytics are logged on tap, before and regardless of the delete outcome. Any
            // openFrom other than these two values logs nothing.
            when (openFrom) {
                "OPEN_FROM_CONTACT" -> {
                    AnalysisHelper.logEvent("Contacts_Likes_Me_Dislike")
                }
                "OPEN_FROM_SPARK" -> {
                    AnalysisHelper.logEvent("Spark_Likes_Me_Dislike")
                }
            }
        }
        ibLike.click {
            //如果处于隐藏其中一方的状态，且被隐藏性别与点赞用户性别相同，给出双向解除说明，确认解除后才能点赞成功
            val bothSideNotVisible = UserManager.instance.user?.hideAll()==true || (UserManager.instance.user?.hiddenGender == item.gender)
            bothSideNotVisible.yes {
                CustomAlertDialog(
                    context,
                    context.getString(R.string.boost_hide_profile_dialog_title),
                    context.getString(R.string.boost_hide_profile_dialog_message),
                    positiveText = string(com.ralrofen.common.R.string.unhide_now)
                ) {
                    // The like is sent only after unhide calls its completion, and the UI flip
                    // runs only after likeUser calls its own.
                    this.unhide {
                        //双向解除隐藏成功后才给用户点赞
                        likeUser(item.userId.toInt()) {
                            updateLikeUi(clAvatar, itemOperate, ibLike, ibDelete, item)
                        }
                    }
                }.show()
            }.otherwise {
                likeUser(item.userId.toInt()) {
                    updateLikeUi(clAvatar, itemOperate, ibLike, ibDelete, item)
                }
            }
            // Logged as soon as the button is tapped, even while the like is still waiting on the
            // dialog or never completes.
            when (openFrom) {
                "OPEN_FROM_CONTACT" -> {
                    AnalysisHelper.logEvent("Contacts_Likes_Me_Like")
                }
                "OPEN_FROM_SPARK" -> {
                    AnalysisHelper.logEvent("Spark_Likes_Me_Like")
                }
            }

        }

        (UserManager.instance.user?.isGold ?: false).yes {
            // Restores the delete marker on rebind for items deleted earlier. Any other item, and
            // every item for non-gold users, gets the operate view hidden.
            if (item.deleted) {
                itemOperate.setBackgroundResource(R.drawable.contacts_delete_shape)
                itemOperate.setImageResource(R.drawable.conn_delete)
                itemOperate.visible()
            } else {
                itemOperate.gone()
            }
        }.otherwise {
            itemOperate.gone()
        }
    }

    /**
     * Runs the same two-stage flip as delete, but the icon turned in is the like marker, and the
     * item is marked liked at the midpoint. ivDeleteHolder is the cell's operate view. The match
     * dialog opens only when the second stage ends, about one second after start.
     */
    private fun updateLikeUi(
        clAvatar: ConstraintLayout,
        ivDeleteHolder: ImageView,
        ibLike: ImageButton,
        ibDelete: ImageButton,
        item: ListUserEntity
    ) {
        //先翻转头像，结束后再翻入点赞图标
        val animator = ObjectAnimator.ofFloat(clAvatar, "rotationY", 0f, 90f)
        val holderAnimator = ObjectAnimator.ofFloat(ivDeleteHolder, "rotationY", -90f, 0f)
        holderAnimator.interpolator = OvershootInterpolator(2.0f)
        animator.doOnEnd {
            ivDeleteHolder.setBackgroundResource(R.drawable.contacts_likeme_shape)
            ivDeleteHolder.setImageResource(R.drawable.icon_contacts_big_like_sel)
            ibLike.visibility = View.GONE
            ibDelete.visibility = View.GONE
            ivDeleteHolder.visibility = View.VISIBLE
            holderAnimator.setDuration(500).start()
            // Setting liked to 1 makes later binds hide both buttons, under the visibility rules
            // in convert.
            item.liked = 1
        }
        holderAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // Opened with the liked item and a source label once the icon has settled.
                MatchDialog(context, item, "Likes Me").show()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }
        })
        animator.setDuration(500).start()
    }

}
