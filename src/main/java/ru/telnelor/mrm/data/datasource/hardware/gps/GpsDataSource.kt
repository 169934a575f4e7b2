package ru.telnelor.mrm.data.datasource.hardware.gps

import android.location.Location

interface GpsDataSource {
    /**
     * Starts updates at most every minUpdatePeriod seconds and minUpdateDistance metres.
     */
    fun onStartListen(minUpdatePeriod: Long, minUpdateDistance: Float)

    fun onStopListen()

    /**
     * Asks each enabled provider for one fresh fix; it arrives through the listener.
     */
    fun requestCurrentLocation()

    /**
     * The newest last known fix of the providers, or null.
     */
    fun getLastKnownLocation(): Location?

    fun setListener(listener: GpsListener?)

    /**
     * True while GPS or network location is turned on.
     */
    fun hasProvider(): Boolean
}
