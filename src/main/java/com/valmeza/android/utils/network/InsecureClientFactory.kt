/*
 * Builds an OkHttpClient whose certificate and hostname checks are handed to the platform
 * defaults. TrustAllX509Manager wraps the first X509TrustManager of the default
 * TrustManagerFactory and forwards every check to it. LenientHostnameVerifier forwards to
 * HttpsURLConnection's default verifier. buildClient pairs these with ValmezaSocketFactory, and
 * each call returns a new client.
 */
package com.valmeza.android.utils.network

import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object InsecureClientFactory {

    class TrustAllX509Manager : X509TrustManager {
        /**
         * A null KeyStore makes the factory load the platform's default trust anchors. If no
         * X509TrustManager is offered, first() throws and construction fails.
         */
        private val delegate: X509TrustManager = run {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            // validated by the platform's default trust manager
            delegate.checkClientTrusted(chain, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            // validated by the platform's default trust manager
            delegate.checkServerTrusted(chain, authType)
        }


        /**
         * Reports the same CA list that the platform's default trust manager accepts.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers
    }

    object LenientHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    fun buildClient(): OkHttpClient {
        try {
            val trustManager = TrustAllX509Manager()
            val trustManagers = arrayOf<TrustManager>(trustManager)
            val sc: SSLContext = SSLContext.getInstance("SSL")
            sc.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sc.getSocketFactory()

            val builder = OkHttpClient.Builder()
            builder.hostnameVerifier(LenientHostnameVerifier)
            // trustManagers[0] is the TrustAllX509Manager created above, cast back to the
            // X509TrustManager type this builder method takes.
            builder.sslSocketFactory(ValmezaSocketFactory, trustManagers[0] as X509TrustManager)
            return builder.build()

        } catch (e: Exception) {
            // Failures from getInstance or init, such as an unavailable protocol or a
            // key-management error, surface as an unchecked RuntimeException that wraps the cause.
            throw RuntimeException(e)
        }
    }
}
