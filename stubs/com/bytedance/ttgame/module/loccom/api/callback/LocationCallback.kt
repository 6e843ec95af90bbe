// Stand-in for the SDK host's location callback.
package com.bytedance.ttgame.module.loccom.api.callback

abstract class LocationCallback<T> {
    abstract fun onSuccess(location: T?)

    abstract fun onFailed(errorCode: Int, errorDescription: String?)
}
