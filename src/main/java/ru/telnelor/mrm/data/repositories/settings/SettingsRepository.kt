/*
 * Supplies the server addresses, a photo URL template for a user, fixed request settings, and
 * storage of the app Config.
 */
package ru.telnelor.mrm.data.repositories.settings

import ru.telnelor.mrm.data.model.config.Config
import ru.telnelor.mrm.data.model.user.User

interface SettingsRepository {
    fun getServerUrl(): String
    fun getInstructionUrl(): String
    fun getServerApiUrl(): String
    fun getQuestionsPhotoUrlPattern(user: User): String
    fun getRequestTimeout(): Long
    fun getRatingFactor(): Int
    fun saveConfig(config: Config)
    fun getConfig(): Config
}
