package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService.CDKeyExchangeCallback
import sdk.main.ResultReporter
import g.wrapper.baselib.ttnet.cw
import g.wrapper.baselib.ttnet.cz
import g.wrapper.baselib.ttnet.dt

/**
 * Adapts the network callback to CDKeyExchangeCallback and reports every outcome to ResultReporter
 * once.
 */
class CDKeyExchangeCallbackWrapper(private val callback: CDKeyExchangeCallback?) :
    cz<CDkeyExchangeResult> {

    override fun a(call: cw<CDkeyExchangeResult>?, response: dt<CDkeyExchangeResult>?) {
        // Success needs both a successful response and body code 0; a successful response with a
        // non-zero code takes the failure branch with the server's body.
        if (response?.e() == true && response.f().code == 0) {
            callback?.onSuccess(response.f())

            ResultReporter.instance.report(0);
        } else {
            callback?.onFail(response?.f() ?: CDkeyExchangeResult(-1, "failed"))


            ResultReporter.instance.report(1,response?.f()?.code ?: -1, response?.f()?.message ?: "failed");
        }
    }

    /**
     * Transport errors map to code -1, with "failed" when the throwable has no message.
     */
    override fun a(call: cw<CDkeyExchangeResult>, t: Throwable) {
        callback?.onFail(CDkeyExchangeResult(-1, t.message ?: "failed"))

        ResultReporter.instance.report(1,-1, t.message ?: "failed");
    }
}
