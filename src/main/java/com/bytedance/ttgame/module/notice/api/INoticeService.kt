/*
 * Fetches notices for the given parameters and answers through the callback with the notice list
 * or an error.
 */
package com.bytedance.ttgame.module.notice.api

import android.content.Context

interface INoticeService {
    fun fetchNotices(context: Context, map: MutableMap<String, String>, callback: FetchNoticesCallback)

    interface FetchNoticesCallback {
        fun onSuccess(data: List<Map<String, Any?>>?)

        fun onFail(error: NoticeFetchError)
    }
}
