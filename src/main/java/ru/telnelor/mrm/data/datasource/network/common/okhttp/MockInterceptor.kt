/*
 * Serves canned responses from app assets instead of calling the server. The request body is read
 * as JSON, and its method field picks the asset mock_server_<method>.json, whose text is returned
 * as a 200 response. With randomError on, Random.nextInt(0, 10) == 0 holds for one value in ten,
 * so about one call in ten loads the error asset instead. Any failure along the way falls back to
 * the real network call.
 */
package ru.telnelor.mrm.data.datasource.network.common.okhttp

import android.content.Context
import java.io.IOException
import kotlin.random.Random
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject

class MockInterceptor (
    val context: Context,
    private val randomError: Boolean
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val jsonObject = JSONObject(bodyToString(chain.request().body()))
            val method = if (randomError && Random.nextInt(0, 10) == 0) "error" else jsonObject.get("method")
            val json = context.assets.open("mock_server_${method}.json").bufferedReader().use { it.readText() }

            Response.Builder()
                .code(200)
                .message(json)
                .request(chain.request())
                .protocol(Protocol.HTTP_2)
                .body(ResponseBody.create(MediaType.parse("json"), json.toByteArray()))
                .addHeader("content-type", "json")
                .build()
        } catch (e: Exception) {
            // Reached, for example, when the body is null (read as empty text, which is not valid
            // JSON), when the body has no method key, or when no matching asset exists.
            chain.proceed(chain.request())
        }
    }

    @Throws(IOException::class)
    private fun bodyToString(request: RequestBody?): String {
        if (request == null) return ""

        val buffer = Buffer()
        request.writeTo(buffer)
        return buffer.readUtf8()
    }

    companion object {
        const val TAG = "MockInterceptor"
    }
}
