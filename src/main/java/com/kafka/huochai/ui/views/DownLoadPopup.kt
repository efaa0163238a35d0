/*
 * Upgrade download popup. Once the popup is on screen, a plain background thread fetches url with
 * OkHttp and streams the body into cacheDir/upgrade.apk. Progress is posted to the UI thread after
 * every chunk. On success apkFile is set, and on any exception the popup shows a toast and
 * dismisses itself. apkFile stays null until the download has finished.
 */
package com.kafka.huochai.ui.views

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.kafka.huochai.R
import com.lxj.xpopup.core.CenterPopupView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 下载弹窗: downloads the upgrade package from url into the cache folder and shows the progress.
 */
class DownLoadPopup(context: Context, private val url: String?) : CenterPopupView(context) {

    /**
     * Set only on the UI thread, after the whole body is written; it stays null after a failure.
     */
    var apkFile: File? = null
        private set

    override fun getImplLayoutId(): Int = R.layout.popup_download

    override fun doAfterShow() {
        super.doAfterShow()
        val progressBar = findViewById<ProgressBar>(R.id.pbDownload)
        val tvProgress = findViewById<TextView>(R.id.tvDownloadProgress)
        // A fixed name, and the output stream truncates, so each download replaces the previous
        // file.
        val target = File(context.cacheDir, "upgrade.apk")
        // execute() blocks, and Android forbids network calls on the main thread, so the call runs
        // on its own thread.
        Thread {
            try {
                // A null url becomes "", which the OkHttp request builder rejects by throwing; the
                // catch below turns that into the failure toast.
                OkHttpClient().newCall(Request.Builder().url(url ?: "").build()).execute().use { response ->
                    val body = response.body() ?: throw IllegalStateException("empty body")
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code()}")
                    // This is -1 when the server gives no length.
                    val total = body.contentLength()
                    var done = 0L
                    // The nested use blocks close the input stream, the file and the response,
                    // even when an exception is thrown.
                    body.byteStream().use { input ->
                        target.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // Multiplying before dividing keeps precision in Long math. For
                                // example, 500,000 of 2,000,000 bytes gives 25. With an unknown
                                // length the bar stays at 0 until completion sets it to 100.
                                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                // Views may only be touched on the UI thread, so every chunk posts
                                // an update there.
                                ThreadUtils.runOnUiThread {
                                    progressBar.progress = percent
                                    tvProgress.text = "$percent%"
                                }
                            }
                        }
                    }
                }
                ThreadUtils.runOnUiThread {
                    apkFile = target
                    progressBar.progress = 100
                    tvProgress.text = "下载完成"
                }
            } catch (e: Exception) {
                ThreadUtils.runOnUiThread {
                    ToastUtils.showShort("下载失败")
                    dismiss()
                }
            }
        }.start()
    }
}
