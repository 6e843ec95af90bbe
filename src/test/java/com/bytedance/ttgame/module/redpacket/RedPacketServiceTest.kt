/*
 * Tests the red-packet module: when the app comes to the foreground with invite_on set, an
 * invitation code found in the clipboard text is posted, and a reply with code 0 clears the
 * clipboard. Starting one activity while the other is already started is not a return to the
 * foreground.
 */
package com.bytedance.ttgame.module.redpacket

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import com.bytedance.ttgame.SdkTest
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedPacketServiceTest : SdkTest() {
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!
    private val first = Robolectric.buildActivity(Activity::class.java)
    private val second = Robolectric.buildActivity(Activity::class.java)

    override fun config(): JSONObject = super.config().put("rn", JSONObject().put("invite_on", true))

    private fun copy(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText("", text))

    private fun foreground() {
        first.start()
        awaitIdle()
    }

    @Test
    fun foregroundSendsTheClipboardCodeAndCode0ClearsIt() {
        copy("join C1234567 now")
        reply("""{"code":0}""")
        foreground()
        val request = request()!!
        // The request reaches the mock server, but the Host header keeps the named host
        // gamesdk-api.example.
        assertEquals("POST /gsdk/invite/relation?auto=true gamesdk-api.example",
            "${request.method} ${request.path} ${request.getHeader("Host")}")
        val body = JSONObject(request.body.readUtf8())
        // The code is taken out of the surrounding text and sent with the access token token-1.
        assertEquals("C1234567 2 token-1",
            listOf("invitation_number", "get_invite_num_way", "access_token").joinToString(" ") { body.getString(it) })
        assertFalse(clipboard.hasPrimaryClip())
    }

    @Test
    fun onlyAReturnToTheForegroundSendsAgain() {
        copy("join C1234567 now")
        // A non-zero code leaves the clipboard unchanged, so the code is still there to be sent
        // later.
        reply("""{"code":5}""")
        foreground()
        second.start()
        awaitIdle()
        assertEquals(1, server.requestCount)
        assertEquals("join C1234567 now", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        // Stopping both activities puts the app in the background, so the next start counts as a
        // return.
        first.stop()
        second.stop()
        reply("""{"code":5}""")
        foreground()
        assertEquals(2, server.requestCount)
    }

    @Test
    fun noCodeInviteOffOrNoUniqueIdSendsNothing() {
        // C12345 is too short to be taken as a code.
        copy("join C12345 now")
        foreground()
        copy("join C1234567 now")
        for (config in listOf(config().put("rn", JSONObject().put("invite_on", false)), config().put("unique_id", ""))) {
            // Stopping first makes each later foreground() a new return; the restart applies
            // invite_on off first, then an empty unique_id.
            first.stop()
            ModuleManager.start(app, config)
            foreground()
        }
        assertEquals(0, server.requestCount)
    }
}
