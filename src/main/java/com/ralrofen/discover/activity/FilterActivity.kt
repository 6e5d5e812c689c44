/*
 * Reads one filter entity from FilterManager into the form in initView, and only apply writes the
 * form back to it. Apply also fills in the user's own region when needed, stores the entity, posts
 * the event and closes. The back button finishes without touching the entity.
 */
package com.ralrofen.discover.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ralrofen.common.data.BrowseLocationType
import com.ralrofen.common.data.FilterManager
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.event.UpdateFilterEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper

/**
 * Edits the browse filter that FilterManager keeps: ages, where to look (with a distance for
 * "Near me"), photo and verified only. Apply saves it and tells the list (UpdateFilterEvent) to
 * search again.
 */
class FilterActivity : BaseActivity() {

    private val etMinAge by bind<EditText>(R.id.et_min_age)
    private val etMaxAge by bind<EditText>(R.id.et_max_age)
    private val rgLocation by bind<RadioGroup>(R.id.rg_location)
    private val rgDistance by bind<RadioGroup>(R.id.rg_distance)
    private val cbPhoto by bind<CheckBox>(R.id.cb_photo)
    private val cbVerified by bind<CheckBox>(R.id.cb_verified)

    /**
     * The same entity is filled into the views by initView, edited in place by apply, and then
     * handed back through setFilterEntity.
     */
    private val filter by lazy { FilterManager.getInstance().getFilterEntity() }

    override fun getLayoutId() = R.layout.activity_filter

    override fun initView() {
        // An age of 0 or less shows as an empty field. Apply turns an empty or non-numeric field
        // back into 0, so "abc" saves as 0.
        etMinAge.setText(filter.minAge.takeIf { it > 0 }?.toString() ?: "")
        etMaxAge.setText(filter.maxAge.takeIf { it > 0 }?.toString() ?: "")
        // Each distance button carries option.key as its tag. It is matched against
        // filter.distance below, and apply reads it back as an Int.
        TypeConfig.instance.typeFilterDistance.data.forEach { option ->
            rgDistance.addView(RadioButton(this).apply { text = option.value; tag = option.key })
        }
        // If no option's tag equals the saved distance, no button is checked, and apply then
        // leaves filter.distance unchanged.
        rgDistance.findViewWithTag<RadioButton>(filter.distance)?.isChecked = true
        // The listener is set before check() so that the first selection already shows or hides
        // the distance group. That group is visible only for the current location.
        rgLocation.setOnCheckedChangeListener { _, id -> rgDistance.visible(id == R.id.rb_current_location) }
        rgLocation.check(
            when (filter.locationType) {
                BrowseLocationType.CURRENT_LOCATION -> R.id.rb_current_location
                BrowseLocationType.REGION -> R.id.rb_region
                BrowseLocationType.ANYWHERE -> R.id.rb_anywhere
            }
        )
        // Photo and verified are stored as 1 or 0, and any other value shows as unchecked.
        cbPhoto.isChecked = filter.photo == 1
        cbVerified.isChecked = filter.verified == 1
        findViewById<View>(R.id.iv_filter_back).click { finish() }
        findViewById<View>(R.id.btn_filter_apply).click { apply() }
    }

    private fun apply() {
        filter.minAge = etMinAge.text.toString().toIntOrNull() ?: 0
        filter.maxAge = etMaxAge.text.toString().toIntOrNull() ?: 0
        // Any other checked id, including none (-1), saves as ANYWHERE.
        filter.locationType = when (rgLocation.checkedRadioButtonId) {
            R.id.rb_current_location -> BrowseLocationType.CURRENT_LOCATION
            R.id.rb_region -> BrowseLocationType.REGION
            else -> BrowseLocationType.ANYWHERE
        }
        // With no distance button checked, the previous distance is kept. A checked distance is
        // saved even when the location type isn't current location.
        rgDistance.findViewById<RadioButton>(rgDistance.checkedRadioButtonId)?.let { filter.distance = it.tag as Int }
        // A region search without a chosen region looks in the user's own one.
        if (filter.locationType == BrowseLocationType.REGION && filter.countryId.isEmpty()) {
            // If there is no user or no location, countryId stays empty.
            UserManager.instance.user?.location?.let {
                filter.countryId = it.countryId
                filter.stateId = it.stateId
                filter.cityId = it.cityId
            }
        }
        filter.photo = if (cbPhoto.isChecked) 1 else 0
        filter.verified = if (cbVerified.isChecked) 1 else 0
        // The filter is stored before the event is posted, so the list that reacts to
        // UpdateFilterEvent reads the new values.
        FilterManager.getInstance().setFilterEntity(filter)
        EventBusHelper.post(UpdateFilterEvent())
        finish()
    }
}
