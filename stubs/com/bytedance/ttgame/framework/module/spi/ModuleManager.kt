// Stand-in for the SDK host's module registry: it hands out one instance per service, starts each
// module's Lifecycle with a ModuleContext and releases them. The project's own services and
// lifecycles come from its META-INF/services; the host's own services are registered at start.
package com.bytedance.ttgame.framework.module.spi

import android.content.Context
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.network.RetrofitService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.MainInternalService
import com.bytedance.ttgame.module.gameinfo.api.GameInfoService
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.module.loccom.api.LocationCommonService
import g.base.ModuleContext
import org.json.JSONObject
import java.util.ServiceLoader

object ModuleManager {
    private val services = HashMap<Class<*>, Any>()
    private val lifecycles = ArrayList<ModuleLifecycle>()
    private var moduleContext: ModuleContext? = null

    /** Made on first request; a service's constructor may ask for others. */
    @JvmStatic
    @Synchronized
    fun <T> getService(clazz: Class<T>): T? {
        services[clazz]?.let { return clazz.cast(it) }
        return ServiceLoader.load(clazz, clazz.classLoader).firstOrNull()?.also { services[clazz] = it as Any }
    }

    /** The host's own services; tests register fakes of them the same way. */
    @JvmStatic
    @Synchronized
    fun <T : Any> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    /** Starts the SDK anew: the host's services from the context and config, then each module. */
    @JvmStatic
    fun start(context: Context, config: JSONObject) {
        val appContext = context.applicationContext
        synchronized(this) {
            services.clear()
            lifecycles.clear()
        }
        val host = MainInternalService(appContext, config)
        registerService(IMainInternalService::class.java, host)
        registerService(IGameSdkConfigService::class.java, host)
        registerService(IRetrofitService::class.java, RetrofitService())
        registerService(IGameInfoService::class.java, GameInfoService())
        registerService(ILocationCommonService::class.java, LocationCommonService())
        val moduleContext = ModuleContext(appContext, config)
        this.moduleContext = moduleContext
        for (lifecycle in ServiceLoader.load(ModuleLifecycle::class.java, ModuleLifecycle::class.java.classLoader)) {
            lifecycles.add(lifecycle)
            lifecycle.onInit(moduleContext)
        }
    }

    @JvmStatic
    fun release() {
        val moduleContext = moduleContext ?: return
        lifecycles.forEach { it.onRelease(moduleContext) }
    }
}
