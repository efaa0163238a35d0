/*
 * Shows a single TextView with a fixed label.
 */
package com.kafka.huochai.ui.pages.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 开屏广告
 */
class SplashAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "开屏广告" })
    }
}
