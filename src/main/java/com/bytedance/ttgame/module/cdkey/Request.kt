/*
 * Declares the two HTTP endpoints the service calls. The host comes from the client that creates
 * the proxy, so these paths are relative to the CD-key or gift host.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult
import g.wrapper.baselib.ttnet.Body
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.GET
import g.wrapper.baselib.ttnet.Headers
import g.wrapper.baselib.ttnet.POST
import g.wrapper.baselib.ttnet.Path
import g.wrapper.baselib.ttnet.Query

interface Request {
    /**
     * The gift call posts GiftExchangeRequest as a JSON body, while the CD-key call sends every
     * field as query parameters on a GET.
     */
    @Headers("Content-Type: application/json")
    @POST("/act/{appid}/process/exec")
    fun gmGiftExchange(
        @Path("appid") appid: String?,
        @Body param: GiftExchangeRequest
    ): Call<GMGiftExchangeResult>

    @GET("/game/cdkey/api/use/{app_id}")
    fun cdkeyExchange(
        @Path("app_id") appId: String?,
        @Query("aid") aid: String?,
        @Query("cdkey") cdkey: String?,
        @Query("access_token") accessToken: String?,
        @Query("role_id") roleId: String?,
        @Query("server_id") serverId: String?
    ): Call<CDkeyExchangeResult>

}
