/*
 * Wraps an SSLSocketFactory taken from an SSLContext that is set up with a ValmezaTrustManager, so
 * server certificates are judged by that trust manager rather than the platform default. Every
 * createSocket overload calls the wrapped factory and then passes the result through
 * enableTLSOnSocket, so all SSL sockets it returns have the same protocol list. Being a Kotlin
 * object, it is created once, on first use, and shared by every OkHttpClient that refers to it.
 */
package com.valmeza.android.account.managers.network

import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

object ValmezaSocketFactory : SSLSocketFactory()
{

    private var internalSSLSocketFactory: SSLSocketFactory

    init {
        val trustManager = arrayOf<TrustManager>(ValmezaTrustManager())
        // "SSL" only selects the protocol family here. The versions actually offered are set on
        // each socket in enableTLSOnSocket.
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManager, SecureRandom())
        internalSSLSocketFactory = sslContext.socketFactory
    }

    // Restricts SSL sockets to TLS 1.1 and newer
    private fun enableTLSOnSocket(socket: Socket?): Socket? {
        if (socket != null && socket is SSLSocket) {
            // Naming a protocol the platform does not support throws IllegalArgumentException, as
            // with TLSv1.3 on older Android versions. Sockets that are not SSLSocket pass through
            // unchanged.
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2", "TLSv1.3")
        }
        return socket
    }

    override fun createSocket(): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket())
    }

    override fun createSocket(host: String, port: Int): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))
    }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress, port: Int): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort))
    }

    override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket? {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(socket, host, port, autoClose))
    }

    /**
     * Cipher suites are not narrowed. The wrapped factory's lists are reported as they are.
     */
    override fun getDefaultCipherSuites(): Array<String> {
        return internalSSLSocketFactory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return internalSSLSocketFactory.supportedCipherSuites
    }
}
