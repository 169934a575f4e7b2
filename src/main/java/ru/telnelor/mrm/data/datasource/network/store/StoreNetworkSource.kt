/*
 * Retrofit calls for stores on the shared api.php path. They cover a store list, a Boolean-result
 * call for setting plans, and the completed checklist history, which returns ProblemStoresResponse
 * with stores and order-role relations together.
 */
package ru.telnelor.mrm.data.datasource.network.store

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.store.Store

interface StoreNetworkSource {

    @POST("api.php")
    fun getAll(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<Store>>>

    @POST("api.php")
    fun setPlans(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<Boolean>>

    @POST("api.php")
    fun getAllCompletedChecklistHistory(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ProblemStoresResponse>>
}
