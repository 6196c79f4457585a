package com.video.compress.convert.screen.fragment

import android.app.Dialog
import com.video.compress.convert.R
import com.video.compress.convert.adapter.VideoExtensionAdapter
import com.video.compress.convert.comman.CommandKitRun
import com.video.compress.convert.model.VideoExtension
import com.video.compress.convert.model.VideoMetaData
import com.video.compress.convert.utils.MediaFileUtils
import java.io.File

/** Fills the convert page once its video is probed: resolution, size and the output formats. */
class VideoInfoCallback(
    val fragment: VideoConvertFragment,
    val commandKitRun: CommandKitRun,
    val videoList: List<String>,
    val dialog: Dialog
) : (VideoMetaData) -> Unit {
    override fun invoke(videoMetaData: VideoMetaData) {
        // The probe may answer off the main thread, so views are touched only on the UI thread.
        fragment.hostActivity.runOnUiThread {
            dialog.dismiss()
            fragment.binding.tvResolution.text = "${videoMetaData.width} x ${videoMetaData.height}"
            // Size comes from the file on disk, not from the probe's metadata.
            fragment.binding.tvSize.text = MediaFileUtils.formatFileSize(File(fragment.filePath).length())
            fragment.extensionAdapter = VideoExtensionAdapter(fragment.hostActivity).apply {
                // mp4 is preselected and listed first, so convertWorker always finds a choice once
                // this has run.
                selectedExtension = "mp4"
                submitList(
                    listOf(
                        VideoExtension("mp4", R.drawable.ic_mp4),
                        VideoExtension("mkv", R.drawable.ic_mkv),
                        VideoExtension("avi", R.drawable.ic_avi),
                        VideoExtension("mov", R.drawable.ic_mov),
                        VideoExtension("flv", R.drawable.ic_flv),
                        VideoExtension("webm", R.drawable.ic_webm)
                    )
                )
            }
            // Stored on the fragment before being attached, because convertWorker reads the chosen
            // format from it.
            fragment.binding.recyclerView.adapter = fragment.extensionAdapter
        }
    }
}
