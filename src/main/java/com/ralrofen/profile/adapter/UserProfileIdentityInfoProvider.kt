/*
 * Binds the identity header of a user profile: name, gold tag, an age/gender/location line, the
 * headline, a like or match badge and a collapsible verification section. The profile user comes
 * from the owning UserProfileBaseAdapter, and the signed-in user from UserManager decides
 * gold-only content. pageFrom chooses which location getLocationStr shows, and isPreview
 * suppresses the like badge. verifiedShow holds the expand state that clicks on the verification
 * group toggle.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileIdentityInfoProvider(
    var pageFrom: String? = null,
    var isPreview: Boolean = false
) : BaseItemProvider<Any>() {
    /**
     * Held on the provider rather than per row, so the state survives rebinding; the tags are
     * updated only inside the click handler, not on bind.
     */
    private var verifiedShow = false

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_IDENTITY.toInt()

    override val layoutId: Int = R.layout.item_profile_identity_info

    override fun convert(helper: BaseViewHolder, item: Any) {
        val userProfile = (getAdapter() as UserProfileBaseAdapter).user
        val curUser = UserManager.instance.getUser()
        // A null signed-in user counts as not gold.
        val userIsGold: Boolean = curUser?.isGold ?: false
        helper.getView<TextView>(R.id.user_name).text = userProfile.username
        helper.getView<View>(R.id.user_tag).visible(userProfile.isGold)
        helper.getView<TextView>(R.id.profile_age_location).apply {
            text = getLocationStr(userProfile)
            visible(text.isNotEmpty())
        }
        helper.getView<TextView>(R.id.profile_user_sign).apply {
            deleteSugar(userProfile.headline)
            visible(userProfile.headline.isNotEmpty())
        }
        // Match is checked before likedMe, so a matched profile shows the match badge; both badges
        // need a gold viewer and no preview.
        val isLikeShow =
            if (userProfile.isMatch() && userIsGold && !isPreview) {
                helper.getView<ImageView>(R.id.profile_iv_like).setImageResource(R.drawable.icon_matches_profile)
                helper.getView<TextView>(R.id.profile_tv_like).text = string(R.string._match_you)
                true
            } else if (userProfile.likedMe == 1 && userIsGold && !isPreview) {
                helper.getView<ImageView>(R.id.profile_iv_like).setImageResource(R.drawable.icon_liked_profile)
                helper.getView<TextView>(R.id.profile_tv_like).text =
                    string(R.string._liked_you, if (TypeConfig.instance.isFemale(userProfile.gender)) {
                        string(R.string.she)
                    } else {
                        string(R.string.he)
                    })
                true
            } else {
                false
            }
        helper.getView<ImageView>(R.id.profile_iv_like).visible(isLikeShow)
        helper.getView<TextView>(R.id.profile_tv_like).visible(isLikeShow)
        helper.getView<TextView>(R.id.profile_tv_identity).text = string(R.string.identity_verified_by_s_team, string(R.string.app_short_name))
        val tagEmailVerified = helper.getView<TextView>(R.id.tag_email_verified)
        val tagPhotoVerified = helper.getView<TextView>(R.id.tag_photo_verified)
        val tagVideoVerified = helper.getView<TextView>(R.id.tag_video_verified)
        val arrowView = helper.getView<ImageView>(R.id.profile_iv_identity_arrow)
        val identityGroup = helper.getView<View>(R.id.profile_identity_group).apply {
            // The group appears when any of email, phone or identity verification is set.
            visible(userProfile.emailVerified() || userProfile.phoneVerified() || userProfile.isVerified())
            click {
                // Each click flips the state; the email tag needs email verification, the photo
                // tag needs phone or identity verification, and the arrow rotates to 180 degrees
                // when open and back to 0 when closed.
                verifiedShow = !verifiedShow
                tagEmailVerified.visible(userProfile.emailVerified() && verifiedShow)
                tagPhotoVerified.visible((userProfile.phoneVerified() || userProfile.isVerified()) && verifiedShow)
                arrowView.animate().rotation(
                    if (verifiedShow) {
                        180f
                    } else {
                        0f
                    }
                ).start()
            }
        }
    }

    private fun getLocationStr(userProfile: UserEntity): String {
        val userType = TypeConfig.instance.typeGender.getValueByKey(userProfile.gender)
        val userAge = userProfile.age
        // Age is added only when positive, and the dot separator is added whenever the gender
        // label is non-empty; with age 28, gender W and address A, the text is 28, the separator,
        // W, then ", A".
        return StringBuilder().apply {
            val dot = " " + string(R.string.dot) + " "
            if (userAge > 0) {
                append(userAge)
            }
            if (userType.isNotEmpty()) {
                append(dot)
                append(userType)
            }
            // Browse shows the raw current address, while other pages show the live_in_ phrase
            // built from the home location; either is prefixed with ", " when non-empty.
            var liveStr = if (pageFrom == "Browse") {
                userProfile.curLocation.curAddress
            } else {
                val userLive = userProfile.location.toDotAddress()
                if (userLive.isNotEmpty()) {
                    string(R.string.live_in_, userLive)
                } else {
                    ""
                }
            }.run {
                if (this.isNotEmpty()) {
                    ", $this"
                } else {
                    this
                }
            }
            append(liveStr)
        }.toString()
    }
}
