/*
 * Decides whether a new fix should replace the previous one: its accuracy must be under 100, and
 * if a previous fix exists it must be newer by elapsed realtime and differ in latitude, longitude,
 * altitude or accuracy.
 */
package ru.telnelor.mrm.toolkit.android.location

import android.annotation.SuppressLint
import android.location.Location

@SuppressLint("NewApi")
fun android.location.Location.isBetterLocation(previous: android.location.Location?): Boolean {
    // точность GPS трека
    val isMostAccurate = accuracy < 100

    if (previous == null) {
        return isMostAccurate
    }

    val sameLat: Boolean = latitude == previous.latitude
    val sameLong: Boolean = longitude == previous.longitude
    val sameAlt: Boolean = altitude == previous.altitude
    val sameAcc: Boolean = accuracy == previous.accuracy

    val isMoreRecent: Boolean = elapsedRealtimeNanos > previous.elapsedRealtimeNanos
    return if (isMostAccurate && isMoreRecent) {
        !(sameLat && sameLong && sameAlt && sameAcc)
    } else false

}
