// Replacement of the network library behind the host's IRetrofitService: one engine that turns a
// module's annotated request interface into OkHttp requests, sends them off the caller's thread and
// reads the replies with Gson. The system property ttnet.base_url, when set, takes every request in
// place of the named scheme, host and port; the named host stays in the Host header.
package com.bytedance.ttgame.framework.module.network

import com.google.gson.Gson
import g.wrapper.baselib.ttnet.Body
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Callback
import g.wrapper.baselib.ttnet.GET
import g.wrapper.baselib.ttnet.Headers
import g.wrapper.baselib.ttnet.POST
import g.wrapper.baselib.ttnet.Path
import g.wrapper.baselib.ttnet.Query
import g.wrapper.baselib.ttnet.Response
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type

class RetrofitService : IRetrofitService {

    override fun createNewRetrofit(baseUrl: String): IRetrofit = object : IRetrofit {
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(service: Class<T>): T =
            Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
                val replyType = (method.genericReturnType as ParameterizedType).actualTypeArguments[0]
                EngineCall<Any>(buildRequest(baseUrl, method, args ?: arrayOf()), replyType)
            } as T
    }

    /** Each call is sent once, on OkHttp's threads. */
    private class EngineCall<T>(private val request: Request, private val replyType: Type) : Call<T> {
        override fun enqueue(callback: Callback<T>) {
            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) = callback.onFailure(this@EngineCall, e)

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    val reply = try {
                        response.use {
                            val body: T? = if (it.isSuccessful) gson.fromJson(it.body!!.string(), replyType) else null
                            Response<T>(it.code, it.message, body)
                        }
                    } catch (e: Exception) {
                        return callback.onFailure(this@EngineCall, e)
                    }
                    callback.onResponse(this@EngineCall, reply)
                }
            })
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "ttnet.base_url"

        @JvmField
        val client = OkHttpClient()
        private val gson = Gson()

        private fun buildRequest(baseUrl: String, method: Method, args: Array<Any?>): Request {
            val get = method.getAnnotation(GET::class.java)
            var path = get?.value ?: method.getAnnotation(POST::class.java).value
            val query = ArrayList<Pair<String, String>>()
            var body: RequestBody? = null
            method.parameterAnnotations.forEachIndexed { i, annotations ->
                for (annotation in annotations) when (annotation) {
                    is Path -> path = path.replace("{${annotation.value}}", args[i].toString())
                    is Query -> args[i]?.let { query.add(annotation.value to it.toString()) }
                    is Body -> body = gson.toJson(args[i]).toRequestBody("application/json".toMediaType())
                }
            }
            val named = (baseUrl.trimEnd('/') + path).toHttpUrl()
            val url = named.newBuilder()
            query.forEach { url.addQueryParameter(it.first, it.second) }
            val builder = Request.Builder()
            System.getProperty(BASE_URL_PROPERTY)?.toHttpUrl()?.let {
                url.scheme(it.scheme).host(it.host).port(it.port)
                builder.header("Host", named.host)
            }
            method.getAnnotation(Headers::class.java)?.value?.forEach {
                builder.addHeader(it.substringBefore(':').trim(), it.substringAfter(':').trim())
            }
            return builder.url(url.build()).method(if (get != null) "GET" else "POST", body).build()
        }
    }
}
