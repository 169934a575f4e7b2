package ru.telnelor.mrm.toolkit.android.okhttp

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier

@Suppress("EXPERIMENTAL_API_USAGE", "SpellCheckingInspection")
/**
 * Создание HttpClient, который проверяет сертификат сервера доверенными сертификатами системы,
 * а имя хоста — так же, как OkHttp по умолчанию
 */
fun OkHttpClient.Builder.makeUnsafeOkHttpClient(): OkHttpClient.Builder {
    try {
        val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers

        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManager, SecureRandom())

        sslSocketFactory(sslContext.socketFactory, trustManager[0] as X509TrustManager)
        hostnameVerifier(OkHostnameVerifier.INSTANCE)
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
