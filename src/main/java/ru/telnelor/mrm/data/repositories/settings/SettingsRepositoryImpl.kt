/*
 * Derives every server URL from one base, read from the mrm.server.url system property when it is
 * set, and delegates Config storage to AppPreferences.
 */
package ru.telnelor.mrm.data.repositories.settings

import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferences
import ru.telnelor.mrm.data.model.config.Config
import ru.telnelor.mrm.data.model.user.User

class SettingsRepositoryImpl(private val preferences: AppPreferences) : SettingsRepository {

    override fun getServerUrl() = System.getProperty("mrm.server.url") ?: "https://mrm-server.example/"

    /**
     * The suffix is appended directly, so the base must end with a slash.
     */
    override fun getServerApiUrl(): String = "${getServerUrl()}app2/"

    override fun getInstructionUrl(): String = "${getServerUrl()}instruction_v1.pdf"

    /**
     * The %s placeholder is left in the template for the file id.
     */
    override fun getQuestionsPhotoUrlPattern(user: User): String = "${getServerApiUrl()}api.php?method=getfile&sessionid=${user.token}&idfile=%s&userlogin=${user.domainLogin}"

    override fun saveConfig(config: Config) {
        preferences.saveConfig(config)
    }

    override fun getConfig(): Config = preferences.config

    override fun getRequestTimeout() = 3L * 60L
    override fun getRatingFactor() = 5
}
