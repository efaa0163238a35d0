/*
 * Shows a single TextView with a fixed label; it reads no extras.
 */
package com.kafka.huochai.ui.pages.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 外部书籍网页
 */
class OutsideBookWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "外部书籍网页" })
    }
}
