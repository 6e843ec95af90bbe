/*
 * The device's IPv4 and IPv6 addresses; null where none is found.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data

data class IpAddressResult(var ipv4Address: String? = null, var ipv6Address: String? = null)
