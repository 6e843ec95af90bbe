/*
 * Turns the result of a CD-key exchange request into calls on the caller's callback. It reports
 * each outcome to ResultReporter, with 0 for success and 1 for failure. Transport errors reach
 * onFailure and carry code -1 with the exception message.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService.CDKeyExchangeCallback
import sdk.main.ResultReporter
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Callback
import g.wrapper.baselib.ttnet.Response

class CDKeyExchangeCallbackWrapper(private val callback: CDKeyExchangeCallback?) :
    Callback<CDkeyExchangeResult> {

    override fun onResponse(call: Call<CDkeyExchangeResult>?, response: Response<CDkeyExchangeResult>?) {
        // Success needs both an HTTP success and a body code of 0. A nonzero code on an HTTP
        // success is treated as a failure and passes the server's body through.
        if (response?.isSuccessful() == true && response.body().code == 0) {
            callback?.onSuccess(response.body())

            ResultReporter.instance.report(0);
        } else {
            callback?.onFail(response?.body() ?: CDkeyExchangeResult(-1, "failed"))


            ResultReporter.instance.report(1,response?.body()?.code ?: -1, response?.body()?.message ?: "failed");
        }
    }

    override fun onFailure(call: Call<CDkeyExchangeResult>, t: Throwable) {
        callback?.onFail(CDkeyExchangeResult(-1, t.message ?: "failed"))

        ResultReporter.instance.report(1,-1, t.message ?: "failed");
    }
}
