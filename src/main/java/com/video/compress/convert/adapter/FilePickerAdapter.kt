package com.video.compress.convert.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.R
import com.video.compress.convert.base.BaseAdapter
import com.video.compress.convert.comman.load
import com.video.compress.convert.databinding.ItemFolderBinding
import com.video.compress.convert.databinding.ItemGalleryBinding
import com.video.compress.convert.model.FolderModel
import com.video.compress.convert.model.VideoModel
import com.video.compress.convert.utils.MediaFileUtils
import com.video.compress.convert.view_model.FileManagerViewModel
import java.text.NumberFormat
import java.util.Locale

class FilePickerAdapter(
    val activity: Activity,
    val viewModel: FileManagerViewModel?,
    val singleSelection: Boolean
) : BaseAdapter<Any, RecyclerView.ViewHolder>(DiffUtilCallBack()) {
    /**
     * Holds video paths, because binding checks contains(item.path) and not the model itself.
     */
    var selectedFiles = mutableSetOf<Any>()

    private val videoViewType = 1
    private val folderViewType = 2

    inner class FolderHolder(val binding: ItemFolderBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class VideoHolder(val binding: ItemGalleryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int {
        /**
         * Returns -1 for an out-of-range position or an unknown item type. onCreateViewHolder
         * turns -1 into a VideoHolder, and onBindViewHolder leaves it unbound.
         */
        return if (position < 0 || position >= differ.currentList.size) -1
        else when (differ.currentList[position]) {
            is FolderModel -> folderViewType
            is VideoModel -> videoViewType
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentList = differ.currentList
        // On an empty list nothing is bound, which keeps the index reads below from failing.
        if (currentList.isNotEmpty()) {
            when (holder.itemViewType) {
                folderViewType -> {
                    with((holder as FolderHolder)) {
                        val item = currentList[bindingAdapterPosition] as FolderModel
                        // Always uses US grouping, so 1234 videos shows as "1,234" in every
                        // locale.
                        binding.tvFolderCount.text =
                            NumberFormat.getNumberInstance(Locale.US).format(item.videos.size)
                        binding.tvFolderName.text = item.name
                        itemView.setOnClickListener(
                            ItemClickListener(4, this@FilePickerAdapter, item)
                        )
                    }
                }

                videoViewType -> {
                    with((holder as VideoHolder)) {
                        val item = currentList[bindingAdapterPosition] as VideoModel
                        binding.tvFileSize.text = MediaFileUtils.formatFileSize(item.size)
                        val isChecked = selectedFiles.contains(item.path)
                        binding.checkedFile.setImageDrawable(
                            activity.getDrawable(
                                if (isChecked) R.drawable.ic_radio_checked
                                else R.drawable.ic_radio_un_checked
                            )
                        )
                        // Selected cards shrink to 80% so the selection is visible beyond the
                        // radio icon.
                        binding.cardFile.scaleX = if (isChecked) 0.8f else 1f
                        binding.cardFile.scaleY = if (isChecked) 0.8f else 1f
                        itemView.setOnClickListener(
                            FileClickListener(this@FilePickerAdapter, item, this, 1)
                        )
                        binding.fileImage.load(
                            activity, item.path
                        )
                    }
                }
            }
        }
    }

    /** Takes [selected] as the selection and redraws only the videos whose state changed. */
    fun setSelectedFilesSingleSelection(selected: Set<String>) {
        // Symmetric difference of old and new selections. For old {a, b} and new {b, c}, changed
        // is {a, c}, so only those two rows rebind.
        val changed = (selectedFiles union selected) - (selectedFiles intersect selected)
        // Copies the caller's set, so later edits to it do not change the adapter's selection.
        selectedFiles = selected.toMutableSet()
        currentList.forEachIndexed { position, item ->
            if (item is VideoModel && item.path in changed) notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            folderViewType -> FolderHolder(
                ItemFolderBinding.inflate(LayoutInflater.from(activity), parent, false)
            )

            else -> VideoHolder(
                ItemGalleryBinding.inflate(LayoutInflater.from(activity), parent, false)
            )
        }
    }

    class DiffUtilCallBack : DiffUtil.ItemCallback<Any>() {
        /**
         * Every branch reduces to plain equality, so folders and videos are matched only by full
         * equality.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is FolderModel && newItem is FolderModel) {
                oldItem == newItem
            } else if (oldItem is VideoModel && newItem is VideoModel){
                oldItem == newItem
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }
}
