/*
 * Declares the login call: a JSON body is posted to api.php and the reply is parsed as UserInfo
 * inside MrmJsonResponse, returned as a Deferred.
 */
package ru.telnelor.mrm.data.datasource.network.auth

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.user.UserInfo

interface AuthNetworkSource {
    @POST("api.php")
    fun login(
        @Body request: JsonObject
    ): Deferred<MrmJsonResponse<UserInfo>>
}
