/*
 * Implements UserRepository by sending user reads, writes and the data wipe to UserDatabaseSource,
 * and the warehouse-name lookup to UserNetworkSource. The lookup reads the currently stored user
 * and puts it into the outgoing request, so it reflects whatever setUser last stored.
 */
package ru.telnelor.mrm.data.repositories.user

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSource
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource
import ru.telnelor.mrm.data.model.user.User

class UserRepositoryImpl(private val networkSource: UserNetworkSource,
                         private val databaseSource: UserDatabaseSource) : UserRepository {

    override fun getUser() = databaseSource.getUser()

    override fun setUser(user: User) = databaseSource.setUser(user)

    /**
     * Builds a JSON request named "getGMName" with the token under the "sid" key; the Deferred is
     * returned unawaited, and the caller awaits the response.
     */
    override fun getWarehouseName(token: String): Deferred<MrmJsonResponse<String>> {
        return networkSource.getWarehouseName(
            request = getJsonRequest(
                "getGMName",
                mapOf(
                    "sid" to token,
                ),
                getUser()
            )
        )
    }

    override fun clearAllData() = databaseSource.clearAllData()

}
