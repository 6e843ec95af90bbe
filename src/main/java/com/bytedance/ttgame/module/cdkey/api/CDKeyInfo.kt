package com.bytedance.ttgame.module.cdkey.api

/**
 * The CD key to exchange and the role and server that receive it.
 */
data class CDKeyInfo(val cdkey: String?, val role_id: String?, val server_id: String?)
