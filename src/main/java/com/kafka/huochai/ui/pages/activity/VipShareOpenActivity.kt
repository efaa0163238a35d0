/*
 * The starter, which needs a BaseActivity, passes productId, payCode and sharePrice. onCreate
 * inflates activity_vip_share_open and writes each value into its own TextView. A missing
 * productId shows -1 and missing strings show blank.
 */
package com.kafka.huochai.ui.pages.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kafka.huochai.R

/** 会员分摊: shows the product, pay code and share price the pay popup handed over. */
class VipShareOpenActivity : AppCompatActivity() {

    companion object {
        fun startActivity(act: BaseActivity, productId: Int, payCode: String, sharePrice: String) {
            val intent = Intent(act, VipShareOpenActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("payCode", payCode)
            intent.putExtra("sharePrice", sharePrice)
            act.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_share_open)
        // -1 is the fallback shown when no productId was passed.
        findViewById<TextView>(R.id.tvShareProductId).text = "商品编号 ${intent.getIntExtra("productId", -1)}"
        findViewById<TextView>(R.id.tvSharePayCode).text = "支付方式 ${intent.getStringExtra("payCode") ?: ""}"
        findViewById<TextView>(R.id.tvSharePrice).text = "分摊价 ¥${intent.getStringExtra("sharePrice") ?: ""}"
    }
}
