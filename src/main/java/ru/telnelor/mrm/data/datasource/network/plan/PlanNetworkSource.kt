/*
 * Retrofit calls for plans, each posting a JsonObject body to api.php. Two return lists parsed by
 * Gson, while sync and deletePlans return only a Boolean inside MrmJsonResponse.
 */
package ru.telnelor.mrm.data.datasource.network.plan

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanEmployee

interface PlanNetworkSource {

    /**
     * The reply carries only a Boolean, so no plan data comes back from this call.
     */
    @POST("api.php")
    fun sync(@Body request: JsonObject): Deferred<MrmJsonResponse<Boolean>>

    @POST("api.php")
    fun getAll(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<Plan>>>

    @POST("api.php")
    fun getEmployeePlans(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<PlanEmployee>>>

    @POST("api.php")
    fun deletePlans(@Body request: JsonObject): Deferred<MrmJsonResponse<Boolean>>
}
