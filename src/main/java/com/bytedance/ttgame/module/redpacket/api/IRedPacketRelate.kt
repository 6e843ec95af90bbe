package com.bytedance.ttgame.module.redpacket.api

import com.bytedance.ttgame.module.redpacket.pojo.RedPackageResponse
import g.wrapper.baselib.ttnet.Body
import g.wrapper.baselib.ttnet.Headers
import g.wrapper.baselib.ttnet.NetCall
import g.wrapper.baselib.ttnet.POST
import g.wrapper.baselib.ttnet.Query

interface IRedPacketRelate {
    /**
     * Binds the player to the inviter of the code in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/gsdk/invite/relation")
    fun buildRelation(@Query("auto") auto: Boolean, @Body params: HashMap<String, Any>): NetCall<RedPackageResponse>
}
