/*
 * Retrofit calls for notifications on the shared api.php path. One fetches a list of
 * NotificationStore items, and the other sends a JSON body and gets only a Boolean back.
 */
package ru.telnelor.mrm.data.datasource.network.notification

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.notification.NotificationStore

interface NotificationNetworkSource {

    @POST("api.php")
    fun getNotifications(
        @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<NotificationStore>>>

    @POST("api.php")
    fun setNotification(
        @Body request: JsonObject
    ): Deferred<MrmJsonResponse<Boolean>>
}
