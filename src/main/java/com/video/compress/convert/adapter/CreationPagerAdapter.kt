package com.video.compress.convert.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.video.compress.convert.screen.fragment.CreationFragment

class CreationPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Page 0 lists videos and page 1 lists audio, passed as "FileType". Since getItemCount is
        // 2, the argument-less else branch is never reached.
        return when (position) {
            0 -> {
                val fragment = CreationFragment()
                var bundle = Bundle()
                bundle.putString("FileType", "VIDEO")
                fragment.arguments = bundle
                return fragment
            }

            1 -> {
                val fragment = CreationFragment()
                var bundle = Bundle()
                bundle.putString("FileType", "AUDIO")
                fragment.arguments = bundle
                return fragment
            }

            else -> {
                CreationFragment()
            }
        }
    }
}
