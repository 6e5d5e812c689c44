/*
 * Answers whether location can be used and delivers one position to a callback. canLocation needs
 * either location permission and at least one of the GPS or network providers switched on.
 * updateLocation checks that, prefers the newest cached fix from the enabled providers, and
 * otherwise listens for a live fix with a 10-second timeout. Each updateLocation call ends in
 * exactly one callback.
 */
package com.ralrofen.common.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.ralrofen.libs.BaseActivity

/**
 * Whether the device location can be used (permission granted and a provider on), and the
 * current position.
 */
class CustomLocationManager(private val activity: BaseActivity) {

    class CustomLocation(val lat: Double, val lon: Double)

    /**
     * Looked up from the activity on each access.
     */
    private val locationManager: LocationManager
        get() = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

    fun canLocation(): Boolean {
        // Coarse permission alone is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        return granted && providers.any { locationManager.isProviderEnabled(it) }
    }

    /**
     * Gives the last known position, else waits up to 10 s for a fix; null without location.
     */
    @SuppressLint("MissingPermission")
    fun updateLocation(callback: (CustomLocation?) -> Unit) {
        if (!canLocation()) return callback(null)
        val manager = locationManager
        val enabled = providers.filter { manager.isProviderEnabled(it) }
        // Picks the newest cached fix by its time; providers with no cached fix are skipped.
        val last = enabled.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) return callback(CustomLocation(last.latitude, last.longitude))
        // Shared by the listener and the timeout, so whichever fires first wins and the callback
        // is never called twice.
        var done = false
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (done) return
                done = true
                manager.removeUpdates(this)
                callback(CustomLocation(location.latitude, location.longitude))
            }
        }
        // Registers the one listener with every enabled provider, with no minimum time or
        // distance, delivering on the main thread. removeUpdates(listener) later detaches it from
        // all of them at once.
        enabled.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        Handler(Looper.getMainLooper()).postDelayed({
            if (!done) {
                done = true
                manager.removeUpdates(listener)
                callback(null)
            }
        }, 10_000)
    }
}
