package com.bytedance.ttgame.module.netdiagnose.api.data

/**
 * fileSize in bytes, downloadTime in ms.
 */
data class DownloadSpeedResult(
    var fileUrl: String? = null,
    var downloadSuccess: Boolean = false,
    var fileSize: Long = 0,
    var downloadTime: Long = 0
)
