/*
 * Builds OkHttp and Retrofit clients and sends multipart and raw-body POST requests through them.
 * Every request goes through buildHttpClient, which makes a fresh client each time but shares one
 * response cache and reads its pool settings from the two mutable fields. SessionInterceptCallback
 * updates those fields from Keep-Alive headers, so later clients pick them up. Sends either return
 * a Response when no callback is given, or enqueue the call and report through the Retrofit
 * Callback. Errors are logged, passed to any callback as an IOException, and give null.
 */
package com.valmeza.android.utils.network

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.logging.Logger
import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import com.valmeza.android.account.managers.network.ValmezaTrustManager
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.network.networkmanagers.NetworkStatusChecker
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object NetworkClient {

    /**
     * Zero means unset. It counts only when both it and keepAliveDuration are positive.
     */
    private var maxIdleConnections = 0
    /**
     * Measured in seconds. At zero or below, buildHttpClient ignores both fields and uses a pool
     * of 5 idle connections kept for 15 seconds.
     */
    private var keepAliveDuration = (-1).toLong()

    fun setMaxIdleConnections(maxIdleConnections: Int) {
        this.maxIdleConnections = maxIdleConnections
    }

    /**
     * Both setters affect only clients built afterwards, because buildHttpClient reads the fields
     * when it builds a pool.
     */
    fun setKeepAliveDuration(keepAliveDuration: Long) {
        this.keepAliveDuration = keepAliveDuration
    }


    /**
     * Carries one multipart request onto a worker thread. run sends it and turns any exception
     * into cb.onFailure with a null Call.
     */
    class AsyncRequestTask(context: Context, path: String, urlId: Int, file: HashMap<String, File>?,
           data: HashMap<String, String>, cb: Callback<String>, networkAdapterHelper: NetworkAdapter?) : Runnable {

        internal val context = context
        internal val path = path
        internal val urlId = urlId
        internal val map = file
        internal val params = data
        internal val cb = cb
        internal val networkAdapterHelper = networkAdapterHelper

        override fun run() {
            try {
                // Looper.prepare throws if the thread already has a Looper. sendMultipartAsync
                // starts a fresh thread on each call, and the catch would report such a failure
                // through cb.
                Looper.prepare()
                multipartPost(context, path, urlId, map, params, cb, networkAdapterHelper)
            } catch (e: Exception) {
                Logger.logError("Multipart Error - ", e.toString())
                cb.onFailure(null, IOException(e.message))
            }
        }
    }


    /** The one response cache every client shares. */
    private var cache: Cache? = null

    private fun resolveCacheDir(context: Context): File {
        return context.cacheDir
    }

    /**
     * Empty or null inputs fall back to multipart/form-data and an empty body, so the two
     * assertions never fail.
     */
    private fun buildRequestBody(type: String?, postData: String?): RequestBody {
        val mimeType: String? = if (!TextUtils.isEmpty(type)) type else MultipartBody.FORM.toString()
        val body: String? = if (!TextUtils.isEmpty(postData)) postData else ""
        return RequestBody.create(MediaType.parse(mimeType!!), body!!)
    }

    private fun buildFilePart(name: String, fileName: String, file: File): MultipartBody.Part {
        // The extension is everything after the last dot, lowercased: "scan.final.PDF" gives
        // "pdf". An unknown extension makes the MIME lookup throw, which executeMultipart
        // catches and reports.
        val extension = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase(Locale.getDefault())
        // With no dot, lastIndexOf gives -1 and the whole lowercased name is looked up: "README"
        // becomes "readme".
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)!!
        return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(MediaType.parse(mimeType), file))
    }

    /**
     * Each file becomes a part named by its map key and carrying the file's own name. Each text
     * param becomes a body under its key, typed contentType. Without a callback the call runs here
     * and its Response is returned. With a callback the call is enqueued and null returns at once.
     * Any failure, including a null adapter or an unknown file extension, is logged, passed to cb
     * if present, and yields null.
     */
    private fun executeMultipart(context: Context, path: String, urlId: Int, map: HashMap<String, File>?,
                                 params: HashMap<String, String>, cb: Callback<String>?,
                                 contentType: String, networkAdapterHelper: NetworkAdapter?): Response<String>? {
        try {
            val parts = ArrayList<MultipartBody.Part>()
            val requestMap = HashMap<String, RequestBody>()

            if (map != null) {
                for (item in map.keys) {
                    // A key mapped to a null File throws here, and the catch below abandons the
                    // whole request.
                    val filename = map?.get(item)?.name!!
                    parts.add(buildFilePart(item, filename, map[item]!!))
                }
            }

            for (item in params.keys) {
                requestMap[(item)] = buildRequestBody(contentType, params[item])
            }

            // The base URL comes from urlId through UrlUtils, not from the caller.
            val url = UrlUtils(context).getUrl(urlId)
            val apiCall: Call<String> = createService(context, UploadApi::class.java, url, networkAdapterHelper!!).uploadMultipart(path, requestMap, parts)
            if (cb == null) {
                // execute blocks this thread until the server answers or the 180-second timeout
                // set in buildHttpClient fires.
                return apiCall.execute()
            } else {
                apiCall.enqueue(cb)
                return null
            }
        } catch (e: Exception) {
            Logger.logError("Multipart Error - ", e.toString())
            cb?.onFailure(null, IOException(e.message))
        }
        return null
    }


    private fun multipartPost(context: Context, path: String, urlId: Int, map: HashMap<String, File>?,
              params: HashMap<String, String>, cb: Callback<String>?, networkAdapterHelper: NetworkAdapter?): Response<String>? {
        // The empty content type makes buildRequestBody send every text field as
        // multipart/form-data.
        return executeMultipart(context, path, urlId, map, params, cb, "", networkAdapterHelper)
    }


    /**
     * Sends parameter as the entire body, typed contentType, to path on baseUrl. It splits between
     * callback and return value, and handles errors, the same way executeMultipart does.
     */
    fun postRawBody(context: Context, path: String, baseUrl: String?, parameter: String,
                    contentType: String, retrofitCallback: Callback<String>?,
                    networkAdapterHelper: NetworkAdapter?): Response<String>? {
        // This line sits outside the try, so anything it throws reaches the caller instead of
        // retrofitCallback.
        val requestBody = RequestBody.create(MediaType.parse(contentType), parameter)
        try {
            val service = createService(context, UploadApi::class.java, baseUrl!!, networkAdapterHelper!!)
            val apiCall: Call<String> = service.postRequestService(path, requestBody)
            if (retrofitCallback == null) {
                return apiCall.execute()
            } else {
                apiCall.enqueue(retrofitCallback)
                return null
            }
        } catch (e: Exception) {
            Logger.logError("Multipart Error - ", e.toString())
            retrofitCallback?.onFailure(null, IOException(e.message))
        }
        return null
    }


    /**
     * Returns at once. Each call starts its own unpooled thread, and the outcome arrives only
     * through cb.
     */
    fun sendMultipartAsync(context: Context, path: String, urlId: Int, file: HashMap<String, File>?,
               params: HashMap<String, String>, cb: Callback<String>, networkAdapterHelper: NetworkAdapter) {

        val task: Runnable = AsyncRequestTask(context, path, urlId, file, params, cb, networkAdapterHelper)

        val taskThread = Thread(task)
        taskThread.start()

    }

    /**
     * Blocks until the response arrives. With no callback, any failure only gets logged and yields
     * null.
     */
    fun sendMultipartSync(context: Context, path: String, urlId: Int, file: HashMap<String, File>?,
              params: HashMap<String, String>, networkAdapterHelper: NetworkAdapter?) : Response<String>? {
        return multipartPost(context, path, urlId, file, params, null, networkAdapterHelper)
    }


    /**
     * A new OkHttp client and Retrofit instance are built on every call, so cookie, pool, proxy
     * and Keep-Alive settings are read fresh each time. The adapter's gsonConverter is the only
     * converter added.
     */
    fun <S> createService(context: Context, serviceClass: Class<S>, baseUrl: String, networkAdapterHelper: NetworkAdapter): S {
        val httpClient = buildHttpClient(context, networkAdapterHelper)
        val converterFactory = networkAdapterHelper.gsonConverter

        val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(converterFactory)
        return builder.build().create(serviceClass)
    }

    fun buildHttpClient(context: Context, httpInterceptor: NetworkAdapter?): OkHttpClient {
        val builder = OkHttpClient().newBuilder()

        // The cookie store becomes the CookieJar only when it is non-null. Otherwise OkHttp's
        // default of keeping no cookies stays.
        if (RSPCookieStore.getInstance(context).cookieStore != null) {
            val cookies = RSPCookieStore.getInstance(context).cookieStore
            builder.cookieJar(cookies as CookieJar)
        }


        // Example: after a Keep-Alive of "timeout=30, max=10", the pool keeps 10 idle connections
        // for 30 seconds. If max was never set, it keeps 5 for 30 seconds.
        if (keepAliveDuration > 0) {
            var connectionPool = ConnectionPool(5, keepAliveDuration, TimeUnit.SECONDS)
            if (maxIdleConnections > 0) {
                connectionPool = ConnectionPool(maxIdleConnections, keepAliveDuration, TimeUnit.SECONDS)
            }
            builder.connectionPool(connectionPool)
        }else{
            builder.connectionPool(ConnectionPool(5, 15L, TimeUnit.SECONDS))
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache, one cache for every client, since
        // two caches must not share a directory.
        builder.cache(cache ?: Cache(resolveCacheDir(context), (10 * 1024 * 1024).toLong()).also { cache = it })

        builder.connectTimeout(180, TimeUnit.SECONDS)
        builder.readTimeout(180, TimeUnit.SECONDS)
        builder.writeTimeout(180, TimeUnit.SECONDS)

        try {
            // Application interceptors run in the order they are added: this one first, then
            // logging, then the adapter's requestInterceptor.
            builder.addInterceptor(SessionInterceptCallback(context))
        } catch (e: Exception) {
            // the client is built without the session interceptor
        }

        val logging = HttpLoggingInterceptor()
        // Level NONE keeps the logging interceptor in the chain but has it log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        builder.addInterceptor(logging)

        if (httpInterceptor != null) {
            // request
            builder.addInterceptor(httpInterceptor.requestInterceptor)
        }

        builder.sslSocketFactory(ValmezaSocketFactory, ValmezaTrustManager())
        // A proxy is set only when it is enabled and both host and port are non-empty. A
        // non-numeric port throws NumberFormatException, which the request methods' catch blocks
        // log and report.
        val proxyEnabled: Boolean = UrlUtils(context).getProxyEnabled()
        if (proxyEnabled) {
            val proxyUrl: String? = UrlUtils(context).getProxyUrl()
            val proxyPort: String? = UrlUtils(context).getProxyPort()
            if (!TextUtils.isEmpty(proxyUrl) && !TextUtils.isEmpty(proxyPort)) {
                builder.proxy(
                        Proxy(
                                Proxy.Type.HTTP,
                                InetSocketAddress(proxyUrl, proxyPort!!.toInt())
                        )
                )
            }
        }
        return builder.build()
    }

    /**
     * Reads pool settings from Keep-Alive response headers and broadcasts a logout on a 401 when
     * session checking is on. It answers shouldRetry from current connectivity.
     */
    class SessionInterceptCallback(private val context: Context) : ResponseInterceptor() {


        override fun handleRequestBody(requestBody: Any?) {
            OkHttpClient().dispatcher().cancelAll()
        }

        override fun onResponse(request: Request, response: okhttp3.Response) {
            // Only positions count, not keys. "timeout=5, max=100" sets 5 seconds and 100
            // connections, while "max=100, timeout=5" sets 100 seconds and 5 connections. An entry
            // without "=", or with a non-numeric value, throws.
            val keepAliveStr: String? = response.headers().get("Keep-Alive")
            if (!TextUtils.isEmpty(keepAliveStr)) {
                val keepAliveStrArray: List<String> = keepAliveStr!!.split(",")
                if (!TextUtils.isEmpty(keepAliveStrArray[0])) {
                    val timeOutValue: List<String> = keepAliveStrArray[0].split("=")
                    setKeepAliveDuration(timeOutValue[1].toLong())
                }
                if (keepAliveStrArray.size > 1 && !TextUtils.isEmpty(keepAliveStrArray[1])) {
                    val timeOutValue: List<String> = keepAliveStrArray[1].split("=")
                    setMaxIdleConnections(timeOutValue[1].toInt())
                }
            }

            val url = request.url()
            url?.let {
                val apiUrl = url.url().path
                // A 401 on a path containing service/users/logoutUser never triggers the logout
                // broadcast.
                if (apiUrl != null && !apiUrl.contains("service/users/logoutUser")) {
                    if (response.code()==401) {
                        // The broadcast also needs the app-level preference P10002 to be true.
                        val isSessionCheckOn: Boolean = AppLevelPreferencesManager.getInstance().getBoolean("P10002")
                        if (isSessionCheckOn) {
                            context.sendBroadcast(Intent(context, UtilsLogoutReceiver::class.java).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).setAction("IS_LOGOUT"))
                        }
                    }
                }

            }

        }

        override fun shouldRetry(): Boolean {
            // A new NetworkStatusChecker is asked on each call, so the answer reflects
            // connectivity at that moment.
            return NetworkStatusChecker().isNetworkAvailable(context)
        }

    }
}
