/*
 * CD-key exchange reports the whole result on both outcomes; gift exchange passes the process data
 * on success, or a code and message on failure.
 */
package com.bytedance.ttgame.module.cdkey.api

interface ICDKeyService {
    fun cdkeyExchange(cdKeyInfo: CDKeyInfo, callback: CDKeyExchangeCallback?)

    fun gmGiftExchange(param: GMUserInfo, callback: ExchangeCallback?)

    interface CDKeyExchangeCallback {
        fun onSuccess(result: CDkeyExchangeResult)

        fun onFail(result: CDkeyExchangeResult)
    }

    interface ExchangeCallback {
        fun onSuccess(data: GMGiftExchangeResult.Data)

        fun onFailed(code: Int, message: String)
    }
}
