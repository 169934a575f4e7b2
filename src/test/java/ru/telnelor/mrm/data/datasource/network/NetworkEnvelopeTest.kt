/*
 * Starts an HTTP server on a free loopback port, points the mrm.server.url system property at it,
 * and drives the app's OkHttp, Retrofit and repository chain for the config request. The server
 * records the path and JSON body of each request and answers with whatever text reply holds, so
 * each test sets reply before making its call. One test checks the envelope fields the client
 * wraps around the method; the other two check that an error at the top level or inside result
 * surfaces as MrmApiError.
 */
package ru.telnelor.mrm.data.datasource.network

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.datasource.network.common.okhttp.OkHttpBuilder
import ru.telnelor.mrm.data.datasource.network.common.retrofit.RetrofitBuilder
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.config.ConfigNetworkSource
import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferencesImpl
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.config.ConfigRepositoryImpl
import ru.telnelor.mrm.data.repositories.settings.SettingsRepositoryImpl

/** The app's OkHttp/Retrofit stack (as networkModule builds it) against a tiny local server. */
@RunWith(RobolectricTestRunner::class)
class NetworkEnvelopeTest {
    private lateinit var server: HttpServer
    /**
     * Filled on the server's handler thread, which is why the handler appends to it inside a
     * synchronized block.
     */
    private val requests = mutableListOf<Pair<String, JsonObject>>()
    private var reply = ""

    private val user = User().apply { token = "tok1"; domainLogin = "ivanov"; device = "dev1" }

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port; the port actually used is read back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.bufferedReader().readText()
            synchronized(requests) { requests += ex.requestURI.path to Gson().fromJson(body, JsonObject::class.java) }
            val bytes = reply.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set before any test builds a repository, so the URL points at this server when the
        // client is created.
        System.setProperty("mrm.server.url", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so that the address of this stopped server does not stay in the JVM's properties
        // for other tests.
        System.clearProperty("mrm.server.url")
    }

    /**
     * Builds a new client stack on each call from the same pieces the app wires, with settings
     * backed by the app's preferences.
     */
    private fun repository(): ConfigRepositoryImpl {
        val context = RuntimeEnvironment.getApplication()
        val settings = SettingsRepositoryImpl(AppPreferencesImpl(context))
        val client = OkHttpBuilder(context, OkHttpClient.Builder(), settings).build()
        val source = RetrofitBuilder.build(client, settings).create(ConfigNetworkSource::class.java)
        return ConfigRepositoryImpl(source, settings)
    }

    @Test
    fun requestGoesOutInEnvelope() {
        reply = """{"result":{"showAnswerDirector":true,"timeresendanswer":3,"locationMinutesInterval":5}}"""
        // In seconds, the same unit as the envelope's time field; the check below allows up to 60
        // seconds of delay.
        val before = System.currentTimeMillis() / 1000
        val config = runBlocking { repository().get(user).executeRequest() }
        // timeresendanswer 3 in the reply arrives as daysResendAnswer 3.
        assertEquals(3, config.daysResendAnswer)

        // single() also proves that the call sent exactly one request.
        val (path, json) = requests.single()
        assertEquals("/app2/api.php", path)
        assertEquals("get_config", json["method"].asString)
        // get_config takes no parameters, so params is sent as an empty object rather than left
        // out.
        assertEquals(JsonObject(), json["params"])
        assertEquals("tok1", json["sessionid"].asString)
        assertEquals("ivanov", json["userlogin"].asString)
        assertTrue(json["time"].asLong in before..before + 60)
        assertTrue(json["ver"].asString.isNotEmpty())
        assertEquals("dev1", json["device"].asString)
    }

    @Test
    fun topLevelErrorBecomesMrmApiError() {
        reply = """{"error":{"message":"Session expired","code":"125","name":"Auth"}}"""
        assertEquals("125", callAndCatch().code)
    }

    @Test
    fun errorInsideResultBecomesMrmApiError() {
        reply = """{"result":{"error":{"message":"No user","code":"104","name":"Db"}}}"""
        val error = callAndCatch()
        assertEquals("104", error.code)
        // The message joins the error's name and its message with a space: Db and No user give Db
        // No user.
        assertEquals("Db No user", error.message)
    }

    /**
     * Runs the request through the top-level executeRequest and returns the MrmApiError it throws;
     * fail() throws if nothing was thrown, so the last line only gives the function an ending
     * without a return value.
     */
    private fun callAndCatch(): MrmApiError {
        try {
            runBlocking { executeRequest(repository().get(user)) }
        } catch (e: MrmApiError) {
            return e
        }
        fail("MrmApiError expected")
        throw AssertionError()
    }
}
