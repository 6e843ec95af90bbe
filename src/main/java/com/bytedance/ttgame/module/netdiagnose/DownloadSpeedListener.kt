/*
 * Turns the downloader's end events into one DownloadSpeedResult handed to the callback. The
 * service creates one listener per test download and gives it the result object and the start
 * timestamp. Success fills in the size and elapsed time. Failure and cancellation report the
 * result as it was passed in, and all other events are ignored.
 */
package com.bytedance.ttgame.module.netdiagnose

import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResult
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback

import sdk.wrapper.social_base.downloader.DownloadException
import sdk.wrapper.social_base.downloader.DownloadInfo
import sdk.wrapper.social_base.downloader.IDownloadListener

class DownloadSpeedListener(
    private val result: DownloadSpeedResult,
    private val startTime: Long,
    private val callback: DownloadSpeedResultCallback
) : IDownloadListener {

    override fun onPrepare(entity: DownloadInfo) {
    }

    override fun onStart(entity: DownloadInfo) {
    }

    override fun onProgress(entity: DownloadInfo) {
    }

    override fun onPause(entity: DownloadInfo) {
    }

    /**
     * Elapsed time runs from the timestamp taken before the downloader was configured, so setup
     * counts too; for example, a start of 1000 and a finish at 3500 give 2500 ms.
     */
    override fun onSuccess(entity: DownloadInfo) {
        result.downloadSuccess = true
        result.fileSize = entity.getTotalBytes()
        result.downloadTime = System.currentTimeMillis() - startTime
        callback.onFinish(result)
    }

    override fun onCanceled(entity: DownloadInfo) {
        callback.onFinish(result)
    }

    override fun onFirstStart(entity: DownloadInfo) {
    }

    override fun onFirstSuccess(entity: DownloadInfo) {
    }

    override fun onFailed(entity: DownloadInfo, error: DownloadException) {
        callback.onFinish(result)
    }

    override fun onRetry(entity: DownloadInfo, error: DownloadException) {
    }

    override fun onRetryDelay(entity: DownloadInfo, error: DownloadException) {
    }
}
