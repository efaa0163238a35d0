/*
 * Clickable span for the pay popup's agreement text. A tap opens OutsideVideoWebActivity with a
 * bean whose playUrl is the vip_agreement_url string resource, and drawing replaces the default
 * link look with the pay_link colour and no underline.
 */
package com.kafka.huochai.ui.views

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.OutsideVideoInfoBean
import com.kafka.huochai.ui.pages.activity.BaseActivity
import com.kafka.huochai.ui.pages.activity.OutsideVideoWebActivity

/** Link span on the pay popup's agreement text: opens the 会员协议 page. */
class PayPrivacySpan(private val activity: BaseActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        OutsideVideoWebActivity.startActivity(activity, OutsideVideoInfoBean().apply {
            dramaName = "会员协议"
            playUrl = activity.getString(R.string.vip_agreement_url)
        })
    }

    /**
     * Overrides the ClickableSpan default, which would draw the link colour and an underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(activity, R.color.pay_link)
        ds.isUnderlineText = false
    }
}
