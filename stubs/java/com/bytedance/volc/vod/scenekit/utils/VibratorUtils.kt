// Stand-in for the VOD scene kit (no decoding or drawing of video): a short haptic tick.
package com.bytedance.volc.vod.scenekit.utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtils {
    @JvmStatic
    fun vibratorTick(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
