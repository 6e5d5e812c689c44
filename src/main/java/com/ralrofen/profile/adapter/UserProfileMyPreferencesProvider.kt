/*
 * Fills the "looking for" profile row from the user held by the hosting UserProfileBaseAdapter.
 * Gender, distance and relation keys become display text through TypeConfig lookups, and each view
 * shows only when its text is non-empty. The age range comes from matchAge, and the section label
 * shows when any value has text.
 */
package com.ralrofen.profile.adapter

import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileMyPreferencesProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_USER_PREFERENCES_INFO.toInt()

    override val layoutId: Int = R.layout.item_profile_my_preferences

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        initAboutMatch(
            user,
            helper.getView<TextView>(R.id.tv_gender),
            helper.getView<TextView>(R.id.tv_age),
            helper.getView<TextView>(R.id.tv_distance),
            helper.getView<TextView>(R.id.tv_purpose),
            helper.getView<TextView>(R.id.tv_label_looking_for)
        )
    }

    /**
     * 初始化匹配预期
     */
    private fun initAboutMatch(userEntity: UserEntity, tvGender: TextView, tvAge: TextView, tvDistance: TextView, tvPurpose: TextView, tvLabelLookingFor: TextView) {
        tvGender.text = TypeConfig.getInstance().typeGender.getValueListByKey(userEntity.matchGender).getMultiData()
        tvGender.visible(tvGender.text.isNotEmpty())

        // The lower bound is raised to at least the match_age_min integer resource, while the
        // upper bound is used as stored.
        var minAge = userEntity.matchAge.run {
            Math.max(min, int(R.integer.match_age_min))
        }
        val max = userEntity.matchAge.run {
            max
        }
        // Equal bounds collapse to one number, so 25 and 25 give "Age 25". If the resource minimum
        // were 18, a stored range of 16 to 30 would give "Age 18 - 30".
        var age = if (minAge == max) {
            "$minAge"
        } else {
            "$minAge - $max"
        }
        tvAge.text = "Age $age"
        // age always holds at least one number, so this check is always true.
        tvAge.visible(age.isNotEmpty())

        val distance = TypeConfig.getInstance().typeDistance.getValueListByKey(userEntity.matchDistance).getMultiData()
        tvDistance.text = distance
        tvDistance.visible(distance.isNotEmpty())

        val purpose = TypeConfig.getInstance().typeRelation.getValueListByKey(userEntity.relation).getMultiData()
        tvPurpose.text = purpose
        tvPurpose.visible(purpose.isNotEmpty())

        tvLabelLookingFor.visible(
            tvGender.text.isNotEmpty()
                    || age.isNotEmpty()
                    || distance.isNotEmpty()
                    || purpose.isNotEmpty()
        )
    }


}
