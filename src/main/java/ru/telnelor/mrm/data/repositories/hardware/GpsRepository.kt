/*
 * Wraps GPS access. Listening runs between startListen and stopListen, using a minimum period and
 * distance. The last known location can be read by suspending or directly.
 */
package ru.telnelor.mrm.data.repositories.hardware

import android.location.Location

import ru.telnelor.mrm.data.datasource.hardware.gps.GpsListener

interface GpsRepository {
    fun startListen(minUpdatePeriod: Long, minUpdateDistance: Float)
    fun stopListen()
    fun requestCurrentLocation()
    suspend fun getLastKnownLocation(): Location?
    fun getLastKnownLocationNotAsyc(): Location?
    fun setLocationListener(listener: GpsListener?)
    fun hasProvider(): Boolean
}
