package com.video.compress.convert.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.video.compress.convert.screen.fragment.FolderFragment
import com.video.compress.convert.screen.fragment.VideoFragment

class FilePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val singleVideoSelection: Boolean
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Page 1 is the folder view and any other position is the video view. Both receive the same
     * SingleVideoSelection flag, and getItemCount must match these positions.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 1) {
            val fragment = FolderFragment()
            val bundle = Bundle()
            bundle.putBoolean("SingleVideoSelection", singleVideoSelection)
            fragment.arguments = bundle
            fragment
        } else {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putBoolean("SingleVideoSelection", singleVideoSelection)
            fragment.arguments = bundle
            fragment
        }
    }
}
