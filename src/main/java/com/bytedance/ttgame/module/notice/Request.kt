package com.bytedance.ttgame.module.notice

import g.wrapper.baselib.ttnet.Body
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Headers
import g.wrapper.baselib.ttnet.POST

interface Request {
    /**
     * Every entry of the map goes in the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/gsdk/notice/fetch")
    fun fetchNotices(@Body params: Map<String, String>): Call<FetchNoticesResponse>
}
