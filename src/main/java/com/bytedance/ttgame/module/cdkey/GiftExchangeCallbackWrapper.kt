/*
 * Maps the result of a gift activity exchange onto the caller's ExchangeCallback and reports each
 * outcome to ResultReporter. An HTTP success with body code 0 still fails with -20002 unless its
 * data carries a process. Other responses fail with the body's code and message, falling back to
 * -20003 and an empty message.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService.ExchangeCallback
import sdk.main.ResultReporter
import g.wrapper.baselib.ttnet.Call
import g.wrapper.baselib.ttnet.Callback
import g.wrapper.baselib.ttnet.Response

class GiftExchangeCallbackWrapper(private  val callback: ExchangeCallback?)  : Callback<GMGiftExchangeResult> {
    override fun onResponse(call: Call<GMGiftExchangeResult>?, response: Response<GMGiftExchangeResult>?) {

        if (response?.isSuccessful() == true && response.body().code == 0) {

            val data = response.body().data
            if(data?.process == null){
                callback?.onFailed(-20002, "服务端返回数据异常")

                ResultReporter.instance.report(1,-20002, "服务端返回数据异常");

                return
            }

            callback?.onSuccess(data)

            ResultReporter.instance.report(0);
        } else {
            callback?.onFailed(response?.body()?.code ?: -20003 ,response?.body()?.message ?: "")

            ResultReporter.instance.report(1,response?.body()?.code ?: -20003,response?.body()?.message ?: "");
        }
    }

    override fun onFailure(call: Call<GMGiftExchangeResult>?, e: Throwable?) {

        // e.toString() is used instead of the message, so a null exception produces the text
        // "null".
        callback?.onFailed(-20003 ,e.toString())

        ResultReporter.instance.report(1,-20003,e.toString());
    }
}
