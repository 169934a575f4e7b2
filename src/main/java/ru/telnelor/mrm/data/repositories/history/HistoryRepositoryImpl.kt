/*
 * Fetches history for a date and user over the network and stores entry lists in the Room
 * database. The two steps are independent, so fetched data reaches the cache only if a caller
 * passes it to insertToCache.
 */
package ru.telnelor.mrm.data.repositories.history

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.history.HistoryNetworkSource
import ru.telnelor.mrm.data.model.history.History
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

internal class HistoryRepositoryImpl(

    private val networkSource: HistoryNetworkSource,

    private val databaseSource: MrmRoomDatabase

) : HistoryRepository {

    override fun getAll(
        date: Date,
        user: User
    ): Deferred<MrmJsonResponse<List<History>>> {
        // The date goes out as seconds under the "date" key, with the request method set to
        // GET_HISTORY.
        return networkSource.getAll(
            request = getJsonRequest(
                method = GET_HISTORY,
                params = mapOf("date" to date.getTimeInSeconds()),
                user = user
            )
        )
    }

    override fun insertToCache(list: List<History>) {
        databaseSource.history().insertOrReplace(list)
    }

    companion object {

        private const val GET_HISTORY: String = "get_history"

    }
}
