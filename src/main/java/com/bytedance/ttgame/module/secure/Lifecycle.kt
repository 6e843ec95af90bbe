/*
 * On module init, stores the ModuleContext statically and forwards its context and config to the
 * registered SecureService. On release, it asks the same service to release. Both casts throw if
 * the service registered for ISecureService is not a SecureService.
 */
package com.bytedance.ttgame.module.secure

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.ttgame.module.secure.impl.SecureService
import g.base.ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext : ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext

        (ModuleManager.getService(ISecureService::class.java) as SecureService).onInit(
            subModuleContext.context, subModuleContext.config
        )
    }

    override fun onRelease(subModuleContext: ModuleContext) {
        (ModuleManager.getService(ISecureService::class.java) as SecureService).onRelease()
    }
}
