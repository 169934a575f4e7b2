/*
 * Backs UserLocationRepository with the Room userLocation DAO for local storage and
 * UserNetworkSource for upload. Each local method is a direct delegation to the DAO. A caller can
 * read a batch, send it with sendAsync and then delete those same rows, but the class itself
 * enforces no such order.
 */
package ru.telnelor.mrm.data.repositories.user.location

import kotlinx.coroutines.flow.filterNotNull
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserLocation

class UserLocationRepositoryImpl(
    private val networkSource: UserNetworkSource,
    private val databaseSource: MrmRoomDatabase
) :
    UserLocationRepository {

    override fun getLastThreemMinutesLocation(time: Long) =
        databaseSource.userLocation().getLastThreeMinutesLocation(time)

    override fun getLastThreeLocation() = databaseSource.userLocation().getLatThreeLocation()

    override fun getLocations(count: Int) = databaseSource.userLocation().getLocations(count)

    override fun getLocationsCount() = databaseSource.userLocation().getLocationsCount()

    override fun getAll() = databaseSource.userLocation().getAll()

    /**
     * filterNotNull drops null emissions from the DAO flow, so collectors only receive non-null
     * UserLocation values as the interface's Flow<UserLocation> type promises.
     */
    override fun getAllUserLocations() = databaseSource.userLocation().getAllUserLocation().filterNotNull()

    override fun insert(item: UserLocation) =
        databaseSource.userLocation().insertOrUpdate(item)

    override fun delete(list: MutableList<UserLocation>) =
        databaseSource.userLocation().delete(list)

    /**
     * Puts the whole list under the "geo" key of a "set_geo" request. The user passed in, not a
     * stored one, goes into the request.
     */
    override fun sendAsync(list: List<UserLocation>, user: User) =
        networkSource.sendLocations(
            request = getJsonRequest(
                "set_geo",
                mapOf("geo" to list),
                user
            )
        )
}
