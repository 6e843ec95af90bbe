// Stand-in for the SDK host's region helper: the device is in America when its time zone is.
package com.bytedance.ttgame.sdk.module.utils

import java.util.TimeZone

object I18nUtils {
    fun isAmerica(): Boolean = TimeZone.getDefault().id.startsWith("America/")
}
