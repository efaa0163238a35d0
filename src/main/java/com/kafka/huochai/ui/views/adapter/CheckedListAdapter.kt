/*
 * Base adapter for selectable rows. Subclasses give the row layout, a DiffUtil callback and bind,
 * and ListAdapter works out row changes from submitted lists. The click listener is attached once
 * per holder and reads the position when the click happens.
 */
package com.kafka.huochai.ui.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A list of choices, one item layout each; a click reports (index, item, position). */
abstract class CheckedListAdapter<T : Any>(
    private val context: Context,
    private val layoutId: Int,
    diff: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, RecyclerView.ViewHolder>(diff) {

    private var listener: ((Int, T?, Int) -> Unit)? = null

    /**
     * Index and position get the same value.
     */
    fun setOnItemClickListener(listener: (index: Int, item: T?, position: Int) -> Unit) {
        this.listener = listener
    }

    abstract fun bind(view: View, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {}
        holder.itemView.setOnClickListener {
            // Read at click time, so a recycled holder reports the item it currently shows.
            val pos = holder.bindingAdapterPosition
            // NO_POSITION while the row is being removed or is not bound; such clicks are dropped.
            if (pos != RecyclerView.NO_POSITION) listener?.invoke(pos, getItem(pos), pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, getItem(position))
}
