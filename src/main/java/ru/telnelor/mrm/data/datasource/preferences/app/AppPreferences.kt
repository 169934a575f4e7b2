/*
 * Contract for reading the current Config and storing a new one.
 */
package ru.telnelor.mrm.data.datasource.preferences.app

import ru.telnelor.mrm.data.model.config.Config

interface AppPreferences {
    val config: Config

    fun saveConfig(config: Config)
}
