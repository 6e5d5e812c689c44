/*
 * Links an Indicator tab strip to a ViewPager2 so that each one follows the other, and changes the
 * title, badge and count views inside one tab. bindTitle2Indicator sets up four things: an
 * indicator adapter that inflates customLayout for each title, a transition listener that blends
 * colour, font and size, a tab-select listener that moves the pager, and a page callback that
 * moves the indicator back. updateText looks up the views of an existing tab by index, so it only
 * has an effect once the indicator has created that tab's view. Badges are created on first use
 * and kept in a view tag, so later calls reuse the same badge.
 */
package com.ralrofen.common.extend

import android.animation.ArgbEvaluator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.R
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.formatNumIfGreaterThan99
import com.ralrofen.libs.extend.visible
import com.shizhefei.view.indicator.Indicator
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * 绑定二级筛选
 */
fun ViewPager2.bindTitle2Indicator(
    indicator: Indicator, titles: List<String>,
    pages: List<BaseFragment>, fragmentManager: FragmentManager, lifecycle: Lifecycle,
    @ColorRes selectedColor: Int = R.color.text_theme,
    @ColorRes unselectedColor: Int = R.color.text_sub_theme,
    @LayoutRes customLayout: Int = R.layout.item_tab_title_second_level,
    selectedTextSize: Int = 14,
    unSelectedTextSize: Int = 14
) {
    // The tab count comes from titles and the page count from pages, so tabs and pages match only
    // position by position.
    indicator.setAdapter(object : Indicator.IndicatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A reused convertView skips inflation. The layout must contain tvIndicator, because
            // the lookup result is used without a null check.
            val layout = convertView
                ?: LayoutInflater.from(context).inflate(customLayout, parent, false)
            val tv = layout.findViewById<TextView>(R.id.tvIndicator)
            tv.text = titles[position]
            (parent as LinearLayout).gravity = Gravity.CENTER
            tv.isAllCaps = true
            // Only the current tab gets the bold font here. Fonts for the other tabs are set by
            // the transition listener.
            if (indicator.currentItem == position) {
                tv.typeface = ResourcesCompat.getFont(tv.context, R.font.mm_avenirnext_bold)
            }
            return layout
        }
    })
    // selectPercent runs from 0 to 1 and blends the unselected colour into the selected one; for
    // example, 0.5 gives the midpoint of each ARGB channel. A tab gets the bold font and the
    // selected size if it is the current item or fully selected, and the regular font and
    // unselected size otherwise.
    indicator.setOnTransitionListener(
        Indicator.OnTransitionListener { _, position, selectPercent ->
            val evaluate = ArgbEvaluator().evaluate(
                selectPercent, color(unselectedColor), color(selectedColor)
            ) as Int
            // The title view is required, so a missing item view throws. The count view below is
            // optional, and a missing one is skipped.
            indicator.getItemView(position)!!.findViewById<TextView>(R.id.tvIndicator).apply {
                setTextColor(evaluate)
                typeface = ResourcesCompat.getFont(
                    context, if (indicator.currentItem == position) {
                        R.font.mm_avenirnext_bold
                    } else if (selectPercent == 1F) {
                        R.font.mm_avenirnext_bold
                    } else {
                        R.font.mm_avenirnext_regular
                    }
                )
                // The Int size goes through TextView.setTextSize(Float), which reads the value as
                // sp.
                textSize = (if (indicator.currentItem == position) {
                    selectedTextSize
                } else if (selectPercent == 1F) {
                    selectedTextSize
                } else {
                    unSelectedTextSize
                }).toFloat()
            }
            indicator.getItemView(position)?.findViewById<TextView>(R.id.tvIndicatorNum)
                ?.apply {
                    setTextColor(evaluate)
                    typeface = ResourcesCompat.getFont(
                        context, if (indicator.currentItem == position) {
                            R.font.mm_avenirnext_bold
                        } else if (selectPercent == 1F) {
                            R.font.mm_avenirnext_bold
                        } else {
                            R.font.mm_avenirnext_regular
                        }
                    )
                    textSize = (if (indicator.currentItem == position) {
                        selectedTextSize
                    } else if (selectPercent == 1F) {
                        selectedTextSize
                    } else {
                        unSelectedTextSize
                    }).toFloat()
                }
        })
    // Tapping the tab that is already selected does not move the pager.
    indicator.setOnItemSelectListener { _, position, preSelect ->
        if (position != preSelect) {
            currentItem = position
        }
    }

    // The adapter returns the fragment instances from pages itself and does not create new ones.
    adapter = object : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount() = pages.size
        override fun createFragment(position: Int) = pages[position]
    }
    // Forwarding both selection and scroll offsets makes the indicator follow swipes, not only
    // finished page changes.
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            indicator.setCurrentItem(position)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    })
}

/**
 * 修改文本
 * @param index
 * @param dotNum 是否有小红点显示数字
 * @param allNum 显示总数
 * @param textStr 显示需要修改的文本
 */
fun Indicator.updateText(
    index: Int, dotNum: Int = 0, allNum: Int = 0, textStr: String = "", useCustomBadge: Boolean = false
) {
    // Each view is looked up separately. A missing tab or child gives null, and the matching step
    // below is skipped.
    val tvTitle = getItemView(index)?.findViewById<TextView>(R.id.tvIndicator)
    val tvDot = getItemView(index)?.findViewById<TextView>(R.id.tvIndicatorDot)
    val tvNum = getItemView(index)?.findViewById<TextView>(R.id.tvIndicatorNum)
    tvTitle?.apply {
        // An empty textStr leaves the current title unchanged.
        if (textStr.isNotEmpty()) text = textStr
        if (useCustomBadge) {
            // The custom badge path shows tvIndicatorDot only for a positive dotNum.
            tvDot?.visible(dotNum > 0)
            tvDot?.text = "$dotNum"
        } else {
            // The tag key is the title view's id plus the index; for example, index 2 uses id + 2.
            // The badge attaches to the title's parent and copies the title's gravity.
            val tag = id + index
            val badge = if (getTag(tag) == null) {
                QBadgeView(context)
                    .bindTarget(parent as View)
                    .setBadgeGravity(gravity)
                    .setShowShadow(false)
                    .setBadgeTextSize(9F, true)
                    .setBadgePadding(3F, true)
                    .setBadgeBackgroundColor(color(R.color.warn_red_color))
            } else {
                getTag(tag) as Badge
            }
            badge.setBadgeNumber(dotNum)
            // Storing the badge in the tag lets the next call update it instead of binding a new
            // one.
            setTag(tag, badge)
        }
    }
    tvNum?.apply {
        visible(allNum > 0)
        // The total count is shown only when it is positive.
        text = allNum.formatNumIfGreaterThan99(true)
    }
}
