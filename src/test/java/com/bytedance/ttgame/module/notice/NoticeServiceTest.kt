/*
 * Tests fetchNotices against a mock HTTP server: the caller's map is posted as JSON with extra
 * fields, and the reply or failure reaches the callback as one line in outcomes. Region and
 * language come from the map when given, otherwise from a fake location service and the default
 * locale, and a fetch records them in GameRegionRecorder.
 */
package com.bytedance.ttgame.module.notice

import android.content.Context
import com.bytedance.ttgame.SdkTest
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.R
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback
import com.bytedance.ttgame.module.notice.api.INoticeService
import com.bytedance.ttgame.module.notice.api.NoticeFetchError
import com.bytedance.ttgame.sdk.module.location.model.Location
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.main.GameRegionRecorder
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NoticeServiceTest : SdkTest() {
    /**
     * Every callback adds one line here and fetch removes the oldest, so a fetch that gets no
     * callback fails on removeAt.
     */
    private val outcomes = ArrayList<String>()
    private val callback = object : INoticeService.FetchNoticesCallback {
        override fun onSuccess(data: List<Map<String, Any?>>?) { outcomes.add("ok $data") }
        override fun onFail(error: NoticeFetchError) { outcomes.add("${error.code} ${error.message}") }
    }
    /**
     * Getters build the exact line onFail adds: the service's error code, a space and the
     * localized message.
     */
    private val paramError get() = "${NoticeService.ERROR_PARAM} ${app.getString(R.string.gsdk_notice_param_error)}"
    private val networkError get() = "${NoticeService.ERROR_NETWORK} ${app.getString(R.string.gsdk_notice_notwork_unavailable)}"

    private fun fetch(vararg entries: Pair<String, String>): String {
        ModuleManager.getService(INoticeService::class.java)!!.fetchNotices(app, mutableMapOf(*entries), callback)
        awaitIdle()
        // Takes exactly one outcome, so each fetch must end in a single callback.
        return outcomes.removeAt(0)
    }

    private fun body() = JSONObject(request()!!.body.readUtf8())

    /**
     * Replaces the location service: cached is what getLocationInfo returns, with null for none,
     * and ip is the country the IP lookup reports, with null making it fail with code 7.
     */
    private fun locate(cached: String?, ip: String?) = ModuleManager.registerService(ILocationCommonService::class.java,
        object : ILocationCommonService {
            override fun getLocationInfo(context: Context) = cached?.let { Location(it) }
            override fun getLocationByIp(context: Context, callback: LocationCallback<Location>) =
                if (ip == null) callback.onFailed(7, "down") else callback.onSuccess(Location(ip))
        })

    @Test
    fun fetchNoticesPostsTheMapAndReturnsTheData() {
        reply("""{"code":0,"data":[{"id":"n1"}]}""")
        // The reply's data list reaches onSuccess as parsed maps.
        assertEquals("ok [{id=n1}]", fetch("scene" to "login", "game_region" to "US", "game_language" to "fr", "extra" to "x"))
        val request = request()!!
        assertEquals("POST /gsdk/notice/fetch", "${request.method} ${request.path}")
        val body = JSONObject(request.body.readUtf8())
        // The body holds platform android, the caller's entries and sdk_open_id uid-1, which is
        // added because the caller gave none.
        assertEquals("android login US fr x uid-1", listOf("platform", "scene", "game_region", "game_language", "extra", "sdk_open_id")
            .joinToString(" ") { body.getString(it) })
        // ts is the send time in milliseconds and must be within a minute of now.
        assertTrue(Math.abs(body.getString("ts").toLong() - System.currentTimeMillis()) < 60_000)
        assertEquals("US fr", GameRegionRecorder.instance.run { "$region $language" })
        reply("""{"code":0}""")
        // An sdk_open_id that the caller gives is sent as it is.
        fetch("scene" to "s", "game_region" to "US", "sdk_open_id" to "own-7")
        assertEquals("own-7", body().getString("sdk_open_id"))
    }

    @Test
    fun fetchNoticesFailures() {
        // Without scene the call fails with the parameter error and nothing is sent.
        assertEquals(paramError, fetch("game_region" to "US", "game_language" to "en"))
        assertEquals(0, server.requestCount)
        reply("""{"code":4002,"message":"busy"}""")
        // A non-zero code in the reply goes to onFail with that code and the server's message.
        assertEquals("4002 busy", fetch("scene" to "s", "game_region" to "US"))
        server.enqueue(MockResponse().setStatus("HTTP/1.1 503 Busy Now"))
        // An HTTP error gives its status code and reason phrase.
        assertEquals("503 Busy Now", fetch("scene" to "s", "game_region" to "US"))
        server.shutdown()
        // With the server shut down the request cannot connect, and this is reported as the
        // network error.
        assertEquals(networkError, fetch("scene" to "s", "game_region" to "US"))
    }

    @Test
    fun languageAndRegionComeFromTheDevice() {
        val locale = Locale.getDefault()
        try {
            // The map has neither region nor language here, so both come from the device; the
            // zh_HK locale is sent as zh_tw.
            Locale.setDefault(Locale("zh", "HK"))
            // The cached country JP wins over the IP answer KR.
            locate("JP", "KR")
            reply("""{"code":0}""")
            fetch("scene" to "s")
            assertEquals("JP zh_tw", body().run { "${getString("game_region")} ${getString("game_language")}" })
            assertEquals("JP zh_tw", GameRegionRecorder.instance.run { "$region $language" })
            Locale.setDefault(Locale("in", "ID"))
            // With no cached location the region comes from the IP lookup, and Indonesian is sent
            // as id.
            locate(null, "ID")
            reply("""{"code":0}""")
            fetch("scene" to "s")
            assertEquals("ID id", body().run { "${getString("game_region")} ${getString("game_language")}" })
            // An empty cached country counts as none, and the failing IP lookup ends in the
            // network error.
            locate("", null)
            assertEquals(networkError, fetch("scene" to "s"))
            // An IP lookup that succeeds with an empty country ends in the parameter error.
            locate(null, "")
            assertEquals(paramError, fetch("scene" to "s"))
            assertEquals(2, server.requestCount)
        } finally {
            // The default locale is JVM-wide, so it is restored for the tests that follow.
            Locale.setDefault(locale)
        }
    }
}
