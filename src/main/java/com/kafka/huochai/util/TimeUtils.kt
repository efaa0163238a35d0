/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds joined by a chosen
 * separator.
 */
package com.kafka.huochai.util

object TimeUtils {
    /**
     * 时:分:秒
     */
    fun convertSeconds(seconds: Int, middleStr: String = ":"): String {
        // Hours do not wrap at 24: 90061 seconds gives 25:01:01.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        val str = "%02d${middleStr}%02d${middleStr}%02d"
        return String.format(str, hours, minutes, remainingSeconds)
    }
}
