package com.video.compress.convert.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.R
import com.video.compress.convert.base.BaseAdapter
import com.video.compress.convert.comman.inVisible
import com.video.compress.convert.comman.load
import com.video.compress.convert.comman.visible
import com.video.compress.convert.databinding.ItemVideoThumbMergeBinding

class VideoThumbMergerAdapter(
    private val activity: Activity,
    private val onItemDelete: ItemDeleteListener,
    private val onItemAdd: ItemAddListener
) :
    BaseAdapter<Uri, VideoThumbMergerAdapter.ItemViewHolder>(DiffUtilCallBack()) {

    inner class ItemViewHolder(val binding: ItemVideoThumbMergeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemVideoThumbMergeBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        val item = currentList[position]

        binding.apply {
            // A null entry is the slot for adding another video
            if (item == null) {
                buttonAdd.visible(true)
                cardVideoThumb.inVisible(true)
                buttonDelete.visible(false)
                buttonAdd.setOnClickListener {
                    onItemAdd.onAdd()
                }
            } else {
                cardVideoThumb.visible(true)
                buttonDelete.visible(true)
                buttonAdd.visible(false)
                videoThumb.load(activity, item)
                buttonDelete.setOnClickListener {
                    // Read at click time, because the position captured during binding goes stale
                    // once earlier rows are deleted.
                    val position = holder.absoluteAdapterPosition
                    // The holder may already be detached or mid-removal; acting then would delete
                    // the wrong index.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The listener gets the index before the list shrinks, so it refers to the
                    // same entry as the list shown to the user.
                    onItemDelete.deleteItem(position)
                    notifyItemChanged(position)
                    // A new list instance is required; submitting the same mutable list would be
                    // ignored by the diff.
                    submitList(currentList.toMutableList().apply { removeAt(position) })
                }
            }
        }
    }

    class DiffUtilCallBack : DiffUtil.ItemCallback<Uri>() {
        override fun areItemsTheSame(
            oldItem: Uri,
            newItem: Uri
        ): Boolean {
            // Uris are compared by value, so a video added twice is treated as one item when
            // diffing.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: Uri,
            newItem: Uri
        ): Boolean {
            return oldItem == newItem
        }
    }
}
