/*
 * Configures the injected builder with the settings timeout, in seconds, for connect, write and
 * read. It also adds a response cache in the app cache directory of 5 * 1024 * 1024 = 5,242,880
 * bytes, and JsonApiInterceptor so responses are normalized before Retrofit converts them. The
 * timeout is read only when build runs.
 */
package ru.telnelor.mrm.data.datasource.network.common.okhttp

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository

class OkHttpBuilder(
    private val context: Context,
    private val builder: OkHttpClient.Builder,
    private val settingsRepository: SettingsRepository
) {
    fun build(): OkHttpClient {
        return builder
            .connectTimeout(settingsRepository.getRequestTimeout(), TimeUnit.SECONDS)
            .writeTimeout(settingsRepository.getRequestTimeout(), TimeUnit.SECONDS)
            .readTimeout(settingsRepository.getRequestTimeout(), TimeUnit.SECONDS)
            .cache(Cache(context.cacheDir, 5 * 1024 * 1024))
            .addInterceptor(JsonApiInterceptor())
            .build()
    }
}
