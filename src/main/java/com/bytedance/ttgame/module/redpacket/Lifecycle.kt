/*
 * On module init, stores the ModuleContext statically and hands its Android context to the
 * registered red-packet service, which then starts watching when the app comes to the foreground.
 */
package com.bytedance.ttgame.module.redpacket

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService
import g.base.ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext : ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
        // The cast throws if the service registered for IRedPacketService is not a
        // RedPacketService.
        val api = ModuleManager.getService(IRedPacketService::class.java) as RedPacketService
        api.init(subModuleContext.context)
    }
}
