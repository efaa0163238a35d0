/*
 * Toggles the light-status-bar bit on the decor view and leaves every other system UI flag as it
 * was.
 */
package com.kafka.huochai.util

import android.app.Activity
import android.view.View

object StatusBarUtils {
    /** dark = true: dark status bar icons (light status bar). */
    @Suppress("DEPRECATION")
    fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        // or sets the bit and and with inv() clears it, so the other bits are kept.
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
