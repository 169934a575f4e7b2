package ru.telnelor.mrm.toolkit.android.okhttp

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType
import okhttp3.OkHttpClient

@Suppress("EXPERIMENTAL_API_USAGE", "SpellCheckingInspection")
/**
 * Создание небезопасного HttpClient
 */
fun OkHttpClient.Builder.makeUnsafeOkHttpClient(): OkHttpClient.Builder {
    try {
        val trustManager = arrayOf<TrustManager>(@SuppressLint("CustomX509TrustManager")
        object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        })

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManager, SecureRandom())

        sslSocketFactory(sslContext.socketFactory, trustManager[0] as X509TrustManager)
        hostnameVerifier { _, _ -> true }
        return this
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

/**
 * Тип медиа данных для JSON.
 */
val jsonMediaType
    get() = MediaType.parse("application/json; charset=utf-8")
