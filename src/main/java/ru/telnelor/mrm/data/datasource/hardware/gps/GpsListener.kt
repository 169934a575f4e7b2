/*
 * Receives each new location fix, or the error that stopped a request.
 */
package ru.telnelor.mrm.data.datasource.hardware.gps

import android.location.Location

interface GpsListener {
    fun onLocationUpdate(location: Location)

    fun onLocationFailure(throwable: Throwable)
}
