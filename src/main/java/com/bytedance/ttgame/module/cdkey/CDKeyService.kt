/*
 * Builds two network clients at construction, one for CD-key redemption and one for gift
 * activities, and sends exchange requests through them. Each client points at a host chosen from
 * the SDK config. Results come back asynchronously through the callback wrappers, which notify the
 * caller and report to ResultReporter. The gift path checks its inputs first and reports those
 * failures synchronously. Each client's host is fixed once it is built, so config changes after
 * construction do not move it to another host.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService.CDKeyExchangeCallback
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService.ExchangeCallback
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import sdk.main.ResultReporter

class CDKeyService : ICDKeyService {

    var retrofit: IRetrofit
    val giftRetrofit: IRetrofit

    /**
     * Both clients are built eagerly, so the retrofit and main internal services must be
     * registered before this class is created; the !! calls throw otherwise.
     */
    init {
        retrofit = ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(
            createBaseUrl(BASE_URL_TYPE_CDKEY)
        )
        giftRetrofit = ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(
            createBaseUrl(BASE_URL_TYPE_GIFT)
        )
    }


    /**
     * Picks a base URL with a fixed precedence: sandbox first, then the dev environment keyed by
     * type, then the online host. When both the sandbox and dev flags are set, the sandbox host
     * wins.
     */
    private fun createBaseUrl(type : Int): String {
        ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.let {
            if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.mIsSandBox) {
                // The literal "i18n" does not start with "cn", so the region here comes down to
                // I18nUtils.isAmerica(): true gives the US host and false the SG host.
                return if ("i18n".startsWith("cn")) {
                    API_SANDBOX_URL_CN
                } else if (I18nUtils.isAmerica()) {
                    API_SANDBOX_URL_US
                } else {
                    API_SANDBOX_URL_SG
                }
            }
        }
        ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.let {
            if (ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.mIsBoe) {
                when(type) {
                    // Only the dev environment separates the CD-key and gift hosts. A type other
                    // than the two constants yields an empty base URL.
                    BASE_URL_TYPE_CDKEY ->  return  API_BOE_URL_CDKEY
                    BASE_URL_TYPE_GIFT -> return API_BOE_URL_GIFT
                    else -> return ""
                }
            }
        }
        return if ("i18n".startsWith("cn")) {
            API_ONLINE_URL_CN
        } else if (I18nUtils.isAmerica()) {
            API_ONLINE_URL_US
        } else {
            API_ONLINE_URL_SG
        }
    }

    override fun cdkeyExchange(cdKeyInfo: CDKeyInfo, callback: CDKeyExchangeCallback?) {
        // The app id is sent twice, once as the app_id path segment and once as the aid query
        // parameter.
        retrofit.create(Request::class.java).cdkeyExchange(
            ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.appId,
            ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.appId,
            cdKeyInfo.cdkey,
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken,
            cdKeyInfo.role_id,
            cdKeyInfo.server_id).enqueue(
            CDKeyExchangeCallbackWrapper(callback = callback)
        )
    }

    override fun gmGiftExchange(param: GMUserInfo, callback: ExchangeCallback?) {
        // fromH5 is nullable, so only an explicit false is rejected; null moves on to the next
        // checks.
        if(param.fromH5 == false) {

            callback?.onFailed(-20004,"当前无活动")

            ResultReporter.instance.report(1, -20004, "当前无活动");

            return
        }


        // Copying into locals lets the isNullOrEmpty checks smart-cast these values to non-null
        // for the request below.
        val activityId = param.activityId
        if (activityId.isNullOrEmpty()){

            callback?.onFailed(-20000, "缺失activity_id")

            ResultReporter.instance.report(1,-20000, "缺失activity_id");

            return
        }

        val processId = param.processId
        if (processId.isNullOrEmpty()){

            callback?.onFailed(-20000, "缺失process_id");

            ResultReporter.instance.report(1,-20000, "缺失process_id");
            return
        }

        val accessToken = ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken;
        if (accessToken.isNullOrEmpty()) {
            callback?.onFailed(-20001,"缺失 access_token")

            ResultReporter.instance.report(1,-20001, "缺失 access_token");

            return
        }

        val deviceId = ModuleManager.getService(IMainInternalService::class.java)!!.deviceId;

        val request = GiftExchangeRequest(
            activityId,
            processId,
            accessToken,
            deviceId,
            param.serverId,
            param.roleID,
            param.fromSource
        )

        // Unlike cdkeyExchange, the gift call puts only the app id in the path and sends
        // everything else in a JSON body.
        giftRetrofit.create(Request::class.java)
            .gmGiftExchange(ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig?.appId,request)
            .enqueue(GiftExchangeCallbackWrapper(callback = callback));
    }


    private companion object {
        const val API_ONLINE_URL_CN = "https://cn.api-host.example"
        const val API_ONLINE_URL_US = "https://us.api-host.example"
        const val API_ONLINE_URL_SG = "https://sg.api-host.example"
        const val API_SANDBOX_URL_CN = "https://cn-staging.api-host.example"
        const val API_SANDBOX_URL_US = "https://us-staging.api-host.example"
        const val API_SANDBOX_URL_SG = "https://sg-staging.api-host.example"
        const val API_BOE_URL_CDKEY = "https://cdkey-dev.api-host.example"
        const val API_BOE_URL_GIFT = "https://gift-dev.api-host.example"
        const val BASE_URL_TYPE_CDKEY = 1
        const val BASE_URL_TYPE_GIFT = 2
    }
}
