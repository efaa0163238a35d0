/*
 * Device checks that take an optional Activity and fall back to the application context from
 * Utils.getApp() when it is null.
 */
package com.kafka.huochai.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils

object SimPackageUtils {
    /** True when any of the packages is installed. */
    fun hasPackage(activity: Activity?, packages: ArrayList<String>): Boolean {
        val pm = (activity ?: Utils.getApp()).packageManager
        // any stops at the first installed package, and an empty list gives false.
        return packages.any {
            try {
                pm.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    fun hasSimCard(activity: Activity?): Boolean {
        val tm = (activity ?: Utils.getApp()).getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing TelephonyManager gives null, which does not equal SIM_STATE_READY, so the
        // result is false.
        return tm?.simState == TelephonyManager.SIM_STATE_READY
    }
}
