/*
 * Passes GPS control straight to the data source and adds one suspending read that runs on
 * Dispatchers.IO. That read takes the source's last known location and the stored recent user
 * locations. It logs each stored latitude and returns the source location as it is.
 */
package ru.telnelor.mrm.data.repositories.hardware

import android.location.Location
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSource
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsListener
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository

class GpsRepositoryImpl(
    private val gpsDataSource: GpsDataSource,
    private val userLocationRepository: UserLocationRepository
) : GpsRepository {

    override fun startListen(minUpdatePeriod: Long, minUpdateDistance: Float) =
        gpsDataSource.onStartListen(minUpdatePeriod, minUpdateDistance)

    override fun stopListen() =
        gpsDataSource.onStopListen()

    override fun requestCurrentLocation() =
        gpsDataSource.requestCurrentLocation()

    /**
     * Switches to Dispatchers.IO before reading the GPS source and the stored locations. A caller
     * on the main thread therefore suspends here instead of blocking.
     */
    override suspend fun getLastKnownLocation(): Location? =
        withContext(Dispatchers.IO) {
            return@withContext returnTrueLocation()
        }

    /**
     * Reads the source on the caller's thread. It skips both the IO switch and the logging of
     * stored locations.
     */
    override fun getLastKnownLocationNotAsyc(): Location? =
        gpsDataSource.getLastKnownLocation()

    override fun setLocationListener(listener: GpsListener?) =
        gpsDataSource.setListener(listener)

    override fun hasProvider() =
        gpsDataSource.hasProvider()

    // Logs the stored recent locations; the last known location is returned unchanged.
    private suspend fun returnTrueLocation(): Location? = coroutineScope {
        val location = gpsDataSource.getLastKnownLocation()
        val oldLocations = userLocationRepository.getLastThreeLocation()
        oldLocations.forEach {
            Log.d("returnTrueLocation", "${it.latitude}")
        }
        location
    }

    private fun checkTrueCoordinate(location: Location, oldLocation: UserLocation): Boolean {
        return checkTrueCoordinateLatitude(location,oldLocation) &&
            checkTrueCoordinateLong(location,oldLocation)
    }

    private fun checkTrueCoordinateLong(location: Location, oldLocation: UserLocation): Boolean {
        return if (location.longitude> oldLocation.longitude){
            location.longitude - oldLocation.longitude<=0.1} else {
            oldLocation.longitude - location.longitude<=0.1
        }
    }

    private fun checkTrueCoordinateLatitude(location: Location, oldLocation: UserLocation): Boolean {
       return if (location.latitude> oldLocation.latitude){
            location.latitude - oldLocation.latitude<=0.1} else {
                oldLocation.latitude - location.latitude<=0.1
            }
    }
}
