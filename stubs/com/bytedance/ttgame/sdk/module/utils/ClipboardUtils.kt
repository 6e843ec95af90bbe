// Stand-in for the SDK host's clipboard helper, on Android's ClipboardManager.
package com.bytedance.ttgame.sdk.module.utils

import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    fun getText(context: Context?): String? =
        clipboard(context)?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

    fun clear(context: Context?) {
        clipboard(context)?.clearPrimaryClip()
    }

    private fun clipboard(context: Context?) = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
}
