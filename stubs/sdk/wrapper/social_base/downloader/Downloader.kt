// Replacement of the SDK's downloader: download() fetches the URL with OkHttp into savePath/name on a
// thread of its own, retries up to retryCount times and reports to the listener. Without force, a file
// already there counts as downloaded.
package sdk.wrapper.social_base.downloader

import android.content.Context
import com.bytedance.ttgame.framework.module.network.RetrofitService
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class Downloader private constructor(private val context: Context) {
    private var url: String? = null
    private var retryCount = 0
    private var name: String? = null
    private var savePath: String? = null
    private var listener: IDownloadListener? = null
    private var tag: String? = null
    private var force = false

    fun url(url: String) = apply { this.url = url }
    fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }
    fun name(name: String) = apply { this.name = name }
    fun savePath(savePath: String) = apply { this.savePath = savePath }
    fun listener(listener: IDownloadListener) = apply { this.listener = listener }
    fun tag(tag: String) = apply { this.tag = tag }
    fun force(force: Boolean) = apply { this.force = force }

    fun download() {
        thread(name = "download-$tag") {
            val info = DownloadInfo()
            val file = File(savePath, name ?: "download")
            listener?.onPrepare(info)
            if (!force && file.exists()) {
                info.totalBytes = file.length()
                listener?.onSuccess(info)
                return@thread
            }
            for (attempt in 0..retryCount) {
                try {
                    listener?.onStart(info)
                    RetrofitService.client.newCall(Request.Builder().url(url!!).build()).execute().use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.message}")
                        file.outputStream().use { out -> info.totalBytes = it.body!!.byteStream().copyTo(out) }
                    }
                    listener?.onSuccess(info)
                    return@thread
                } catch (e: Exception) {
                    val error = DownloadException(e.message, e)
                    if (attempt < retryCount) listener?.onRetry(info, error) else listener?.onFailed(info, error)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Downloader(context)
    }
}
