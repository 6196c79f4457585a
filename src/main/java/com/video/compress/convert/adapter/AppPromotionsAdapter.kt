package com.video.compress.convert.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.base.BaseAdapter
import com.video.compress.convert.comman.load
import com.video.compress.convert.databinding.ItemAppPromotionBinding
import com.video.compress.convert.model.AppPromotions

class AppPromotionsAdapter(
    val activity: Activity,
    private val onClick: OnPromotionClick
) : BaseAdapter<AppPromotions, AppPromotionsAdapter.ItemViewHolder>(DiffUtilCallBack()) {

    inner class ItemViewHolder(val binding: ItemAppPromotionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemAppPromotionBinding.inflate(LayoutInflater.from(activity), parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        // The click handler captures the item bound here, so a recycled holder sends whichever
        // item it was last bound to.
        with(holder.binding) {
            val item = differ.currentList[position]
            adIcon.load(activity, item.icon)
            adHeadline.text = item.name
            adCallToAction.setOnClickListener {
                onClick.setOnItemClick(item)
            }
        }
    }

    class DiffUtilCallBack : DiffUtil.ItemCallback<AppPromotions>() {
        /**
         * Identity is full equality, so an edited promotion shows as a removal plus an insertion,
         * not an in-place change.
         */
        override fun areItemsTheSame(oldItem: AppPromotions, newItem: AppPromotions): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: AppPromotions, newItem: AppPromotions): Boolean {
            return oldItem == newItem
        }
    }
}
