package ru.telnelor.mrm.data.repositories.config

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.config.Config
import ru.telnelor.mrm.data.model.user.User

/**
 * Both the network result and getCached carry a non-null Config.
 */
interface ConfigRepository {
    fun get(user: User): Deferred<MrmJsonResponse<Config>>
    fun getCached(): Config
    fun insertToCache(config: Config)
}
