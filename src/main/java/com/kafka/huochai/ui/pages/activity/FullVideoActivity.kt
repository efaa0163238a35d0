/*
 * Shows the name and description of the VideoItem it is given and at once sets it as an OK result,
 * so a caller that used a request code gets the item back whenever the page closes. The "source"
 * extra is not read here.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.volc.vod.scenekit.data.model.VideoItem

/**
 * 全集播放页: shows the drama it was handed and hands the item back as its result.
 */
class FullVideoActivity : AppCompatActivity() {

    companion object {
        fun startActivity(mAct: Activity, source: String, item: VideoItem, requestCode: Int = -1) {
            val intent = Intent(mAct, FullVideoActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("videoInfo", item)
            // A requestCode of 0 or more starts for a result; the default -1 starts normally.
            if (requestCode >= 0) mAct.startActivityForResult(intent, requestCode) else mAct.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the extra is missing, so open the page only through startActivity.
        val item = intent.getSerializableExtra("videoInfo") as VideoItem
        setContentView(TextView(this).apply { text = "${item.videoName}\n${item.description}" })
        setResult(RESULT_OK, Intent().putExtra("videoInfo", item))
    }
}
