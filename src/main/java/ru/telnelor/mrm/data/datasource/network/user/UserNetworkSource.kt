/*
 * Retrofit calls for user data. Sending locations gets back only a Boolean, and the warehouse name
 * comes back as a plain String inside MrmJsonResponse.
 */
package ru.telnelor.mrm.data.datasource.network.user

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse

interface UserNetworkSource {

    @POST("api.php")
    fun sendLocations(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<Boolean>>

    @POST("api.php")
    fun getWarehouseName(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<String>>

}
