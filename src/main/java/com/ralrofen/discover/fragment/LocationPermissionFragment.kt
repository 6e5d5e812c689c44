package com.ralrofen.discover.fragment

import android.Manifest
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.ralrofen.common.KEY_DISCOVER_LOCATION_PERMISSION_REMIND
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.manager.showedToday
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.EventBusHelper

/**
 * Asks for location access so that nearby people can be shown. Either answer marks the reminder
 * as shown today and tells the hosting page (ClickDiscoverLocationPermissionEvent) to go on.
 */
class LocationPermissionFragment : BaseFragment() {

    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { done() }

    override fun getLayoutResId() = R.layout.fragment_location_permission

    override fun initView(root: View) {
        root.findViewById<View>(R.id.btn_location_allow).click {
            requestPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        root.findViewById<View>(R.id.tv_location_later).click { done() }
    }

    private fun done() {
        showedToday(KEY_DISCOVER_LOCATION_PERMISSION_REMIND, true)
        EventBusHelper.post(ClickDiscoverLocationPermissionEvent())
    }
}
