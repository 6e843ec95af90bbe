package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.ec
import g.wrapper.baselib.ttnet.ei
import g.wrapper.baselib.ttnet.eo
import g.wrapper.baselib.ttnet.eu
import g.wrapper.baselib.ttnet.ey
import g.wrapper.baselib.ttnet.fa

interface Request {
    /**
     * The request object is sent as a JSON body to a path built from the app id.
     */
    @eo(a = arrayOf("Content-Type: application/json"))
    @eu(a = "/act/{appid}/process/exec")
    fun gmGiftExchange(
        @ey(a = "appid") appid: String?,
        @ec param: GiftExchangeRequest
    ): Call<GMGiftExchangeResult>

    /**
     * The CD-key call sends its fields as query parameters, so the values are visible in the URL.
     */
    @ei(a = "/game/cdkey/api/use/{app_id}")
    fun cdkeyExchange(
        @ey(a = "app_id") appID: String?,
        @fa(a = "aid") aID: String?,
        @fa(a = "cdkey") cddkey: String?,
        @fa(a = "access_token") accessToken: String?,
        @fa(a = "role_id") roleId: String?,
        @fa(a = "server_id") serverId: String?
    ): Call<CDkeyExchangeResult>

}
