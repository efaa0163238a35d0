/*
 * The starter stores searchKey, isSearch and isFullSearch. The page reads only searchKey and shows
 * it after a label, blank when absent.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 搜索页: shows the keyword it was opened with.
 */
class SearchActivity : AppCompatActivity() {

    companion object {
        /**
         * With all defaults, the page opens with an empty key and both flags false.
         */
        fun startActivity(mAct: Activity, key: String = "", isSearch: Boolean = false, isFullSearch: Boolean = false) {
            val intent = Intent(mAct, SearchActivity::class.java)
            intent.putExtra("searchKey", key)
            intent.putExtra("isSearch", isSearch)
            intent.putExtra("isFullSearch", isFullSearch)
            mAct.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "搜索：${intent.getStringExtra("searchKey") ?: ""}" })
    }
}
