package com.bytedance.ttgame.module.secure.impl

import android.content.Context
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.ss.cgpa.NativeDataHelp
import org.json.JSONObject
import sdk.main.SdkBootstrap

class SecureService : ISecureService {
    /**
     * Starts the secure side: device facts to the native side and the profiler report.
     */
    fun onInit(context: Context, config: JSONObject) {
        // config is not read here. The start depends only on the context given to SdkBootstrap.
        SdkBootstrap.init(context)
    }

    fun onRelease() {
        // Stops through a new NativeDataHelp, as ProfilerManager starts through one.
        NativeDataHelp().stopReport()
    }
}
