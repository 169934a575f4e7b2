/*
 * Rewrites each successful response so that an error nested inside result moves to the top level,
 * where MrmJsonResponse expects it. Unsuccessful responses pass through unchanged. Otherwise the
 * body is read in full into a JSONObject, adjusted, and served as a fresh body, so the Gson
 * converter sees only the rewritten text.
 */
package ru.telnelor.mrm.data.datasource.network.common.okhttp

import org.json.JSONObject
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.toolkit.android.okhttp.jsonMediaType

class JsonApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Error statuses keep their original body, which is never parsed as JSON here.
        if (!response.isSuccessful) return response

        val responseBody = response.body()
        val jsonObject = JSONObject(responseBody?.string())
        responseBody?.close()

        val resultObject = jsonObject.optJSONObject(MrmJsonResponse.RESULT)
        val nestedError = resultObject?.optJSONObject(MrmJsonResponse.ERROR)

        // Ошибка, вложенная в result, переносится на верхний уровень ответа
        if (nestedError != null) {
            // JSONObject.put with null removes the key, so {"result":{"error":{...}}} becomes
            // {"error":{...}} and result ends up null after conversion.
            jsonObject.put(MrmJsonResponse.RESULT, null)
            jsonObject.put(MrmJsonResponse.ERROR, nestedError)
        }

        // Тело исходного ответа уже прочитано, поэтому ответ всегда собирается заново
        return response.newBuilder()
            .body(
                ResponseBody.create(
                    jsonMediaType,
                    jsonObject.toString()
                )
            )
            .build()
    }
}
