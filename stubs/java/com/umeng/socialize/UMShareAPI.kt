// Stand-in for Umeng share (not on Maven Central): records the activity results it is handed.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

class UMShareAPI private constructor() {
    val results: MutableList<Triple<Int, Int, Intent?>> = mutableListOf()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        results.add(Triple(requestCode, resultCode, data))
    }

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance
    }
}
