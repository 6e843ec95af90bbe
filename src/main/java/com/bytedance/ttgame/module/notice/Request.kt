package com.bytedance.ttgame.module.notice

import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.ec
import g.wrapper.baselib.ttnet.eo
import g.wrapper.baselib.ttnet.eu

interface Request {
    /**
     * Every entry of the map goes in the JSON body.
     */
    @eo(a = arrayOf("Content-Type: application/json"))
    @eu(a = "/gsdk/notice/fetch")
    fun fetchNotices(@ec params: Map<String, String>): Call<FetchNoticesResponse>
}
