/*
 * Retrofit interface that posts a Gson JSON body to api.php and returns the server's Config
 * wrapped in MrmJsonResponse as a Deferred.
 */
package ru.telnelor.mrm.data.datasource.network.config

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.config.Config

interface ConfigNetworkSource {

    @POST("api.php")
    fun getAll(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<Config>>
}
