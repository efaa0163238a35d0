/*
 * Shows one TextView with a fixed label; it reads no extras and keeps no state.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 缓存视频
 */
class CacheVideoPlayActivity : AppCompatActivity() {

    companion object {
        /**
         * Opens the page with no extras.
         */
        fun startActivity(mAct: Activity) {
            mAct.startActivity(Intent(mAct, CacheVideoPlayActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "缓存视频" })
    }
}
