/*
 * Turns a notice request's network result into a single onSuccess or onFail call on the caller's
 * callback. An unsuccessful HTTP status and a nonzero body code both fail with their own code and
 * message. A transport failure fails with the service's network error code and a localized
 * message.
 */
package com.bytedance.ttgame.module.notice

import android.content.Context
import com.bytedance.ttgame.module.notice.api.INoticeService
import com.bytedance.ttgame.module.notice.api.NoticeFetchError
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Callback
import g.wrapper.baselib.ttnet.Response

class NoticeResponseCallback(private val callback: INoticeService.FetchNoticesCallback, private val context: Context) : Callback<FetchNoticesResponse> {

        override fun onResponse(call: Call<FetchNoticesResponse>?, response: Response<FetchNoticesResponse>?) {
            // The response and, further down, its body are asserted non-null, so a null from the
            // network layer throws here instead of calling the caller's callback.
            if (!response!!.isSuccessful()) {
                callback.onFail(NoticeFetchError(response.code(), response.raw().message()))
            } else {
                val body = response.body()!!
                // Even a successful HTTP response can carry a server error: a body code of 5
                // yields NoticeFetchError(5, body.message).
                if (body.code != 0) {
                    callback.onFail(NoticeFetchError(body.code, body.message))
                } else {
                    callback.onSuccess(body.data)
                }
            }
        }

        override fun onFailure(call: Call<FetchNoticesResponse>, t: Throwable) {
            // The throwable's details are only printed; the caller always gets ERROR_NETWORK with
            // a localized message.
            callback.onFail(NoticeFetchError(NoticeService.ERROR_NETWORK, context.resources.getString(NoticeService.ERROR_NETWORK_MSG_ID)))
            t.printStackTrace()
        }

}
