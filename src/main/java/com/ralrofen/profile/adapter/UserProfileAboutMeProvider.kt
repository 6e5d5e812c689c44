/*
 * Renders the four free-text profile rows (hobbies, about me, about my match, first date idea)
 * with one shared layout. The adapter maps all four type strings to the TYPE_ABOUT_ME view type,
 * so this provider receives each of them. convert then switches on the item string to pick the
 * label and the text. Data always comes from the adapter's user, which is an empty UserEntity when
 * none is set. Each branch collapses its row to zero height when there is nothing to show and sets
 * WRAP_CONTENT otherwise, so a recycled row does not keep a height from an earlier binding.
 */
package com.ralrofen.profile.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.widget.ExpandableView
import com.ralrofen.libs.extend.string
import com.ralrofen.profile.R

class UserProfileAboutMeProvider : BaseItemProvider<Any>() {

    /**
     * Equals the int the adapter returns for all four text types, which is what routes them to
     * this provider.
     */
    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_ABOUT_ME.toInt()

    override val layoutId: Int = R.layout.item_profile_about_me

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Reads the adapter's user rather than the item, since the item is only the type string.
        val aboutMeInfo = (getAdapter() as UserProfileBaseAdapter).user
        val tvLabel = helper.getView<TextView>(R.id.tv_label_about_me)
        val tvContent = helper.getView<ExpandableView>(R.id.tv_content_about_me)
        when (item) {
            UserProfileBaseAdapter.TYPE_USER_HOBBIES_INFO -> initUserHobbies(
                aboutMeInfo,
                tvContent,
                tvLabel,
                helper
            )
            UserProfileBaseAdapter.TYPE_ABOUT_ME -> initAboutMe(
                aboutMeInfo,
                tvContent,
                tvLabel,
                helper
            )
            UserProfileBaseAdapter.TYPE_ABOUT_MATCH -> initAboutMatch(
                aboutMeInfo,
                tvContent,
                tvLabel,
                helper
            )
            UserProfileBaseAdapter.TYPE_FIRST_DATE -> initFirstIdea(
                aboutMeInfo,
                tvContent,
                tvLabel,
                helper
            )
        }
    }

    private fun initUserHobbies(
        aboutMeInfo: UserEntity,
        tvContent: ExpandableView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(R.string.my_hobbies_and_interests)
        // Maps the stored hobby keys to display values through the interest type config, and
        // getMultiData then turns them into the shown text.
        val hobbies = TypeConfig.getInstance().typeInterest.getValueListByKey(aboutMeInfo.hobby)
        val multiData = getMultiData(hobbies)
        tvContent.setText(multiData)
        // No hobbies gives empty text, and the row is then collapsed to zero height.
        if (multiData.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initAboutMe(
        aboutMeInfo: UserEntity,
        tvContent: ExpandableView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(R.string.label_about_me)
        tvContent.setText(aboutMeInfo.about)
        if (aboutMeInfo.about.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initAboutMatch(
        aboutMeInfo: UserEntity,
        tvContent: ExpandableView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(R.string.About_my_match)
        tvContent.setText(aboutMeInfo.matchAbout)
        if (aboutMeInfo.matchAbout.isNotEmpty()) {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    private fun initFirstIdea(
        aboutMeInfo: UserEntity,
        tvContent: ExpandableView,
        tvLabel: TextView,
        helper: BaseViewHolder
    ) {
        tvLabel.text = string(R.string.my_first_date_idea)
        // Only the first perfect date entry is shown, and any later entries are ignored.
        val dataList = aboutMeInfo.perfectDate
        var isHiddenView = false

        if (dataList.isNullOrEmpty()) isHiddenView = true
        val builder = StringBuilder()
        if (!isHiddenView) {
            // Builds up to four lines in this order: category, location, detailed address and
            // content. Each line is added only if non-empty, and lines are separated by single
            // newlines. For example, a category of Dinner, a location of CA, US, and only pending
            // text yields three lines.
            aboutMeInfo.perfectDate[0].apply {
                if (category.isNotEmpty()) builder.append("${string(R.string.category_start)} $category")
                val location = getLocationStr(cityName, stateName, countryName)
                if (location.isNotEmpty()) {
                    if (builder.isNotEmpty() && !builder.endsWith("\n")) builder.append("\n")
                    builder.append(
                        StringUtils.deleteSugar(
                            "${string(R.string.location_start)} $location"
                        )
                    )
                }
                if (place.isNotEmpty()) {
                    if (builder.isNotEmpty() && !builder.endsWith("\n")) builder.append("\n")
                    builder.append(
                        StringUtils.deleteSugar(
                            "${string(R.string.detailed_address_start)} $place"
                        )
                    )
                }
                // Uses content when present and falls back to contentPending otherwise.
                if (content.isNotEmpty() || contentPending.isNotEmpty()) {
                    if (builder.isNotEmpty() && !builder.endsWith("\n")) builder.append("\n")
                    builder.append(
                        if (content.isNotEmpty()) {
                            StringUtils.deleteSugar(content)
                        } else {
                            StringUtils.deleteSugar(contentPending)
                        }
                    )
                }
            }

            // An entry whose fields are all empty still hides the row.
            if (builder.isEmpty()) isHiddenView = true
            tvContent.setText(builder.toString())
        }
        if (isHiddenView) {
            helper.itemView.layoutParams.height = 0
        } else {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Joins the non-empty parts with ", " in city, state, country order. For example, ("", "CA",
     * "US") gives "CA, US", and three empty parts give an empty string, which drops the location
     * line.
     */
    private fun getLocationStr(city: String = "", state: String, country: String): String {
        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(city)) {
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append(", ")
            }
            buffer.append(city)
        }
        if (!TextUtils.isEmpty(state)) {
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append(", ")
            }
            buffer.append(state)
        }
        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append(", ")
            }
            buffer.append(country)
        }
        return buffer.toString()
    }
}
