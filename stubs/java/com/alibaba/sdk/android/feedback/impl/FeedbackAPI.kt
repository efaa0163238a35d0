// Stand-in for Alibaba feedback (not on Maven Central): opens the feedback page by an intent action.
package com.alibaba.sdk.android.feedback.impl

import android.app.Application
import android.content.Intent

object FeedbackAPI {
    private var app: Application? = null

    @JvmStatic
    fun init(application: Application, key: String, secret: String) {
        app = application
    }

    @JvmStatic
    fun openFeedbackActivity() {
        val application = checkNotNull(app) { "FeedbackAPI.init not called" }
        application.startActivity(Intent("com.alibaba.sdk.android.feedback.OPEN").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
