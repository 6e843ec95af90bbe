/*
 * Network diagnostics for the device: type, addresses, gateway, DNS, ping and name lookup return
 * their answer directly, while downloadSpeed answers later through its callback. A null context or
 * name is accepted by the signatures.
 */
package com.bytedance.ttgame.module.netdiagnose.api

import android.content.Context
import com.bytedance.ttgame.module.netdiagnose.api.data.DnsAddressResult
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback
import com.bytedance.ttgame.module.netdiagnose.api.data.IpAddressResult
import com.bytedance.ttgame.module.netdiagnose.api.data.PingIPResult

interface INetDiagnoseService {
    fun getNetworkType(context: Context?): Int

    fun getIPAddress(context: Context?): IpAddressResult

    fun getGatewayAddress(context: Context?): String

    fun getDnsList(context: Context?): DnsAddressResult

    fun pingMethod(context: Context?, domain: String?, connectTimes: Int): PingIPResult

    fun downloadSpeed(context: Context?, fileUrl: String?, callback: DownloadSpeedResultCallback?)

    fun resolveHostName(hostName: String?): Array<String>
}
