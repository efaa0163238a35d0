/*
 * Payment-method rows for the pay popup, built on CheckedListAdapter. A row is matched by payCode
 * and redrawn when its check state or title changes, and bind shows the check mark and the checked
 * background only for the checked item.
 */
package com.kafka.huochai.ui.views.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.PayTypeBean

class PayTypeListAdapter(context: Context) :
    CheckedListAdapter<PayTypeBean>(context, R.layout.item_pay_type, object : DiffUtil.ItemCallback<PayTypeBean>() {
        /**
         * payCode decides which rows are the same, so two methods with the same code count as one
         * row for the diff.
         */
        override fun areItemsTheSame(oldItem: PayTypeBean, newItem: PayTypeBean) = oldItem.payCode == newItem.payCode
        override fun areContentsTheSame(oldItem: PayTypeBean, newItem: PayTypeBean) =
            oldItem.isCheck == newItem.isCheck && oldItem.payTitle == newItem.payTitle
    }) {

    override fun bind(view: View, item: PayTypeBean) {
        view.findViewById<TextView>(R.id.tvPayTypeTitle).text = item.payTitle
        // INVISIBLE instead of GONE keeps the mark's space, so the title does not shift when the
        // check moves.
        view.findViewById<TextView>(R.id.tvPayTypeCheck).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
        view.setBackgroundResource(if (item.isCheck) R.drawable.mine_pay_item_checked else R.drawable.mine_pay_item_normal)
    }
}
