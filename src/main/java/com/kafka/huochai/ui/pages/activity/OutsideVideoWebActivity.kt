/*
 * A BaseActivity subclass. initViewModel gets an activity-scoped StateHolder, and the config binds
 * it as vm to activity_outside_web. onStart sets the title from the given item and loads its
 * playUrl unless notEnterWeb is true.
 */
package com.kafka.huochai.ui.pages.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.kafka.huochai.BR
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.OutsideVideoInfoBean
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.kunminx.architecture.ui.page.StateHolder

/**
 * 外部视频网页: loads the play URL it was handed in a WebView, unless notEnterWeb asks to only show
 * the drama's card.
 */
class OutsideVideoWebActivity : BaseActivity() {

    companion object {
        fun startActivity(mAct: Activity, item: OutsideVideoInfoBean, notEnterWeb: Boolean = false) {
            val intent = Intent(mAct, OutsideVideoWebActivity::class.java)
            intent.putExtra("videoInfo", item)
            intent.putExtra("notEnterWeb", notEnterWeb)
            mAct.startActivity(intent)
        }
    }

    /**
     * Set in initViewModel, which BaseActivity calls before getDataBindingConfig reads it.
     */
    private lateinit var states: StateHolder

    override fun initViewModel() {
        states = getActivityScopeViewModel(StateHolder::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_outside_web, BR.vm, states)
    }

    /**
     * onStart runs each time the page returns to the foreground, so the title is reset and the URL
     * loaded again each time.
     */
    override fun onStart() {
        super.onStart()
        // Throws if the extra is missing.
        val item = intent.getSerializableExtra("videoInfo") as OutsideVideoInfoBean
        findViewById<android.widget.TextView>(R.id.tvTitle).text = item.dramaName
        if (!intent.getBooleanExtra("notEnterWeb", false)) findViewById<WebView>(R.id.webView).loadUrl(item.playUrl)
    }
}
