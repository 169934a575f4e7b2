/*
 * Declares history access: a network fetch for a date and user, returned as a pending response,
 * and a write of entries to the local cache.
 */
package ru.telnelor.mrm.data.repositories.history

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.history.History
import ru.telnelor.mrm.data.model.user.User

interface HistoryRepository {

    fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<List<History>>>

    fun insertToCache(list: List<History>)
}
