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
import com.kafka.huochai.data.bean.VipProductInfo

class VipProductListAdapter(private val context: Context) :
    ListAdapter<VipProductInfo, VipProductListAdapter.VH>(object : DiffUtil.ItemCallback<VipProductInfo>() {
        override fun areItemsTheSame(oldItem: VipProductInfo, newItem: VipProductInfo) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: VipProductInfo, newItem: VipProductInfo) =
            oldItem.isCheck == newItem.isCheck && oldItem.realPrice == newItem.realPrice
    }) {

    private var listener: ((Int, VipProductInfo?, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (index: Int, item: VipProductInfo?, position: Int) -> Unit) {
        this.listener = listener
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvVipProductName)
        val tvPrice: TextView = view.findViewById(R.id.tvVipProductPrice)
        val tvDesc: TextView = view.findViewById(R.id.tvVipProductDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = VH(LayoutInflater.from(context).inflate(R.layout.item_vip_product, parent, false))
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(pos, getItem(pos), pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.tvName.text = item.name
        holder.tvPrice.text = item.realPrice
        holder.tvDesc.text = item.productionDesc
        holder.itemView.setBackgroundResource(if (item.isCheck) R.drawable.mine_pay_item_checked else R.drawable.mine_pay_item_normal)
    }
}
