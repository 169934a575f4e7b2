/*
 * Fetches the configuration from the server with a get_config request that has no params. The
 * local copy lives in the settings repository rather than the database. The fetched result is not
 * cached automatically, so callers store it through insertToCache.
 */
package ru.telnelor.mrm.data.repositories.config

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.config.ConfigNetworkSource
import ru.telnelor.mrm.data.model.config.Config
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository

class ConfigRepositoryImpl(
    private val networkSource: ConfigNetworkSource,
    private val settingsRepository: SettingsRepository
) : ConfigRepository {

    override fun get(user: User): Deferred<MrmJsonResponse<Config>> =
        networkSource.getAll(
            getJsonRequest(
                method = "get_config",
                user = user
            )
        )

    override fun getCached(): Config =
        settingsRepository.getConfig()

    override fun insertToCache(config: Config) =
        settingsRepository.saveConfig(config)

}
