/*
 * Drives the modules in one Robolectric run against a local GameServer, whose base URL is put in
 * the network property before ModuleManager.start. Answers that come back directly are printed at
 * once through show. Callbacks push lines into the results queue instead, and after each group of
 * calls showReplies takes exactly as many lines as callbacks were started, waiting up to ten
 * seconds for each. The modules are released and the server stopped only after every group has
 * been drained.
 */
package example

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import com.bytedance.ttgame.framework.module.network.RetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResult
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback
import com.bytedance.ttgame.module.notice.api.INoticeService
import com.bytedance.ttgame.module.notice.api.NoticeFetchError
import com.bytedance.ttgame.module.secure.Lifecycle
import com.bytedance.gameprotect.IlIlllIiI
import com.ss.cgpa.NativeDataHelp
import game.server.GameServer
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import sdk.main.AbTestHandler
import sdk.main.AbTestSource
import sdk.main.CloudMessage
import sdk.main.HandleResult
import sdk.main.ResultReporter
import sdk.main.SdkBootstrap
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start: does the host's part (server, network setting, SDK start, the game's AB-test source),
 * then calls each module once and prints what comes back. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class BackEndExample {
    /**
     * A blocking queue, so callbacks on network or main-looper threads can add lines while the
     * test thread waits in poll.
     */
    private val results = LinkedBlockingQueue<String>()

    private fun show(label: String, result: Any?) = println("$label -> $result")

    /** Prints the answers that come back on other threads, in the order they come. */
    private fun showReplies(count: Int) = repeat(count) { println(results.poll(10, TimeUnit.SECONDS) ?: "(no answer)") }

    @Test
    fun run() {
        val server = GameServer()
        // The modules start only after this property points at the local server.
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        val config = JSONObject().put("app_id", "1128").put("access_token", "token-of-ann").put("unique_id", "ann-42")
            .put("device_id", "device-7").put("rn", JSONObject().put("invite_on", true))
        ModuleManager.start(app, config)
        show("modules started, secure context", Lifecycle.moduleContext?.context)

        // The !! stops the run at once if a service is not registered.
        val cdkey = ModuleManager.getService(ICDKeyService::class.java)!!
        cdkey.cdkeyExchange(CDKeyInfo("SPRING-2026", "role-7", "server-3"), object : ICDKeyService.CDKeyExchangeCallback {
            override fun onSuccess(result: CDkeyExchangeResult) { results.add("cdkey success: ${result.message}") }
            override fun onFail(result: CDkeyExchangeResult) { results.add("cdkey fail: $result") }
        })
        val gift = object : ICDKeyService.ExchangeCallback {
            override fun onSuccess(data: GMGiftExchangeResult.Data) { results.add("gift success: ${data.process}") }
            override fun onFailed(code: Int, message: String) { results.add("gift fail: $code $message") }
        }
        cdkey.gmGiftExchange(GMUserInfo(true, "lantern-festival", "stage-2", "server-3", "role-7", "h5"), gift)
        // Same gift flow, but the activity id and the server, role and source fields are left
        // null.
        cdkey.gmGiftExchange(GMUserInfo(true, null, "stage-2"), gift)
        // Three lines: one CD-key and two gift callbacks, printed in the order they arrive, not
        // the order of the calls.
        showReplies(3)

        // The device: on Wi-Fi, with its gateway and DNS from DHCP (192.0.2.1 and 192.0.2.53).
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { gateway = 0x010200c0; dns1 = 0x350200c0 })
        val net = ModuleManager.getService(INetDiagnoseService::class.java)!!
        show("network type", net.getNetworkType(app))
        show("IP address", net.getIPAddress(app))
        show("gateway", net.getGatewayAddress(app))
        show("DNS", net.getDnsList(app))
        show("ping localhost", net.pingMethod(app, "localhost", 2))
        // The file comes from the local server, and only the callback carries the result.
        net.downloadSpeed(app, "${server.baseUrl}/file?size=262144", object : DownloadSpeedResultCallback {
            override fun onFinish(result: DownloadSpeedResult) { results.add("download speed: $result") }
        })
        showReplies(1)
        // toList makes the array print its elements.
        show("resolve localhost", net.resolveHostName("localhost").toList())

        val notices = ModuleManager.getService(INoticeService::class.java)!!
        val noticeCallback = object : INoticeService.FetchNoticesCallback {
            override fun onSuccess(data: List<Map<String, Any?>>?) { results.add("notices: $data") }
            override fun onFail(error: NoticeFetchError) { results.add("notices fail: $error") }
        }
        // Two fetches with different scenes; the second also passes a region and a language.
        notices.fetchNotices(app, mutableMapOf("scene" to "login"), noticeCallback)
        notices.fetchNotices(app, mutableMapOf("scene" to "lobby", "game_region" to "SG", "game_language" to "en"), noticeCallback)
        // Two lines, one per fetch.
        showReplies(2)

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "Join me, code C20261212!"))
        show("clipboard before", clipboard.primaryClip?.getItemAt(0)?.text)
        // setup() takes the activity through create, start, resume and visible; the request this
        // causes is awaited below before the clipboard is read again.
        Robolectric.buildActivity(Activity::class.java).setup()
        val dispatcher = RetrofitService.client.dispatcher
        // Polls every 10 ms until OkHttp's dispatcher has no running or queued call.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) Thread.sleep(10)
        show("clipboard after the invite code was sent", clipboard.primaryClip?.getItemAt(0)?.text)

        show("native side got", IlIlllIiI.received)
        // Compared with the same flag printed after release.
        show("native report running", NativeDataHelp.reporting)
        // Posted from a new thread, so the task has to be handed to the main looper; the line
        // records whether it ran there.
        Thread { SdkBootstrap.runOnMainThread { results.add("runOnMainThread on main: ${Looper.myLooper() == Looper.getMainLooper()}") } }.start()
        SdkBootstrap.runDelayed({ results.add("runDelayed after 500 ms") }, 500)
        // Gives the new thread time to post before the main looper is advanced.
        Thread.sleep(100)
        // Robolectric's main looper runs tasks only when advanced; idling 500 ms runs the posted
        // task and the 500 ms delayed one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Two lines: the main-thread check and the delayed task.
        showReplies(2)

        val handler = AbTestHandler()
        // The source keeps values in a map; getResult reports handled once any value is set, with
        // the map in its message.
        handler.setAbTestHost(object : AbTestSource {
            private val values = HashMap<String, Any>()
            override fun needsSpCopy() = true
            override fun setValue(field: String, value: Any) { values[field] = value }
            // saveToSp only prints, so any saved pair shows in the output.
            override fun saveToSp(spKey: String, value: Any) { show("saved to sp", "$spKey=$value") }
            override fun getResult(): HandleResult = HandleResult.create(values.isNotEmpty(), "values $values", null)
        })
        val message = CloudMessage()
        // The message names the field, its new value and the key to save it under.
        message.params = """{"field": "new_shop", "value": true, "spKey": "ab_new_shop"}"""
        show("AB-test message handled", handler.handleMessage(message))
        // Reads the last outcome recorded in ResultReporter.
        show("reported handled", ResultReporter.instance.result.isHandled)

        ModuleManager.release()
        show("native report running after release", NativeDataHelp.reporting)
        server.stop()
    }
}
