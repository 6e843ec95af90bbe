/*
 * Tests the network diagnostics against Robolectric's shadow ConnectivityManager and WifiManager,
 * the local server and a GameInfo service that the test registers itself. The network state is set
 * before each query through connect and info. Results are compared as whole data objects, with
 * measured fields such as downloadTime and stddev copied from the actual result.
 */
package com.bytedance.ttgame.module.netdiagnose

import android.net.*
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.net.NetworkInfo.DetailedState.DISCONNECTED
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import com.bytedance.ttgame.SdkTest
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService
import com.bytedance.ttgame.module.netdiagnose.api.data.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.net.*
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetDiagnoseServiceTest : SdkTest() {
    private val service get() = ModuleManager.getService(INetDiagnoseService::class.java)!!
    private val cm get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    /**
     * up picks CONNECTED or DISCONNECTED and is also passed as the connected flag; the subtype is
     * always LTE.
     */
    private fun info(type: Int, up: Boolean = true) =
        ShadowNetworkInfo.newInstance(if (up) CONNECTED else DISCONNECTED, type, NETWORK_TYPE_LTE, true, up)

    private fun connect(type: Int) = info(type).also { cm.setActiveNetworkInfo(it) }

    @Test
    fun networkTypeAndAddressFollowTheActiveNetwork() {
        connect(TYPE_WIFI)
        // Wi-Fi maps to 4, mobile to 2, and no active network to -1.
        assertEquals(4, service.getNetworkType(app))
        connect(TYPE_MOBILE)
        assertEquals(2, service.getNetworkType(app))
        // The expected address comes from the test machine's own up, non-loopback IPv4 addresses;
        // when there are none, null is expected.
        val v4 = NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp }.flatMap { it.interfaceAddresses }
            .map { it.address }.filter { it is Inet4Address && !it.isLoopbackAddress }.map { it.hostAddress }
        val ip = service.getIPAddress(app).ipv4Address
        assertTrue(ip in v4 || v4.isEmpty() && ip == null)
        // With no active network every query returns its empty default: null addresses, an empty
        // gateway and empty DNS lists.
        cm.setActiveNetworkInfo(null)
        assertEquals(-1, service.getNetworkType(app))
        assertEquals(IpAddressResult(), service.getIPAddress(app))
        assertEquals("", service.getGatewayAddress(app))
        assertEquals(DnsAddressResult(), service.getDnsList(app))
    }

    @Test
    fun wifiGatewayAndDnsComeFromDhcpLowByteFirst() {
        connect(TYPE_WIFI)
        shadowOf(app.getSystemService(WifiManager::class.java))
            .setDhcpInfo(DhcpInfo().apply { gateway = 0xFE01A8C0.toInt(); dns1 = 0x3500000A })
        assertEquals("192.168.1.254", service.getGatewayAddress(app))
        // dns2 is left at 0 and still appears in the list as 0.0.0.0.
        assertEquals(DnsAddressResult(mutableListOf("10.0.0.53", "0.0.0.0")), service.getDnsList(app))
    }

    @Test
    fun mobileDnsFromLinkPropertiesByFamily() {
        // Clears the default shadow networks, so only the three added below are seen.
        cm.clearAllNetworks()
        val up = ShadowNetwork.newInstance(1)
        val down = ShadowNetwork.newInstance(2)
        cm.addNetwork(up, connect(TYPE_MOBILE))
        cm.addNetwork(down, info(TYPE_MOBILE, false))
        cm.addNetwork(ShadowNetwork.newInstance(3), info(TYPE_MOBILE))
        fun props(vararg dns: String) = LinkProperties().apply { dns.forEach { addDnsServer(InetAddress.getByName(it)) } }
        cm.setLinkProperties(up, props("10.0.0.1", "fd00:0:0:0:0:0:0:9"))
        cm.setLinkProperties(down, props("10.9.9.9"))
        // The connected network's IPv4 and IPv6 servers land in separate lists.
        assertEquals(DnsAddressResult(mutableListOf("10.0.0.1"), mutableListOf("fd00:0:0:0:0:0:0:9")), service.getDnsList(app))
        // On mobile there is no DHCP gateway, so it stays empty.
        assertEquals("", service.getGatewayAddress(app))
    }

    @Test
    fun pingStatisticsFromTheGameInfoProbes() {
        // One reply is used per probe; once the list is empty, removeFirstOrNull gives null.
        val replies = mutableListOf("10", "20", "30", "")
        val probes = ArrayList<String>()
        ModuleManager.registerService(IGameInfoService::class.java, object : IGameInfoService {
            override fun pingMethod(domain: String?, count: Int, timeoutMs: Int) =
                replies.removeFirstOrNull().also { probes.add("$domain $count $timeoutMs") }
        })
        // A count of 0 sends no probe and returns all zeros.
        assertEquals(PingIPResult(), service.pingMethod(app, "h.example", 0))
        val r = service.pingMethod(app, "h.example", 4)
        // Three of the four probes count as received: max 30, min 10, avg 20, and loss 1 - 3/4 =
        // 0.25.
        assertEquals(PingIPResult(4, 3, 30f, 10f, 20f, 0.25f, r.stddev), r)
        // Population deviation: sqrt(((10-20)^2 + 0 + (30-20)^2) / 3) = sqrt(66.67), about 8.165.
        assertEquals(8.165f, r.stddev, 0.001f)
        // Each probe asks for a single packet with a 1000 ms timeout.
        assertEquals(List(4) { "h.example 1 1000" }, probes)
        // The replies are used up, so all three probes fail: loss 1 and zero delays.
        assertEquals(PingIPResult(3, 0, 0f, 0f, 0f, 1f, 0f), service.pingMethod(app, "h.example", 3))
    }

    /**
     * The callback may run on another thread; this queue hands its result to the test thread.
     */
    private val results = LinkedBlockingQueue<DownloadSpeedResult>()

    private fun download(url: String?): DownloadSpeedResult {
        service.downloadSpeed(app, url, object : DownloadSpeedResultCallback {
            override fun onFinish(result: DownloadSpeedResult) { results.add(result) }
        })
        // poll waits up to ten seconds, and the !! fails the test if no result came.
        return results.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun downloadSpeedFromTheLocalServer() {
        reply("0123456789")
        val url = server.url("/f").toString()
        val start = System.currentTimeMillis()
        val ok = download(url)
        // Ten body bytes give fileSize 10; downloadTime is taken from the result and checked
        // against the elapsed time below.
        assertEquals(DownloadSpeedResult(url, true, 10, ok.downloadTime), ok)
        assertTrue(ok.downloadTime in 0..System.currentTimeMillis() - start)
        server.shutdown()
        // With the server down the result keeps the URL but reports failure, with zero size and
        // time.
        assertEquals(DownloadSpeedResult(url), download(url))
        // A null URL still calls back, with an all-default result.
        assertEquals(DownloadSpeedResult(), download(null))
    }

    @Test
    fun resolveHostName() {
        assertTrue("127.0.0.1" in service.resolveHostName("localhost"))
        // A name under .invalid does not resolve, and the call returns an empty array instead of
        // throwing.
        assertEquals(0, service.resolveHostName("no-such-host.invalid").size)
    }
}
