// Stand-in for the SDK host's main service: the SDK config, the device id and the app context.
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import org.json.JSONObject;

public interface IMainInternalService {
    SdkConfig getSdkConfig();

    String getDeviceId();

    Context getAppContext();

    /** The config that the SDK was started with, as the modules read it. */
    class SdkConfig {
        public final String appId;
        public final boolean mIsSandBox;
        public final boolean mIsBoe;
        public final JSONObject rawConfig;

        public SdkConfig(JSONObject rawConfig) {
            this.rawConfig = rawConfig;
            appId = rawConfig.optString("app_id");
            mIsSandBox = rawConfig.optBoolean("sandbox");
            mIsBoe = rawConfig.optBoolean("boe");
        }
    }
}
