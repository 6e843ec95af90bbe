package com.bytedance.ttgame.module.cdkey.api

/**
 * The gift exchange's input; fromH5 false means there is no activity to exchange in.
 */
data class GMUserInfo(
    val fromH5: Boolean? = null,
    val activityId: String? = null,
    val processId: String? = null,
    val serverId: String? = null,
    val roleID: String? = null,
    val fromSource: String? = null
)
