/*
 * Collects network diagnostics for the device: connection type, local IP addresses, gateway and
 * DNS servers, ping statistics, a timed test download and host name resolution. Each query is
 * independent and keeps no state; the only shared member is the log tag. Most queries need a
 * non-null Context, and the address lookups also need an available network; otherwise they return
 * an empty result. Ping calls the game-info service found through ModuleManager for each probe.
 * The download test passes completion to DownloadSpeedListener, which reports through the supplied
 * callback.
 */
package com.bytedance.ttgame.module.netdiagnose

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService
import com.bytedance.ttgame.module.netdiagnose.api.data.DnsAddressResult
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResult
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback
import com.bytedance.ttgame.module.netdiagnose.api.data.IpAddressResult
import com.bytedance.ttgame.module.netdiagnose.api.data.PingIPResult

import sdk.main.IpUtils
import sdk.wrapper.baselib.utility.NetworkUtils
import sdk.wrapper.social_base.downloader.Downloader

import java.io.File
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException

import kotlin.math.pow
import kotlin.math.sqrt

import timber.log.Timber

class NetDiagnoseService : INetDiagnoseService {

    companion object {
        private const val TAG = "NetDiagnoseService"
    }

    /**
     * 获取网络类型。
     * 返回 int，无效时返回 -1。
     */
    override fun getNetworkType(context: Context?): Int {
        // Maps the platform type to codes 0 (2G) through 5 (Ethernet); a null context or any other
        // type yields -1.
        return context?.let {
            when(NetworkUtils.getNetworkType(it)) {
                NetworkUtils.NetworkType.MOBILE_2G -> 0
                NetworkUtils.NetworkType.MOBILE_3G -> 1
                NetworkUtils.NetworkType.MOBILE_4G -> 2
                NetworkUtils.NetworkType.MOBILE_5G -> 3
                NetworkUtils.NetworkType.WIFI -> 4
                NetworkUtils.NetworkType.ETHERNET -> 5
                else -> -1
            }
        } ?: -1
    }

    /**
     * 获取IP地址。
     */
    override fun getIPAddress(context: Context?): IpAddressResult {
        val ipAddressResult = IpAddressResult()
        // With a null context or no available network, the result is returned with no addresses
        // set.
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                return ipAddressResult
            }

            try {
                val enumeration = NetworkInterface.getNetworkInterfaces()
                // Interfaces are scanned in enumeration order. Within one interface, a later
                // address of the same family overwrites an earlier one, and a later interface can
                // overwrite values found earlier until both families have been seen.
                while (enumeration.hasMoreElements()) {
                    val networkInterface = enumeration.nextElement()
                    if (!networkInterface.isUp) {
                        continue
                    }

                    val interfaceAddresses = networkInterface.interfaceAddresses

                    for (interfaceAddress in interfaceAddresses) {
                        val address = interfaceAddress.address
                        if (address.isLoopbackAddress) {
                            continue
                        }
                        if (address is Inet4Address) {
                            ipAddressResult.ipv4Address = address.hostAddress
                        }
                    }

                    for (interfaceAddress in interfaceAddresses) {
                        val address = interfaceAddress.address
                        if (address.isLoopbackAddress) {
                            continue
                        }
                        if (address is Inet6Address) {
                            ipAddressResult.ipv6Address = address.hostAddress
                        }
                    }

                    // Stops after the first interface at which both an IPv4 and an IPv6 address
                    // are known; a SocketException keeps whatever was collected so far.
                    if (!TextUtils.isEmpty(ipAddressResult.ipv4Address)
                        && !TextUtils.isEmpty(ipAddressResult.ipv6Address)) {
                        break
                    }
                }
            } catch (ignore: SocketException) {
            }
        }

        return ipAddressResult
    }

    /**
     * 获取网关地址。
     * 未联网或其他无效情况返回空字符串。
     */
    override fun getGatewayAddress(context: Context?): String {
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return ""
        }
        val networkType = NetworkUtils.getNetworkType(context)

        // Only Wi-Fi yields a gateway here, read from the DHCP info; every other connection type
        // returns an empty string.
        return when(networkType.isWifi()) {
            true -> {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                IpUtils.intToIp(wifiManager?.dhcpInfo?.gateway)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 获取本机DNS地址的列表。
     */
    override fun getDnsList(context: Context?): DnsAddressResult {
        val dnsResult = DnsAddressResult()
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return dnsResult
        }
        val networkType = NetworkUtils.getNetworkType(context)

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // On Wi-Fi both DHCP DNS slots are converted and added as IPv4 entries without any check,
        // and the IPv6 list stays empty.
        if (networkType.isWifi()) {
            wifiManager?.dhcpInfo?.let {
                dnsResult.ipv4Dns.add(IpUtils.intToIp(it.dns1))
                dnsResult.ipv4Dns.add(IpUtils.intToIp(it.dns2))
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return dnsResult
            val allNetworks: Array<Network> = connectivityManager.allNetworks
            for (network in allNetworks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                val linkProperties = connectivityManager.getLinkProperties(network)

                // Skips networks that are disconnected or have no link properties; servers from
                // every remaining network are appended in turn.
                if (networkInfo == null || !networkInfo.isConnected || linkProperties == null) {
                    continue
                }
                val dnsServers = linkProperties.dnsServers
                for (dns in dnsServers) {
                    val dnsIp = dns.hostAddress
                    // IpUtils decides the family, so a string that passes neither check is
                    // dropped.
                    if (IpUtils.isIpv4(dnsIp)) {
                        dnsResult.ipv4Dns.add(dnsIp)
                    }
                    if (IpUtils.isIpv6(dnsIp)) {
                        dnsResult.ipv6Dns.add(dnsIp)
                    }
                }
            }
        }

        return dnsResult
    }

    /**
     * ping 特定域名，返回延时与丢包率等信息。
     * @param context 上下文
     * @param domain 域名
     * @param connectTimes 连接次数
     * @return 结果
     */
    override fun pingMethod(context: Context?, domain: String?, connectTimes: Int): PingIPResult {
        val result = PingIPResult()
        val gameInfoService = ModuleManager.getService(IGameInfoService::class.java)

        // Any missing input or a count of zero or less returns a default PingIPResult without
        // probing.
        if (context == null || connectTimes <= 0 || domain.isNullOrEmpty() || gameInfoService == null) {
            return result
        }

        var totalPacket = 0
        var receivedPacket = 0
        // Max and min start at opposite extremes, so the first received delay replaces both.
        var maxDelay = -Float.MAX_VALUE
        var minDelay = Float.MAX_VALUE
        var avgDelay = 0.0f
        var packetLoss: Float
        var delaySum = 0.0f
        var stddev = 0.0f
        val receivedDelayList = ArrayList<Float>()

        // region 网络请求
        for (index in 0 until connectTimes) {
            // Each iteration makes one call to the game-info ping, and every attempt counts toward
            // totalPacket. Only a reply that parses as a float counts as received; an empty reply
            // or a NumberFormatException counts as a lost packet.
            val ipDelay = gameInfoService.pingMethod(domain, 1, 1000)
            totalPacket ++
            if (ipDelay.isNullOrEmpty()) {
                continue
            }

            try {
                val delay = ipDelay.toFloat()
                receivedPacket ++
                receivedDelayList.add(delay)
                delaySum += delay
                minDelay = minOf(minDelay, delay)
                maxDelay = maxOf(maxDelay, delay)
            } catch (e: NumberFormatException) {
            }
        }
        // endregion

        // region 数据统计和组装
        when (receivedPacket > 0) {
            // With no replies, every delay figure is reported as 0 and loss as 1. This also
            // replaces the -MAX_VALUE and MAX_VALUE seeds, which must never reach the result.
            false -> {
                maxDelay = 0.0f
                minDelay = 0.0f
                avgDelay = 0.0f
                packetLoss = 1.0f
                stddev = 0.0f
            }
            else -> {
                var delaySumStddev = 0f
                // Loss is the share of attempts with no answer. Stddev is the population deviation
                // over the received delays. Example: 4 attempts with replies 10, 20 and 30 give
                // avg 20, loss 0.25, variance (100+0+100)/3 ≈ 66.7 and stddev ≈ 8.16.
                avgDelay = delaySum / receivedPacket
                packetLoss = (totalPacket - receivedPacket) * 1.0f / totalPacket
                receivedDelayList.forEach { delay ->
                    delaySumStddev += (delay - avgDelay).pow(2)
                }
                val stddevDouble = delaySumStddev.toDouble() / receivedPacket
                stddev = sqrt(stddevDouble).toFloat()
            }
        }

        result.totalPacket = totalPacket
        result.receivedPacket = receivedPacket
        result.maxDelay = maxDelay
        result.minDelay = minDelay
        result.avgDelay = avgDelay
        result.packetLoss = packetLoss
        result.stddev = stddev

        Timber.tag(TAG).d("pingMethod -> result : ${result}")

        return result
    }

    /**
     * 下载速度。
     * @param context 上下文
     * @param callback 下载速度回调
     */
    override fun downloadSpeed(
        context: Context?,
        fileUrl: String?,
        callback: DownloadSpeedResultCallback?
    ) {
        // A null callback makes the call do nothing.
        if (callback == null) {
            return
        }

        val downloadSpeedResult = DownloadSpeedResult()
        // Invalid input reports an empty result at once instead of starting a download.
        if (context == null || fileUrl.isNullOrEmpty()) {
            callback.onFinish(downloadSpeedResult)
            return
        }

        downloadSpeedResult.fileUrl = fileUrl
        // The clock starts before the downloader is configured and the old file is removed, so
        // that work is part of the measured time.
        val startTime = System.currentTimeMillis()

        val downloader = Downloader.with(context)
        downloader.url(fileUrl)
        downloader.retryCount(3)
        downloader.name("download_speed_test_file")
        val saveDir = context.cacheDir.absolutePath
        downloader.savePath(saveDir)
        // This path matches the name and save directory given to the downloader, so a file left by
        // an earlier run is deleted before the download starts.
        val downloadFile = File("${saveDir}${File.separator}download_speed_test_file")
        if (downloadFile.exists()) {
            downloadFile.delete()
        }
        // Completion is reported only through this listener, which fills in the result and calls
        // the callback on success, failure or cancellation.
        downloader.listener(DownloadSpeedListener(downloadSpeedResult, startTime, callback))
        downloader.tag("NetDiagnoseService")
        downloader.force(true)
        downloader.download()
    }

    override fun resolveHostName(hostName: String?): Array<String> {
        if (hostName.isNullOrEmpty()) {
            return arrayOf()
        }

        // Only UnknownHostException is caught and turned into an empty array. Otherwise every
        // resolved address, IPv4 and IPv6 alike, is returned as text in the order received.
        val ipList = try {
            InetAddress.getAllByName(hostName).filterNotNull()
        } catch (ex: UnknownHostException) {
            Timber.tag(TAG).w("resolveHostName -> unknown host : $hostName")
            return arrayOf()
        }

        return buildList<String> {
            ipList.forEach { ip ->
                add(ip.hostAddress)
            }
        }.toTypedArray().apply {
            Timber.tag(TAG).d("resolveHostName -> result : ${this}")
        }
    }
}
