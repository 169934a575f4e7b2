/*
 * Keeps three Config fields in a private SharedPreferences file and builds a new Config from them
 * on each read. Keys missing from the file fall back to the defaults of a freshly built Config.
 */
package ru.telnelor.mrm.data.datasource.preferences.app

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ru.telnelor.mrm.data.model.config.Config

private const val NAME = "app"
/**
 * These key strings are what is stored in the file, so renaming one leaves saved values unread and
 * reads return defaults.
 */
private const val CONFIG_DAYS_RESEND_ANSWER = "CONFIG_DAYS_RESEND_ANSWER"
private const val CONFIG_LOCATION_MINUTES_INTERVAL = "CONFIG_LOCATION_MINUTES_INTERVAL"
private const val CONFIG_SHOW_ANSWER_DIRECTOR = "CONFIG_SHOW_ANSWER_DIRECTOR"

class AppPreferencesImpl(context: Context) : AppPreferences {
    private val preferences: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)


    /**
     * Each access builds a new Config, so changes to the returned object are lost unless it is
     * passed to saveConfig.
     */
    override val config: Config
        get() = Config().also {
            it.daysResendAnswer = preferences.getInt(CONFIG_DAYS_RESEND_ANSWER, it.daysResendAnswer)
            it.locationMinutesInterval = preferences.getInt(CONFIG_LOCATION_MINUTES_INTERVAL, it.locationMinutesInterval)
            it.showAnswerDirector = preferences.getBoolean(CONFIG_SHOW_ANSWER_DIRECTOR, it.showAnswerDirector)
        }

    override fun saveConfig(config: Config) {
        // The edit extension applies the three puts as one apply, so the disk write is
        // asynchronous but later reads see the new values.
        preferences.edit {
            putInt(CONFIG_DAYS_RESEND_ANSWER, config.daysResendAnswer)
            putInt(CONFIG_LOCATION_MINUTES_INTERVAL, config.locationMinutesInterval)
            putBoolean(CONFIG_SHOW_ANSWER_DIRECTOR, config.showAnswerDirector)
        }
    }
}
