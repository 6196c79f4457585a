/*
 * Keeps the adapter's list in an AsyncListDiffer. submitList hands each new list to the differ,
 * which diffs it with the given callback, and the item count and currentList read the differ's
 * current list.
 */
package com.video.compress.convert.base

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    RecyclerView.Adapter<VH>() {

    val differ = AsyncListDiffer(this, diffCallback)

    val currentList: List<T>
        get() = differ.currentList

    fun submitList(list: List<T>?) {
        differ.submitList(list)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }
}
