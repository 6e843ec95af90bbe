/*
 * Base class for the module tests. Before each test it starts a MockWebServer, points
 * RetrofitService's base URL property at it and starts the modules with config(). After each test
 * it clears the property, so later tests in the same JVM do not inherit it, and shuts the server
 * down. Subclasses queue replies with reply, read what was sent with request, and call awaitIdle
 * before checking callback results.
 */
package com.bytedance.ttgame

import android.app.Application
import com.bytedance.ttgame.framework.module.network.RetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * Starts the SDK through the host stand-in, with a local server behind the network setting.
 */
abstract class SdkTest {
    val server = MockWebServer()
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Open so a subclass can change the start config; each call builds a new object, so callers
     * may put extra keys on it freely.
     */
    open fun config(): JSONObject = JSONObject()
        .put("app_id", "1128").put("access_token", "token-1").put("unique_id", "uid-1").put("device_id", "dev-1")

    @Before
    fun startSdk() {
        server.start()
        System.setProperty(RetrofitService.BASE_URL_PROPERTY, server.url("/").toString())
        ModuleManager.start(app, config())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitService.BASE_URL_PROPERTY)
        server.shutdown()
    }

    fun reply(body: String, status: Int = 200) = server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    fun request(): RecordedRequest? = server.takeRequest(2, TimeUnit.SECONDS)

    /** Waits until every request and its callback have run. */
    fun awaitIdle() {
        val dispatcher = RetrofitService.client.dispatcher
        val end = System.currentTimeMillis() + 5000
        // Gives up silently after five seconds, so a callback that never ran only shows up when
        // the caller looks for its outcome.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
    }
}
