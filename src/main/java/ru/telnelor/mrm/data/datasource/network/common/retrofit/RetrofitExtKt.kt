/*
 * Helpers around the server API: getJsonRequest builds the request envelope, and executeRequest
 * awaits the matching Deferred response and turns a server error into an exception.
 */
@file:JvmName("RetrofitExtKt")

package ru.telnelor.mrm.data.datasource.network.common.retrofit

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonRequest
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

suspend fun <T> Deferred<MrmJsonResponse<T>>.executeRequest(): T = try {
    val responseData = await()

    // A non-null error takes precedence over result; the exception message joins name and message
    // with a space.
    responseData.error?.let { error ->
        throw MrmApiError(
            code = error.code.orEmpty(),
            message = "${error.name.toStringOrEmpty()} ${error.message.toStringOrEmpty()}"
        )
    }

    responseData.result
} catch (e: CancellationException) {
    cancel()
    throw e
}

/**
 * The same call in the plain function form the interactors use.
 */
@JvmName("executeRequestOf")
suspend fun <T> executeRequest(request: Deferred<MrmJsonResponse<T>>): T = request.executeRequest()

/**
 * The default params is a bare Any, which Gson writes as an empty object {}. The time value is
 * taken from the current clock each time an envelope is built.
 */
fun getJsonRequest(
    method: String,
    params: Any = Any(),
    user: User
): JsonObject {
    val requestParams = mapOf(
        MrmJsonRequest.METHOD to method,
        MrmJsonRequest.PARAMS to params,
        MrmJsonRequest.TOKEN to user.token,
        MrmJsonRequest.LOGIN to user.domainLogin,
        MrmJsonRequest.TIME to getTimeInSeconds(Date()),
        MrmJsonRequest.VERSION to MrmJsonRequest.VERSION_VALUE,
        MrmJsonRequest.DEVICE to user.device
    )

    // Gson turns the map into a JSON object keyed by the MrmJsonRequest names.
    return Gson().toJsonTree(requestParams).asJsonObject
}
