/*
 * Tests AbTestHandler: a cloud message's JSON names a field, a value, an SP key and wifiOnly. The
 * handler sets the value on its host, also saves it under spKey when the host asks for an SP copy,
 * and reports the host's HandleResult through ResultReporter. The fake host records every call, in
 * order, in calls.
 */
package sdk.main

import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.telephony.TelephonyManager
import com.bytedance.ttgame.SdkTest
import org.json.JSONException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class AbTestHandlerTest : SdkTest() {
    private val calls = ArrayList<String>()
    /**
     * A getter, so every read gives the reporter's latest result.
     */
    private val result get() = ResultReporter.instance.result

    private fun host(spCopy: Boolean, result: HandleResult) = object : AbTestSource {
        override fun needsSpCopy() = spCopy
        override fun setValue(field: String, value: Any) { calls.add("set $field $value") }
        override fun saveToSp(spKey: String, value: Any) { calls.add("sp $spKey $value") }
        override fun getResult() = result
    }

    private fun handle(params: String, host: AbTestSource?) =
        AbTestHandler().apply { setAbTestHost(host) }.handleMessage(CloudMessage().apply { this.params = params })

    private fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true, true))

    private val message = """{"field":"f","value":3,"spKey":"k","wifiOnly":true}"""

    @Test
    fun valueIsSetAndTheHostResultReported() {
        network(ConnectivityManager.TYPE_WIFI)
        // A report made beforehand must be replaced by the one the handler makes.
        ResultReporter.instance.report(1)
        assertTrue(handle(message, host(false, HandleResult.create(true, null, null))))
        assertEquals(listOf("set f 3"), calls)
        assertTrue(result.isHandled)
        assertTrue(handle(message, host(true, HandleResult.create(false, "busy", null))))
        // With needsSpCopy true, the value is set first and then saved under k.
        assertEquals(listOf("set f 3", "set f 3", "sp k 3"), calls)
        // A failing result is reported with its message and with code -1 in its params.
        assertEquals("busy -1", "${result.message} ${result.params["code"]}")
        assertFalse(result.isHandled)
    }

    @Test
    fun messagesThatAreNotApplied() {
        val host = host(true, HandleResult.create(true, null, null))
        // A message without field, or a handler with no host, is rejected with false.
        assertFalse(handle("""{"value":3}""", host))
        assertFalse(handle(message, null))
        network(ConnectivityManager.TYPE_MOBILE)
        // On mobile a wifiOnly message is accepted (true) but not applied: errorMessage1 is
        // reported as not handled.
        assertTrue(handle(message, host))
        assertEquals(ErrorMessages.errorMessage1, result.message)
        assertFalse(result.isHandled)
        // None of the rejected or skipped messages reached the host.
        assertEquals(emptyList<String>(), calls)
        // Malformed JSON is not caught by the handler.
        assertThrows(JSONException::class.java) { handle("{field", host) }
    }
}
