/*
 * Keeps the module context passed to onInit in a static companion field, so other code in the
 * module can read it.
 */
package com.bytedance.ttgame.module.notice

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import g.base.ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField var moduleContext: ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
    }

}
