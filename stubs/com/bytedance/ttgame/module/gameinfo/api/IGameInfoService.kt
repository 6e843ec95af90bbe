// Stand-in for the SDK host's game-info service: pingMethod is a real timed reachability probe of the
// domain, the delay in ms as text, or null when no answer comes.
package com.bytedance.ttgame.module.gameinfo.api

import java.io.IOException
import java.net.InetAddress

interface IGameInfoService {
    fun pingMethod(domain: String?, count: Int, timeoutMs: Int): String?
}

class GameInfoService : IGameInfoService {
    override fun pingMethod(domain: String?, count: Int, timeoutMs: Int): String? = try {
        val address = InetAddress.getByName(domain)
        val start = System.nanoTime()
        if ((1..count).all { address.isReachable(timeoutMs) }) {
            ((System.nanoTime() - start) / 1_000_000.0 / count).toString()
        } else {
            null
        }
    } catch (e: IOException) {
        null
    }
}
