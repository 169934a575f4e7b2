/*
 * Turns Android LocationManager fixes from the GPS and network providers into GpsListener calls.
 * The instance itself is the LocationListener registered for both continuous and single updates,
 * so the one removeUpdates call in onStopListen cancels all of them. Each fix and each
 * SecurityException caught by the request methods goes to the listener set last, so a listener set
 * after a request misses any earlier failure.
 */
package ru.telnelor.mrm.data.datasource.hardware.gps

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Location from Android's LocationManager, GPS and network providers. Callers check the location
 * permission; without it the failure goes to the listener.
 */
@SuppressLint("MissingPermission")
class GpsDataSourceImpl(context: Context) : GpsDataSource, LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private var listener: GpsListener? = null

    private val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

    /**
     * A provider counts only if the device has it and it is switched on; checking allProviders
     * first means an absent provider is skipped rather than queried.
     */
    private fun enabledProviders() =
        providers.filter { locationManager.allProviders.contains(it) && locationManager.isProviderEnabled(it) }

    override fun onStartListen(minUpdatePeriod: Long, minUpdateDistance: Float) {
        try {
            enabledProviders().forEach {
                // The period arrives in seconds and LocationManager takes milliseconds, so 60 is
                // passed as 60000; callbacks run on the main looper.
                locationManager.requestLocationUpdates(it, minUpdatePeriod * 1000, minUpdateDistance, this, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            listener?.onLocationFailure(e)
        }
    }

    override fun onStopListen() = locationManager.removeUpdates(this)

    @Suppress("DEPRECATION")
    override fun requestCurrentLocation() {
        try {
            enabledProviders().forEach { locationManager.requestSingleUpdate(it, this, Looper.getMainLooper()) }
        } catch (e: SecurityException) {
            listener?.onLocationFailure(e)
        }
    }

    /**
     * Unlike enabledProviders, disabled providers are read too; among their cached fixes the one
     * with the largest time wins, and null means none had one.
     */
    override fun getLastKnownLocation(): Location? =
        try {
            providers.filter { locationManager.allProviders.contains(it) }
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            listener?.onLocationFailure(e)
            null
        }

    override fun setListener(listener: GpsListener?) {
        this.listener = listener
    }

    override fun hasProvider(): Boolean = enabledProviders().isNotEmpty()

    override fun onLocationChanged(location: Location) {
        listener?.onLocationUpdate(location)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
