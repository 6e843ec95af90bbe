package com.bytedance.ttgame.module.cdkey

/**
 * The JSON body of the gift exchange, named as the server reads it.
 */
class GiftExchangeRequest(
    val activity_id: String,
    val process_id: String,
    val access_token: String,
    val device_id: String?,
    val server_id: String?,
    val role_id: String?,
    val from_source: String?
)
