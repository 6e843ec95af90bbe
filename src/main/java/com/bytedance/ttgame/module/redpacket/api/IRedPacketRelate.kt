package com.bytedance.ttgame.module.redpacket.api

import com.bytedance.ttgame.module.redpacket.pojo.RedPackageResponse
import g.wrapper.baselib.ttnet.NetCall
import g.wrapper.baselib.ttnet.ec
import g.wrapper.baselib.ttnet.eo
import g.wrapper.baselib.ttnet.eu
import g.wrapper.baselib.ttnet.fa

interface IRedPacketRelate {
    /**
     * Binds the player to the inviter of the code in the body.
     */
    @eo(a = arrayOf("Content-Type: application/json"))
    @eu(a = "/gsdk/invite/relation")
    fun buildRelation(@fa(a = "auto") auto: Boolean, @ec params: HashMap<String, Any>): NetCall<RedPackageResponse>
}
