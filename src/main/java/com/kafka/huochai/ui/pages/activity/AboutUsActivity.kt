/*
 * Shows one TextView with a heading, the app name resource and the version name from AppUtils,
 * which is blank when that is null.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.kafka.huochai.R

/**
 * 关于我们: the app's name and version.
 */
class AboutUsActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the page with no extras from any activity.
         */
        fun startActivity(mAct: Activity) {
            mAct.startActivity(Intent(mAct, AboutUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "关于我们\n${getString(R.string.app_name)} ${AppUtils.getAppVersionName() ?: ""}" })
    }
}
