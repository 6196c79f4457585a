package com.video.compress.convert.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.video.compress.convert.comman.VideoProcessType
import com.video.compress.convert.screen.fragment.VideoCompressFragment
import com.video.compress.convert.screen.fragment.VideoConvertFragment

class VideoProcessPagerAdapter(
    private val videoPaths: Collection<String>,
    private val videoProcessType: VideoProcessType,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * One page per path; the page index is also the path's position in the collection's iteration
     * order.
     */
    override fun getItemCount(): Int = videoPaths.size

    override fun createFragment(position: Int): Fragment {
        return when (videoProcessType) {
            VideoProcessType.VideoCompress -> {
                VideoCompressFragment().apply {
                    arguments = Bundle().apply {
                        putString(
                            "FilePathFromGallery",
                            videoPaths.elementAt(position)
                        )
                    }
                }
            }
            VideoProcessType.VideoConvert -> {
                VideoConvertFragment().apply {
                    arguments = Bundle().apply {
                        putString(
                            "FilePathFromGallery",
                            videoPaths.elementAt(position)
                        )
                    }
                }
            }
            else -> {
                // Any other process type gets a compress page with no arguments, so no file path
                // reaches it.
                VideoCompressFragment()
            }
        }
    }
}
