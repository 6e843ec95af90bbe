/*
 * Tests the CD-key module against the local server. Each helper queues a reply, or shuts the
 * server down to force a network failure, calls the service, waits with awaitIdle and pops the
 * first outcome string. The two callbacks write "success <value>" or "fail <code> <message>", so
 * word 1 of a failure is its code. The tests also check the last outcome in ResultReporter and the
 * Host header chosen for each config and time zone.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.SdkTest
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.main.ResultReporter
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CDKeyServiceTest : SdkTest() {
    private val outcomes = ArrayList<String>()
    private val service get() = ModuleManager.getService(ICDKeyService::class.java)!!

    private val cdkeyCallback = object : ICDKeyService.CDKeyExchangeCallback {
        override fun onSuccess(result: CDkeyExchangeResult) { outcomes.add("success ${result.code}") }
        override fun onFail(result: CDkeyExchangeResult) { outcomes.add("fail ${result.code} ${result.message}") }
    }

    private val giftCallback = object : ICDKeyService.ExchangeCallback {
        override fun onSuccess(data: GMGiftExchangeResult.Data) { outcomes.add("success ${data.process}") }
        override fun onFailed(code: Int, message: String) { outcomes.add("fail $code $message") }
    }

    private fun exchange(reply: String?): String {
        // A null reply shuts the server down, so the call fails to connect instead of getting an
        // answer.
        if (reply == null) server.shutdown() else reply(reply)
        service.cdkeyExchange(CDKeyInfo("KEY-9", "role-2", "server-3"), cdkeyCallback)
        awaitIdle()
        // removeAt(0) throws if no callback ran within awaitIdle's wait, which fails the test.
        return outcomes.removeAt(0)
    }

    @Test
    fun cdkeyExchangeSendsTheQueryAndReportsSuccess() {
        assertEquals("success 0", exchange("""{"code":0,"message":"ok"}"""))
        val request = request()!!
        // The app_id 1128 from the config appears both in the path and as aid; the token is
        // token-1 from SdkTest.
        assertEquals("/game/cdkey/api/use/1128?aid=1128&cdkey=KEY-9&access_token=token-1&role_id=role-2&server_id=server-3", request.path)
        assertEquals("GET", request.method)
        assertTrue(ResultReporter.instance.result.isHandled)
    }

    @Test
    fun cdkeyExchangeFailures() {
        assertEquals("fail 1003 used", exchange("""{"code":1003,"message":"used"}"""))
        assertFalse(ResultReporter.instance.result.isHandled)
        assertEquals("1003", ResultReporter.instance.result.params["code"])
        // A connection failure reports code -1, and ResultReporter records it as well.
        assertEquals(-1, exchange(null).split(" ")[1].toInt())
        assertEquals("-1", ResultReporter.instance.result.params["code"])
    }

    private fun hostFor(config: JSONObject, timeZone: String): String {
        // The default time zone is changed for the whole JVM, so the test restores it in finally.
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone))
        // Restarting the modules applies the new config before the exchange.
        ModuleManager.start(app, config)
        exchange("""{"code":0}""")
        return request()!!.getHeader("Host")!!
    }

    @Test
    fun cdkeyHostFollowsSandboxBoeAndOnline() {
        val zone = TimeZone.getDefault()
        try {
            // With both sandbox and boe set the staging host is chosen, so sandbox wins; New York
            // gives the us prefix.
            assertEquals("us-staging.api-host.example", hostFor(config().put("sandbox", true).put("boe", true), "America/New_York"))
            assertEquals("sg-staging.api-host.example", hostFor(config().put("sandbox", true), "Asia/Singapore"))
            assertEquals("cdkey-dev.api-host.example", hostFor(config().put("boe", true), "Asia/Singapore"))
            // The last start used boe only, so the gift call goes to its own dev host.
            gift("""{"code":0}""")
            assertEquals("gift-dev.api-host.example", request()!!.getHeader("Host"))
            // Online hosts: Chicago gives us, Berlin gives sg, as Singapore does in the staging
            // case.
            assertEquals("us.api-host.example", hostFor(config(), "America/Chicago"))
            assertEquals("sg.api-host.example", hostFor(config(), "Europe/Berlin"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun giftExchangeLocalChecksInOrder() {
        val full = GMUserInfo(fromH5 = true, activityId = "act-1", processId = "p-1")
        // Each call breaks one field of an otherwise valid input: fromH5 false gives -20004, an
        // empty activity id or a null process id gives -20000, and an empty access token gives
        // -20001.
        service.gmGiftExchange(full.copy(fromH5 = false), giftCallback)
        service.gmGiftExchange(full.copy(activityId = ""), giftCallback)
        service.gmGiftExchange(full.copy(processId = null), giftCallback)
        ModuleManager.start(app, config().put("access_token", ""))
        service.gmGiftExchange(full, giftCallback)
        // Read without awaitIdle, so these failures must reach the callback before gmGiftExchange
        // returns.
        assertEquals(listOf(-20004, -20000, -20000, -20001), outcomes.map { it.split(" ")[1].toInt() })
        // None of the four checks sends a request.
        assertEquals(0, server.requestCount)
    }

    private fun gift(reply: String?): String {
        if (reply == null) server.shutdown() else reply(reply)
        // fromH5 is null here and the exchange still goes ahead; only false is refused.
        service.gmGiftExchange(GMUserInfo(null, "act-1", "p-1", "s-1", "r-1", "h5"), giftCallback)
        awaitIdle()
        return outcomes.removeAt(0)
    }

    @Test
    fun giftExchangePostsTheRequestAndReadsTheProcess() {
        assertEquals("success p-1-done", gift("""{"code":0,"data":{"process":"p-1-done"}}"""))
        val request = request()!!
        assertEquals("/act/1128/process/exec", request.path)
        val body = JSONObject(request.body.readUtf8())
        // Each GMUserInfo field maps to a snake_case key; the token and device id come from the
        // config.
        assertEquals("act-1 p-1 token-1 dev-1 s-1 r-1 h5",
            listOf("activity_id", "process_id", "access_token", "device_id", "server_id", "role_id", "from_source").joinToString(" ") { body.getString(it) })
        assertTrue(ResultReporter.instance.result.isHandled)
    }

    @Test
    fun giftExchangeFailures() {
        // Code 0 with no process in data still counts as a failure, -20002.
        assertEquals(-20002, gift("""{"code":0,"data":{}}""").split(" ")[1].toInt())
        // A server failure code and message pass through unchanged.
        assertEquals("fail 4001 ended", gift("""{"code":4001,"message":"ended"}"""))
        // A connection failure gives -20003, which is also kept in ResultReporter.
        assertEquals(-20003, gift(null).split(" ")[1].toInt())
        assertEquals("-20003", ResultReporter.instance.result.params["code"])
    }
}
