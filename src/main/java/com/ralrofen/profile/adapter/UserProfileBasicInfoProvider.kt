/*
 * Builds the basic-info row of a user profile list. It reads the profile user from the owning
 * UserProfileBaseAdapter and turns coded profile fields into comma-joined sentences, using
 * TypeConfig lookups and string resources. Each section is shown only when its text is non-empty.
 * Pieces are joined with addCommaIfNotEmpty, which appends ", " to each non-empty piece, and the
 * joined text is then trimmed with removeLastComma. Five sections (body, background, preferences,
 * current location, lives-in) each add one to a running count, and that count decides whether the
 * fill-in button can appear.
 */
package com.ralrofen.profile.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.deleteSugar
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileBasicInfoProvider : BaseItemProvider<Any>() {
    /**
     * Must match the view type the adapter assigns to this item.
     */
    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_BASIC_INFO.toInt()

    override val layoutId: Int = R.layout.item_profile_basic_info

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast assumes this provider is registered on a UserProfileBaseAdapter, and user is
        // read again on every bind.
        val userProfile = (getAdapter() as UserProfileBaseAdapter).user
        val tvBodyInfo = helper.getView<TextView>(R.id.tv_body_info)
        val bodyInfo = initBasicInfo(userProfile)
        tvBodyInfo.text = bodyInfo
        // Each shown section adds 1, carried through interestCount to interestCount4; with only
        // body text and lives-in filled, the total is 2.
        val interestCount =
            if (bodyInfo.isNotBlank()) {
                1
            } else {
                0
            }
        tvBodyInfo.visible(bodyInfo.isNotBlank())
        // The section icon follows the same blank check as its text, so both hide together.
        helper.getView<View>(R.id.iv_body_info).visible(bodyInfo.isNotBlank())
        val tvBackgroundInfo = helper.getView<TextView>(R.id.tv_background_info)
        val backgroundInfo = initBackgroundInfo(userProfile)
        tvBackgroundInfo.text = backgroundInfo
        val interestCount2 =
            if (backgroundInfo.isNotBlank()) {
                interestCount + 1
            } else {
                interestCount
            }
        tvBackgroundInfo.visible(backgroundInfo.isNotBlank())
        helper.getView<View>(R.id.iv_background_info).visible(backgroundInfo.isNotBlank())
        val tvSpecialtyInfo = helper.getView<TextView>(R.id.tv_specialty_info)
        val specialty = initUserPrefers(userProfile)
        tvSpecialtyInfo.text = specialty
        val interestCount3 =
            if (specialty.isNotBlank()) {
                interestCount2 + 1
            } else {
                interestCount2
            }
        tvSpecialtyInfo.visible(specialty.isNotBlank())
        helper.getView<View>(R.id.iv_specialty_info).visible(specialty.isNotBlank())
        // The location helpers also set their own views' visibility, so they must run on every
        // bind even though only their 0 or 1 results are summed here.
        val interestCount4 =
            interestCount3 + initCurrentLocation(userProfile, helper.getView(R.id.tv_location_info), helper.getView(R.id.location_group)) +
                    initLivesIn(userProfile, helper.getView(R.id.tv_live_in_info), helper.getView(R.id.live_in_group))
        // Only the profile owner with nothing filled in is asked to complete the profile
        helper.getView<View>(R.id.btn_fill_in_your_info).visible(interestCount4 == 0 && userProfile.userId == UserManager.instance.getUser()?.userId)
    }

    private fun initBasicInfo(userProfile: UserEntity): String {
        // Height is a single-key lookup, while the other fields pass a label list from
        // getValueListByKey through getMultiData.
        val textHeight = TypeConfig.instance.typeHeight.getValueByKey(userProfile.height).addCommaIfNotEmpty()
        val other = string(R.string.Other)
        var eyes = getMultiData(TypeConfig.instance.typeEye.getValueListByKey(userProfile.eyes)).run {
            if (this.isNotEmpty()) {
                // An eyes value equal to the Other label uses the s_eyes_color format and any
                // other non-empty value uses eyes_; an empty value stays empty, so no comma is
                // added.
                if (this == other) {
                    string(R.string.s_eyes_color, this)
                } else {
                    string(R.string.eyes_, this)
                }
            } else {
                this
            }
        }.addCommaIfNotEmpty()
        val build = string(R.string.Average)
        val body = getMultiData(TypeConfig.instance.typeBody.getValueListByKey(userProfile.body)).run {
            // Only a body value equal to the Average label is wrapped with s_build; other labels
            // appear unchanged.
            if (this.isNotEmpty() && this == build) {
                string(R.string.s_build, this)
            } else {
                this
            }
        }.addCommaIfNotEmpty()
        val hair = getMultiData(TypeConfig.instance.typeHair.getValueListByKey(userProfile.hair)).run {
            if (this.isNotEmpty()) {
                string(R.string.hair_, this)
            } else {
                this
            }
        }.addCommaIfNotEmpty()
        val marital = getMultiData(TypeConfig.instance.typeMarital.getValueListByKey(userProfile.marital)).addCommaIfNotEmpty()
        val sign = getMultiData(TypeConfig.instance.typeSign.getValueListByKey(userProfile.sign)).addCommaIfNotEmpty()
        // Personality gets no trailing comma because it is always the last piece joined.
        val personality = getMultiData(TypeConfig.instance.typePersonality.getValueListByKey(userProfile.personality))
        // The disability piece is built, and placed first, only when need_living_with is on; eyes
        // is computed before body but emitted after it.
        if (boolean(R.bool.need_living_with)) {
            val disability = getMultiData(TypeConfig.instance.typeDisability.getValueListByKey(userProfile.disability)).run {
                if (this.isNotEmpty()) {
                    string(R.string.living_with, this)
                } else {
                    this
                }
            }.addCommaIfNotEmpty()
            return (disability + textHeight + body + eyes + hair + marital + sign + personality).removeLastComma()
        } else {
            return (textHeight + body + eyes + hair + marital + sign + personality).removeLastComma()
        }
    }

    private fun initBackgroundInfo(userProfile: UserEntity): String {
        val textEthnicity = TypeConfig.instance.typeEthnicity.getValueByKey(userProfile.ethnicity).let {
            // Keys 2048 here, and 131072, 8388608 and 256 below, replace the looked-up label with
            // a dedicated string resource.
            if (userProfile.ethnicity == 2048) {
                string(R.string.other_races)
            } else {
                it
            }
        }.addCommaIfNotEmpty()
        val listLanguage = getMultiData(TypeConfig.instance.typeLanguage.getValueListByKey(userProfile.language).toMutableList().apply {
            // Only when the language list ends with the literal Other label is that label swapped
            // for Other languages; remove drops its first occurrence.
            if (isNotEmpty() && last() == "Other") {
                remove("Other")
                add("Other languages")
            }
        }).run {
            if (this.isNotEmpty()) {
                string(R.string.Speaks_, this)
            } else {
                this
            }
        }.addCommaIfNotEmpty()
        val religion = TypeConfig.instance.typeReligion.getValueByKey(userProfile.religion).let {
            if (userProfile.religion == 131072) {
                string(R.string.other_religion)
            } else {
                it
            }
        }.addCommaIfNotEmpty()
        val occupation = TypeConfig.instance.typeOccupation.getValueByKey(userProfile.occupation).let {
            if (userProfile.occupation == 8388608) {
                string(R.string.Specializes_in_other_occupation)
            } else {
                it
            }
        }.addCommaIfNotEmpty()
        // Because && binds tighter than ||, income is hidden when income verification is off, or
        // when gender_skips_income is on and the profile is female; an income of 0 is hidden as
        // well.
        val textIncome = (if (!boolean(R.bool.app_need_verify_income) || boolean(R.bool.gender_skips_income) && TypeConfig.instance.isFemale(userProfile.gender)) {
            ""
        } else if (userProfile.income == 0) {
            ""
        } else {
            getMultiData(TypeConfig.instance.typeIncome.getValueListByKey(userProfile.income)).run {
                if (this.isNotEmpty()) {
                    string(R.string._annual_income, this)
                } else {
                    this
                }
            }
        }).addCommaIfNotEmpty()
        val education = TypeConfig.instance.typeEducation.getValueByKey(userProfile.education).let {
            if (userProfile.education == 256) {
                string(R.string.other_education)
            } else {
                it
            }
        }.addCommaIfNotEmpty()
        // Political text gets no comma and is appended last: a label L becomes L, a space, then
        // the political_views string.
        val political = TypeConfig.instance.typePolitical.getValueByKey(userProfile.politicalBelief).run {
            if (this.isNotEmpty()) {
                this + " " + string(R.string.political_views)
            } else {
                this
            }
        }
        // The join order differs from the order of declaration, with education placed before
        // occupation.
        return (textEthnicity + listLanguage + religion + education + occupation + textIncome + political).removeLastComma()
    }

    private fun initCurrentLocation(userProfile: UserEntity, currentLocation: TextView, locationGroup: View): Int {
        // The address is written before the visibility check, so the TextView keeps it even while
        // the group is hidden.
        currentLocation.deleteSugar(userProfile.curLocation.curAddress)
        // Shown only when the address is non-empty and hideCurrentLocation is false; the 1 or 0
        // feeds the caller's count.
        return if (userProfile.curLocation.curAddress.isNotEmpty() && !userProfile.hideCurrentLocation()) {
            locationGroup.visible(true)
            1
        } else {
            locationGroup.visible(false)
            0
        }
    }

    private fun initLivesIn(userProfile: UserEntity, livesIn: TextView, liveGroup: View): Int {
        val dotAddress = userProfile.location.toDotAddress()
        livesIn.text = dotAddress
        // The group and the returned count both depend on whether the dotted address is empty.
        liveGroup.visible(dotAddress.isNotEmpty())
        return if (dotAddress.isEmpty()) {
            0
        } else {
            1
        }
    }

    private fun initUserPrefers(userProfile: UserEntity): String {
        // Codes 1, 2 and 4 map to fixed phrases; any other code falls back to the TypeConfig label
        // list.
        val textSmoke = when (userProfile.smoke) {
            1 -> string(R.string.doesnt_smoke)
            2 -> string(R.string.smokes_socially)
            4 -> string(R.string.smokes_regularly)
            else -> getMultiData(TypeConfig.instance.typeSmoke.getValueListByKey(userProfile.smoke))
        }.addCommaIfNotEmpty()
        // Unlike smoke, code 1 here gives drinks_socially and code 2 gives doesnt_drink.
        val textDrink = when (userProfile.drink) {
            1 -> string(R.string.drinks_socially)
            2 -> string(R.string.doesnt_drink)
            4 -> string(R.string.drinks_regularly)
            else -> getMultiData(TypeConfig.instance.typeDrink.getValueListByKey(userProfile.drink))
        }.addCommaIfNotEmpty()
        val listMusic = getMultiData(TypeConfig.instance.typeMusic.getValueListByKey(userProfile.favoriteMusic)).run {
            if (this.isNotEmpty()) {
                string(R.string.likes_s, this)
            } else {
                this
            }
        }.addCommaIfNotEmpty()
        // Codes 1 and 2 both give doesnt_have_children; codes outside the table give empty text,
        // so no piece is added.
        val hasKids = when (userProfile.haveChildren) {
            1 -> string(R.string.doesnt_have_children)
            2 -> string(R.string.doesnt_have_children)
            4 -> string(R.string.has_one_child)
            8 -> string(R.string.has_adult_children)
            16 -> string(R.string.has_children_wants_more)
            32 -> string(R.string.has_children_live_at_home)
            64 -> string(R.string.has_children_live_away_from_home)
            128 -> string(R.string.has_children_live_home_sometimes)
            else -> ""
        }.addCommaIfNotEmpty()
        // Only codes 1, 2, 4 and 8 produce text; any other value leaves this piece empty.
        val wantKids = when (userProfile.wantChildren) {
            1 -> string(R.string.undecided_if_want_child)
            2 -> string(R.string.want_child)
            4 -> string(R.string.doesnt_want_children)
            8 -> string(R.string.doesnt_want_children_but)
            else -> ""
        }.addCommaIfNotEmpty()
        val pet = getMultiData(TypeConfig.instance.typePets.getValueListByKey(userProfile.pet)).addCommaIfNotEmpty()
        return (textSmoke + textDrink + listMusic + hasKids + wantKids + pet).removeLastComma()
    }

    /**
     * For example, "Slim" becomes "Slim, " and "" stays "".
     */
    private fun String.addCommaIfNotEmpty(): String {
        return if (this.isNotEmpty()) {
            "$this, "
        } else {
            this
        }
    }

    private fun String.removeLastComma(): String {
        // Checks the second-to-last character because addCommaIfNotEmpty ends pieces with ", ";
        // "Slim, Married, " has length 15, index 13 is ',' and the result is "Slim, Married".
        return if (this.isNotEmpty() && this[this.lastIndex - 1].toString() == ",") {
            substring(0, this.lastIndex - 1)
        } else {
            this
        }
    }
}
