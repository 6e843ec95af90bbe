// Stand-in for the SDK host's main and game config services. Sign-in is a host service and is not
// rebuilt: the token, the unique id and the device id come from the config the host starts with.
package com.bytedance.ttgame.main.internal

import android.content.Context
import org.json.JSONObject

class MainInternalService(private val context: Context, private val config: JSONObject) :
    IMainInternalService, IGameSdkConfigService {
    private val startConfig = IMainInternalService.SdkConfig(config)

    override fun getSdkConfig() = startConfig

    override fun getDeviceId(): String = config.optString("device_id")

    override fun getAppContext() = context

    override fun getAccessToken(): String = config.optString("access_token")

    override fun getUniqueId(): String = config.optString("unique_id")
}
