package com.bytedance.ttgame.module.cdkey.api

/**
 * The server's reply to a CD-key exchange; code 0 is success.
 */
data class CDkeyExchangeResult(val code: Int = 0, val message: String? = null)
