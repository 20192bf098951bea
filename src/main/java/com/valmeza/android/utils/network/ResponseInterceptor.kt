/*
 * Base OkHttp interceptor that sends each request on after rebuilding it unchanged and passes the
 * request and response to onResponse; when shouldRetry is false, it also calls handleRequestBody.
 * The response from the chain is always returned.
 */
package com.valmeza.android.utils.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

abstract class ResponseInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        val requestBuilder = original.newBuilder()

        val request = requestBuilder
                .build()
        val response = chain.proceed(request)
        // onResponse runs before shouldRetry is checked, so the retry answer can depend on this
        // response.
        onResponse(request, response)
        if (!shouldRetry()) {
            // Pass on the tag of a copy of the request tagged with 111
            val request1 = request.newBuilder().tag(111).build()
            val bodyResponse = request1
            handleRequestBody(bodyResponse.tag())
            return response
        }

        return response

    }

    abstract fun handleRequestBody(body: Any?)

    abstract fun onResponse(request: Request, response: Response)

    abstract fun shouldRetry(): Boolean
}
