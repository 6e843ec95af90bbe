package com.bytedance.ttgame.module.notice

/**
 * The server's reply; on code 0 data holds the notices, each a JSON object.
 */
data class FetchNoticesResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: List<Map<String, Any?>>? = null
)
