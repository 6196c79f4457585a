/*
 * Shows saved creation rows with a thumbnail, name, duration and before/after resolution and size,
 * and adds a selection mode. A long press on any row turns selection mode on for every row and
 * reports it through refreshItems to onSelectionMode. While the mode is on, a tap adds the row to
 * selectedItems or takes it out. The delete button removes the file and its database row, then
 * hands the item and its current position to onDelete. The shown list shrinks only when
 * deleteItemAt submits a list without that position.
 */
package com.video.compress.convert.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.R
import com.video.compress.convert.base.BaseAdapter
import com.video.compress.convert.comman.load
import com.video.compress.convert.comman.visible
import com.video.compress.convert.database.VideoProcessDatabaseHelper
import com.video.compress.convert.databinding.ItemMyCreationBinding
import com.video.compress.convert.model.MyCreationHistory
import java.io.File

class MyCreationAdapter(
    private val activity: Activity,
    private val onDelete: (MyCreationHistory, Int) -> Unit,
    private val onSelectionMode: (Boolean) -> Unit
) : BaseAdapter<MyCreationHistory, MyCreationAdapter.ItemViewHolder>(DiffUtilCallBack()) {
    var isSelectionMode = false
    /**
     * Membership uses data-class equality, so a row counts as selected when any history with
     * identical fields is in the list.
     */
    var selectedItems = arrayListOf<MyCreationHistory>()

    inner class ItemViewHolder(val binding: ItemMyCreationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemMyCreationBinding.inflate(LayoutInflater.from(activity), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // currentList is the differ's latest list, so position indexes the list the rows were laid
        // out from.
        val item = currentList[position]
        with(holder.binding) {
            ivThumb.load(activity, item.filePath)
            tvName.text = item.fileName
            tvDuration.text = item.duration
            tvResolution.text = "${item.beforeResolution} → ${item.afterResolution}"
            tvSize.text = "${item.beforeFileSize} → ${item.afterFileSize}"
            ivCheck.visible(isSelectionMode)
            ivCheck.setImageResource(
                if (item in selectedItems) R.drawable.ic_radio_checked else R.drawable.ic_radio_un_checked
            )
            // The item and position are read when the click happens, not when the row was bound,
            // since rows can shift after binding.
            btnDelete.setOnClickListener {
                File(item.filePath).delete()
                VideoProcessDatabaseHelper(activity).deleteCreationHistory(item.id)
                onDelete(item, holder.bindingAdapterPosition)
            }
            root.setOnLongClickListener {
                // The flag is shared by all rows, so refreshItems redraws them all to show their
                // checkmarks; returning true consumes the press so no click follows it.
                isSelectionMode = true
                refreshItems()
                true
            }
            root.setOnClickListener {
                if (isSelectionMode) {
                    // remove returns false when the item was absent, so this toggles: an
                    // unselected row is added, a selected one is dropped.
                    if (!selectedItems.remove(item)) selectedItems.add(item)
                    // Only this row is redrawn, which is enough to update its checkmark.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }
    }

    fun deleteItemAt(position: Int) {
        // The list is rebuilt without that index and diffed; an index outside the list leaves
        // every item in place.
        submitList(currentList.filterIndexed { index, _ -> index != position })
    }

    /** Redraws every row and tells the screen whether selection mode is on. */
    fun refreshItems() {
        notifyDataSetChanged()
        onSelectionMode(isSelectionMode)
    }

    class DiffUtilCallBack : DiffUtil.ItemCallback<MyCreationHistory>() {
        override fun areItemsTheSame(oldItem: MyCreationHistory, newItem: MyCreationHistory): Boolean {
            // Rows with the same id are treated as one item that may have moved or changed.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MyCreationHistory, newItem: MyCreationHistory): Boolean {
            // Any field difference rebinds the row, because data-class equality compares every
            // field.
            return oldItem == newItem
        }
    }
}
