/*
 * Gets the download result, whether the download succeeded or not.
 */
package com.bytedance.ttgame.module.netdiagnose.api.data

interface DownloadSpeedResultCallback {
    fun onFinish(result: DownloadSpeedResult)
}
