package com.video.compress.convert.screen.fragment

import com.video.compress.convert.adapter.VideoExtensionAdapter
import com.video.compress.convert.base.BaseFragment
import com.video.compress.convert.comman.CommandKitRun
import com.video.compress.convert.comman.load
import com.video.compress.convert.database.SharePreHelper
import com.video.compress.convert.databinding.FragmentVideoConvertBinding
import com.video.compress.convert.screen.activity.ConvertVideoActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VideoConvertFragment : BaseFragment<FragmentVideoConvertBinding>(FragmentVideoConvertBinding::inflate) {

    var extensionAdapter: VideoExtensionAdapter? = null
    var startTime = 0L
    var filePath = ""
    var outputPath: String? = ""

    val mutex = Mutex()


    override fun initView() {
        // A missing argument leaves an empty path, so the thumbnail and file name are built from
        // an empty string.
        filePath = arguments?.getString("FilePathFromGallery").orEmpty()
        binding.ivFileImage.load(hostActivity, filePath)
        binding.tvFileName.text = File(filePath).name
        val dialog = showLoadingDialog()
        val commandKitRun = CommandKitRun()
        // Runs off the main thread in a new scope; nothing here cancels it when the fragment goes
        // away.
        CoroutineScope(Dispatchers.Default).launch {
            // Hosts other than ConvertVideoActivity give the callback an empty list.
            val videoList = if (hostActivity is ConvertVideoActivity) ConvertVideoActivity.getVideoList() else emptyList()
            // Only one video info fetch runs at a time
            mutex.withLock {
                commandKitRun.fetchVideoInfo(
                    filePath,
                    SharePreHelper(hostActivity).getString("FetchVideoInfo"),
                    VideoInfoCallback(this@VideoConvertFragment, commandKitRun, videoList, dialog)
                )
            }
        }
        binding.cardFile.setOnClickListener(
            ViewClickListener(
                5, this
            )
        )
    }
}
