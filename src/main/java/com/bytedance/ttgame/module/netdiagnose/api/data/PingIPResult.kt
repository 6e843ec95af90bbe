package com.bytedance.ttgame.module.netdiagnose.api.data

/**
 * Ping statistics; delays in ms, packetLoss as a fraction of the packets sent.
 */
data class PingIPResult(
    var totalPacket: Int = 0,
    var receivedPacket: Int = 0,
    var maxDelay: Float = 0f,
    var minDelay: Float = 0f,
    var avgDelay: Float = 0f,
    var packetLoss: Float = 0f,
    var stddev: Float = 0f
)
