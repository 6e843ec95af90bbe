/*
 * Fetches notices for a scene by filling in any missing request parameters and sending them to the
 * SDK server. fetchNotices checks the scene, takes game_language from the device locale when it is
 * absent, and resolves game_region from the CN flavor, stored location info or an IP lookup. Each
 * path that goes on ends in requestNotice. requestNotice checks language and region again, adds a
 * timestamp, the platform and an open id, and enqueues the call with NoticeResponseCallback. The
 * caller's map is changed in place.
 */
package com.bytedance.ttgame.module.notice

import android.content.Context
import android.text.TextUtils
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.R
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback
import com.bytedance.ttgame.module.notice.api.INoticeService
import com.bytedance.ttgame.module.notice.api.NoticeFetchError
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.location.model.Location
import sdk.main.GameRegionRecorder
import java.util.LinkedHashMap
import java.util.Locale
import timber.log.Timber

open class NoticeService : INoticeService {

    companion object {
        const val ERROR_PARAM = -80001
        const val ERROR_NETWORK = -1
        /**
         * Resource id for the message sent with ERROR_NETWORK, shared with NoticeResponseCallback.
         */
        val ERROR_NETWORK_MSG_ID = R.string.gsdk_notice_notwork_unavailable
    }

    var retrofit : IRetrofit

    init {
        // Built once per instance against the SDK server URL; the !! throws if no retrofit service
        // is registered.
        retrofit = ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
    }

    override fun fetchNotices(context: Context, map: MutableMap<String, String>, callback: INoticeService.FetchNoticesCallback) {

        //1.检查参数
        if (map["scene"].isNullOrEmpty()) {
            // Scene is the only parameter checked before any defaults are filled in, so a missing
            // scene fails without any lookup.
            callback.onFail(NoticeFetchError(ERROR_PARAM, context.resources.getString(R.string.gsdk_notice_param_error)))
            return
        }

        Timber.tag("notice").w("input game_region: ${map["game_region"]}, game_language: ${map["game_language"]}")

        if (map["game_language"].isNullOrEmpty()) {
            // An empty language still goes into the map; requestNotice then rejects it with
            // ERROR_PARAM.
            val language = getCurrentLanguageFromLocal() ?: ""
            Timber.tag("notice").w("get game_language: $language")
            map["game_language"] = language
        }

        //2.获取game_region
        if (map["game_region"].isNullOrEmpty()) {
            // The CN flavor fixes the region to "CN" and skips every location lookup.
            if (isCnFlavor()) {
                map["game_region"] = "CN"
                requestNotice(context, map, callback)
            } else {
                val locationService = ModuleManager.getService(ILocationCommonService::class.java)
                // Stored location info is tried first; a missing service, missing info or null
                // country code all give "", which triggers the IP lookup below.
                val countryCode = locationService?.getLocationInfo(context)?.countryCode ?: ""
                if (countryCode.isEmpty()) {
                    // If the service is missing, requestNotice fails the empty region with ERROR_PARAM.
                    locationService?.getLocationByIp(context, object : LocationCallback<Location>() {
                        override fun onFailed(errorCode: Int, errorDescription: String?) {
                            // A failed IP lookup ends the request here with the network error, not
                            // the parameter error, and requestNotice is never called.
                            callback.onFail(NoticeFetchError(ERROR_NETWORK, context.resources.getString(ERROR_NETWORK_MSG_ID)))
                            Timber.tag("notice").w("get game_region in network fail errorCode:$errorCode, errorDescription:$errorDescription")
                        }

                        override fun onSuccess(location: Location?) {
                            // A null location or country code stores "", which requestNotice
                            // rejects with ERROR_PARAM.
                            val countryCode = location?.countryCode ?: ""
                            map["game_region"] = countryCode
                            Timber.tag("notice").w("get game_region in network : $countryCode")
                            requestNotice(context, map, callback)
                        }
                    }) ?: requestNotice(context, map, callback)
                } else {
                    Timber.tag("notice").w("get game_region: $countryCode")
                    map["game_region"] = countryCode
                    requestNotice(context, map, callback)
                }
            }
        } else {
            requestNotice(context, map, callback)
        }

        // Runs as soon as the branches above return, so it records whatever region and language
        // the map holds at that moment.
        GameRegionRecorder.instance.record(map["game_region"], map["game_language"])

    }

    private fun getCurrentLanguageFromLocal() : String? {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        // Chinese in Taiwan, Hong Kong or Macau maps to "zh_tw", so a zh_HK locale sends "zh_tw".
        // The other Chinese locales pass through as "zh".
        if ("zh".equals(language, true) && ("tw".equals(country, true) || "hk".equals(country, true) || "mo".equals(country, true))) {
            return "zh_tw"
        } else if ("in".equals(language, true)) {
            return "id"
        }
        return language
    }

    private fun requestNotice(context: Context, map: Map<String, String>, callback: INoticeService.FetchNoticesCallback) {
        // This check catches the empty language or region that fetchNotices can store.
        if (map["game_language"].isNullOrEmpty() || map["game_region"].isNullOrEmpty()) {
            callback.onFail(NoticeFetchError(ERROR_PARAM, context.resources.getString(R.string.gsdk_notice_param_error)))
            return
        }
        retrofit.create(Request::class.java).run {
            LinkedHashMap<String, String>().let {
                it.put("ts", System.currentTimeMillis().toString())
                it.put("platform", "android")
                // The caller's entries are added after ts and platform, so they override those two
                // values while the keys keep their order.
                it.putAll(map)
                // An open id from the caller is kept. Otherwise the SDK config service's unique id
                // is used, and the !! throws if that service is missing.
                if (TextUtils.isEmpty(it["sdk_open_id"])) {
                    val gameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)!!
                    val uniqueId = gameSdkConfigService.getUniqueId()
                    it["sdk_open_id"] = uniqueId
                }
                // run returns the Call built from these parameters, and that Call is then enqueued
                // with the response adapter.
                this.fetchNotices(it)
            }
        }.enqueue(NoticeResponseCallback(callback, context))
    }

}
