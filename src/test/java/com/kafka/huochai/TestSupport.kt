/*
 * Shared helpers for the Robolectric tests. setUp starts BackendServer on the base URL's port and
 * routes RxJava's io and Android main-thread schedulers to trampoline, so requests and their
 * callbacks run on the calling thread, in order. freshAcquisition registers
 * GetUserByMoneyManager's observers again after destroy. idle advances the paused main looper, and
 * shownTexts and screenshot read what the view tree shows.
 */
package com.kafka.huochai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kafka.huochai.domain.request.MainRequester
import com.kafka.huochai.domain.request.SelfAdRequester
import com.kafka.huochai.manager.GetUserByMoneyManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the stand-in server once and makes requests synchronous, so each test runs its jobs in order.
 */
object TestSupport {

    /** Before the application exists (@BeforeClass), [baseUrl] is read from the resource file itself. */
    fun setUp(baseUrl: String = RuntimeEnvironment.getApplication().getString(R.string.base_url)) {
        // Uri.getPort() gives -1 when the URL names no port, so base_url must carry one.
        BackendServer.start(Uri.parse(baseUrl).port)
        // The plugin handlers are global, so they stay in force for later tests in the same
        // sandbox until reset.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /** A new process runs the manager's init again; here the object outlives HCApplication, so tests re-arm it. */
    @Suppress("UNCHECKED_CAST")
    fun freshAcquisition() {
        // After destroy, the object's private fields are read by reflection with a null receiver;
        // observeForever keeps each observer registered with no lifecycle owner until it is
        // removed.
        GetUserByMoneyManager.destroy()
        fun <T> field(name: String) =
            GetUserByMoneyManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as T
        val main = field<MainRequester>("mainRequester")
        field<SelfAdRequester>("selfAdRequester").selfAdInfoResult.observeForever(field("selfAdInfoObserver"))
        main.packagesListResult.observeForever(field("packagesListObserver"))
        main.blackUserResult.observeForever(field("blackUserObserver"))
    }

    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        // idleFor moves the paused looper's clock forward by millis and runs every task due by
        // then; idle() runs only the tasks already due.
        if (millis > 0) looper.idleFor(java.time.Duration.ofMillis(millis)) else looper.idle()
    }

    /** The texts of every shown TextView under [view], in layout order. */
    fun shownTexts(view: View): List<String> {
        // isShown checks the whole parent chain, so a hidden ancestor drops its branch; blank
        // texts are skipped.
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    }

    fun screenshot(view: View, file: String) {
        // Width and height are raised to at least 1 because createBitmap throws for zero, which a
        // view not yet laid out reports.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(file).parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored; missing parent folders were created
        // just above.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
