package com.bytedance.ttgame.module.cdkey.api

/**
 * The server's reply to a gift exchange; on success data holds the process.
 */
data class GMGiftExchangeResult(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    /**
     * A success reply whose data lacks process is reported as failure -20002.
     */
    data class Data(val process: String? = null)
}
