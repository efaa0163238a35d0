package com.kafka.huochai.ui.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.kafka.huochai.R
import com.kafka.huochai.data.bean.PayTypeBean

class PayTypeListAdapter(private val context: Context) :
    ListAdapter<PayTypeBean, PayTypeListAdapter.VH>(object : DiffUtil.ItemCallback<PayTypeBean>() {
        override fun areItemsTheSame(oldItem: PayTypeBean, newItem: PayTypeBean) = oldItem.payCode == newItem.payCode
        override fun areContentsTheSame(oldItem: PayTypeBean, newItem: PayTypeBean) =
            oldItem.isCheck == newItem.isCheck && oldItem.payTitle == newItem.payTitle
    }) {

    private var listener: ((Int, PayTypeBean?, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (index: Int, item: PayTypeBean?, position: Int) -> Unit) {
        this.listener = listener
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvPayTypeTitle)
        val tvCheck: TextView = view.findViewById(R.id.tvPayTypeCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = VH(LayoutInflater.from(context).inflate(R.layout.item_pay_type, parent, false))
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(pos, getItem(pos), pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.tvTitle.text = item.payTitle
        holder.tvCheck.visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
        holder.itemView.setBackgroundResource(if (item.isCheck) R.drawable.mine_pay_item_checked else R.drawable.mine_pay_item_normal)
    }
}
