/*
 * VIP product rows for the pay popup, built on CheckedListAdapter. A row is matched by id and
 * shows name, realPrice and productionDesc, with the checked background on the selected product.
 */
package com.kafka.huochai.ui.views.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.VipProductInfo

class VipProductListAdapter(context: Context) :
    CheckedListAdapter<VipProductInfo>(context, R.layout.item_vip_product, object : DiffUtil.ItemCallback<VipProductInfo>() {
        override fun areItemsTheSame(oldItem: VipProductInfo, newItem: VipProductInfo) = oldItem.id == newItem.id
        /**
         * Only isCheck and realPrice count, so a changed name or description alone does not redraw
         * a row.
         */
        override fun areContentsTheSame(oldItem: VipProductInfo, newItem: VipProductInfo) =
            oldItem.isCheck == newItem.isCheck && oldItem.realPrice == newItem.realPrice
    }) {

    override fun bind(view: View, item: VipProductInfo) {
        view.findViewById<TextView>(R.id.tvVipProductName).text = item.name
        view.findViewById<TextView>(R.id.tvVipProductPrice).text = item.realPrice
        view.findViewById<TextView>(R.id.tvVipProductDesc).text = item.productionDesc
        view.setBackgroundResource(if (item.isCheck) R.drawable.mine_pay_item_checked else R.drawable.mine_pay_item_normal)
    }
}
