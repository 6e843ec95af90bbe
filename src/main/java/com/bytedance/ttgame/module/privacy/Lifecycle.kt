/*
 * Stores the ModuleContext passed to onInit in a static companion field so other code can read it;
 * the field is null until onInit runs.
 */
package com.bytedance.ttgame.module.privacy

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import g.base.ModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext : ModuleContext? = null
    }

    override fun onInit(subModuleContext: ModuleContext) {
        moduleContext = subModuleContext
    }
}
