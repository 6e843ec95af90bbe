// Stand-in for the SDK host's network service: a client per base URL that makes the annotated
// request interfaces callable.
package com.bytedance.ttgame.framework.module.network

interface IRetrofitService {
    fun createNewRetrofit(baseUrl: String): IRetrofit
}

interface IRetrofit {
    fun <T> create(service: Class<T>): T
}
