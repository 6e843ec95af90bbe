// Stand-in for the SDK host's module lifecycle: the host calls onInit when it starts and onRelease
// when it releases the modules.
package com.bytedance.ttgame.framework.module.spi

import g.base.ModuleContext

interface ModuleLifecycle {
    fun onInit(subModuleContext: ModuleContext)

    fun onRelease(subModuleContext: ModuleContext) {}
}
