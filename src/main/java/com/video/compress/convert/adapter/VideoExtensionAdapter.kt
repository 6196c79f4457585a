package com.video.compress.convert.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.R
import com.video.compress.convert.base.BaseAdapter
import com.video.compress.convert.databinding.ItemVideoExtensionBinding
import com.video.compress.convert.model.VideoExtension

/**
 * Rows are highlighted by matching extension strings, so selection survives list updates but two
 * items sharing an extension would both appear selected.
 */
class VideoExtensionAdapter(private val activity: Activity) :
    BaseAdapter<VideoExtension, VideoExtensionAdapter.ItemViewHolder>(DiffUtilCallBack()) {
    var selectedExtension = ""

    inner class ItemViewHolder(val binding: ItemVideoExtensionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemVideoExtensionBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        val item = currentList[position]
        binding.apply {
            // Compared against the raw extension; only the displayed label is uppercased, so the
            // case stored in selectedExtension must match the item's.
            if (item.extension == selectedExtension) {
                extensionCheck.setImageResource(R.drawable.ic_select)
                root.setStrokeColor(
                    ColorStateList.valueOf(activity.getColor(R.color.themeColor)))

            } else {
                extensionCheck.setImageResource(R.drawable.ic_un_select)
                root.setStrokeColor(
                    ColorStateList.valueOf(activity.getColor(R.color.themeWhite)))
            }
            extensionImage.setImageResource(item.icon)
            tvExtension.text = item.extension.uppercase()

            holder.itemView.setOnClickListener {
                selectedExtension = item.extension
                // Selection lives outside the list items, so DiffUtil cannot see it; a full rebind
                // clears the old highlight and draws the new one.
                notifyDataSetChanged()
            }
        }
    }

    class DiffUtilCallBack : DiffUtil.ItemCallback<VideoExtension>() {
        override fun areItemsTheSame(
            oldItem: VideoExtension,
            newItem: VideoExtension
        ): Boolean {
            // Items are matched by full equality, so any field change appears as a removal plus an
            // insertion rather than an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: VideoExtension,
            newItem: VideoExtension
        ): Boolean {
            return oldItem == newItem
        }
    }
}
