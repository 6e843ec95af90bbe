/*
 * DNS servers split by address family; both lists start empty.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data

data class DnsAddressResult(
    val ipv4Dns: MutableList<String> = ArrayList(),
    val ipv6Dns: MutableList<String> = ArrayList()
)
