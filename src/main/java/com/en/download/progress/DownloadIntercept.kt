/*
 * OkHttp interceptor that passes each request on unchanged and then replaces the response body
 * with a DownloadResponseBody, so reading the download reports progress offset by rangeStart.
 */
package com.en.download.progress

import okhttp3.Interceptor
import okhttp3.Response

class DownloadIntercept internal constructor(private val rangeStart:Long,private val url:String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        //重新构建ResponseBody
        val responseBody = DownloadResponseBody(originalResponse, rangeStart, url)
        return originalResponse.newBuilder().body(responseBody).build()
    }
}
