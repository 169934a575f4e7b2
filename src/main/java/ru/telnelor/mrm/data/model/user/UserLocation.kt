/*
 * Immutable location fix giving time, latitude, longitude, the provider string and accuracy.
 */
package ru.telnelor.mrm.data.model.user

data class UserLocation(
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val provider: String,
    val accuracy: Float
)
