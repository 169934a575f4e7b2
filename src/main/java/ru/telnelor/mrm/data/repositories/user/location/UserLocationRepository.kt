/*
 * Declares how stored user locations are queried, counted, observed as a Flow, inserted and
 * deleted, and how a batch of them is sent to the server for a given user, returning a Deferred
 * response.
 */
package ru.telnelor.mrm.data.repositories.user.location

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserLocation

interface UserLocationRepository {
    fun getLastThreemMinutesLocation(time: Long): List<UserLocation>

    fun getLastThreeLocation(): List<UserLocation>

    fun getLocations(count: Int): List<UserLocation>

    fun getLocationsCount(): Int

    fun getAll(): List<UserLocation>

    fun getAllUserLocations(): Flow<UserLocation>

    fun insert(item: UserLocation)

    fun delete(list: MutableList<UserLocation>)

    fun sendAsync(list: List<UserLocation>, user: User): Deferred<MrmJsonResponse<Boolean>>

}
