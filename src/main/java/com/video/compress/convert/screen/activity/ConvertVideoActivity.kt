package com.video.compress.convert.screen.activity

import android.os.Environment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.video.compress.convert.R
import com.video.compress.convert.adapter.VideoProcessPagerAdapter
import com.video.compress.convert.base.BaseActivity
import com.video.compress.convert.comman.VideoProcessType
import com.video.compress.convert.databinding.ActivityConvertVideoBinding
import com.video.compress.convert.model.MyCreationData
import com.video.compress.convert.model.TempWorkerHolder
import com.video.compress.convert.model.VideoCompressData
import com.video.compress.convert.model.VideoConvertorData
import com.video.compress.convert.model.WorkerModel
import com.video.compress.convert.screen.fragment.VideoCompressFragment
import com.video.compress.convert.screen.fragment.VideoConvertFragment
import com.video.compress.convert.service.ServiceWorker
import com.video.compress.convert.utils.MediaFileUtils
import java.io.File
import java.text.DateFormat
import java.util.Date

class ConvertVideoActivity : BaseActivity<ActivityConvertVideoBinding>(ActivityConvertVideoBinding::inflate) {

    companion object {
        const val VIDEO_LIST = "VideoList"
        const val VIDEO_PROCESS_TYPE = "VideoProcessType"
        /**
         * Kept in the companion so others can read the paths after this screen finishes; each
         * start replaces it.
         */
        private var videoList: List<String> = emptyList()

        fun getVideoList(): List<String> = videoList
    }

    override fun initView() {
        // A missing extra gives no paths, so there are no pages and the worker list comes out
        // empty.
        videoList = intent.getStringArrayListExtra(VIDEO_LIST).orEmpty()
        // valueOf throws IllegalArgumentException when the extra is missing or is not a
        // VideoProcessType name.
        val videoProcessType = VideoProcessType.valueOf(intent.getStringExtra(VIDEO_PROCESS_TYPE).orEmpty())
        // Every page is kept, so each keeps its settings until Start
        binding.viewPager.offscreenPageLimit = maxOf(1, videoList.size)
        binding.viewPager.adapter =
            VideoProcessPagerAdapter(videoList, videoProcessType, supportFragmentManager, lifecycle)
        binding.btnStart.setOnClickListener { startProcess() }
    }

    private fun startProcess() {
        val workers = ArrayList<WorkerModel>()
        // FragmentStateAdapter tags each page "f" plus its item id, and the default id is the
        // position. Pages of neither type add no worker.
        videoList.indices.forEach { position ->
            when (val page = supportFragmentManager.findFragmentByTag("f$position")) {
                is VideoCompressFragment -> workers.add(compressWorker(page))
                is VideoConvertFragment -> workers.add(convertWorker(page))
            }
        }
        // Must be filled before enqueueing so the worker finds the list when it runs.
        TempWorkerHolder.setWorkerList(workers)
        // OneTimeWorkRequest.from tags the request with the worker's class name, which the tests
        // look up.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(ServiceWorker::class.java))
        finish()
    }

    private fun compressWorker(page: VideoCompressFragment): WorkerModel {
        // Custom is detected by comparing the selected check view itself.
        val isCustom = page.selectedFileCheck == page.binding.checkCustomFile
        // Small, medium and large keep a fixed share of the original resolution and bit rate
        val percent = when (page.selectedFileCheck) {
            page.binding.checkSmallFile -> 40
            page.binding.checkLargeFile -> 80
            else -> 60
        }
        // Even sizes, as the H.264 encoder needs; 0 keeps the input's size
        val width = (if (isCustom) page.customWidth else page.originalWidth * percent / 100) / 2 * 2
        val height = (if (isCustom) page.customHeight else page.originalHeight * percent / 100) / 2 * 2
        // The custom bit rate is already scaled by both seek bars. A preset applies the same
        // percent as the size.
        val bitRate = if (isCustom) page.currentBitRate else MediaFileUtils.getBitRateReduction(page.originalBitRate, percent)
        val outputPath = outputPath(page.filePath, "mp4")
        // Paths are quoted so spaces survive. -y overwrites, and the bit rate is given in kbit/s
        // through the k suffix.
        val command = "-y -i \"${page.filePath}\" -vf scale=$width:$height -b:v ${bitRate}k \"$outputPath\""
        val quality = "$width x $height, $bitRate kbit/s"
        val data = VideoCompressData(outputPath, File(outputPath).name, today(), "", quality, "")
        return WorkerModel(
            command, outputPath, MyCreationData(VideoProcessType.VideoCompress, data),
            "${page.originalWidth} x ${page.originalHeight}", MediaFileUtils.formatFileSize(page.fileSize)
        )
    }

    private fun convertWorker(page: VideoConvertFragment): WorkerModel {
        // Falls back to mp4 when the probe has not set up the extension adapter yet, or when no
        // format is chosen.
        val extension = page.extensionAdapter?.selectedExtension.orEmpty().ifEmpty { "mp4" }
        val outputPath = outputPath(page.filePath, extension)
        // No codec options are given, so ffmpeg chooses the encoders from the output extension.
        val command = "-y -i \"${page.filePath}\" \"$outputPath\""
        val data = VideoConvertorData(outputPath, File(outputPath).name, today(), "", "", extension)
        return WorkerModel(
            command, outputPath, MyCreationData(VideoProcessType.VideoConvert, data),
            page.binding.tvResolution.text.toString(), page.binding.tvSize.text.toString()
        )
    }

    /** A new file in the public Movies folder, under the app's name. */
    private fun outputPath(inputPath: String, extension: String): String {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            getString(R.string.app_name)
        )
        // The millisecond stamp keeps repeated runs on one input apart, e.g. clip.mp4 becomes
        // clip_<millis>.mkv.
        return File(folder, "${File(inputPath).nameWithoutExtension}_${System.currentTimeMillis()}.$extension").path
    }

    /**
     * Uses the default locale's date format, kept as text in the creation.
     */
    private fun today(): String = DateFormat.getDateInstance().format(Date())
}
