/*
 * Creates the Retrofit instance. The coroutine adapter lets service methods return Deferred values
 * that executeRequest awaits, and Gson converts the bodies into MrmJsonResponse. The base URL is
 * read from settings once, at build time, and Retrofit rejects a URL that does not end with a
 * slash.
 */
package ru.telnelor.mrm.data.datasource.network.common.retrofit

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository

object RetrofitBuilder {
    fun build(
        okHttpClient: OkHttpClient,
        settingsRepository: SettingsRepository
    ): Retrofit {
        return Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(settingsRepository.getServerApiUrl())
            .build()
    }
}
