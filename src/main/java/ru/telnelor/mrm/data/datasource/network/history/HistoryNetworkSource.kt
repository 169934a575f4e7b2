/*
 * Retrofit interface that posts a JSON request body to api.php and gets back a Deferred
 * MrmJsonResponse holding a list of History entries.
 */
package ru.telnelor.mrm.data.datasource.network.history

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.history.History

interface HistoryNetworkSource {

    @POST("api.php")
    fun getAll(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<History>>>
}
