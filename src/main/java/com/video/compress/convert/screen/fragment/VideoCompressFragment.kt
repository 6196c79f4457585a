package com.video.compress.convert.screen.fragment

import android.text.format.Formatter
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.video.compress.convert.R
import com.video.compress.convert.base.BaseFragment
import com.video.compress.convert.comman.CommandKitRun
import com.video.compress.convert.comman.inVisible
import com.video.compress.convert.comman.load
import com.video.compress.convert.comman.visible
import com.video.compress.convert.database.SharePreHelper
import com.video.compress.convert.databinding.FragmentVideoCompressBinding
import com.video.compress.convert.utils.MediaFileUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VideoCompressFragment : BaseFragment<FragmentVideoCompressBinding>(
    FragmentVideoCompressBinding::inflate
) {

    companion object {
        private const val VIDEO_FILE_PATH = "FilePathFromGallery"
    }

    lateinit var selectedFileCheck: AppCompatImageView
    var filePath = ""
    var originalBitRate = 0
    var fileSize = 0L
    var originalHeight = 0
    var originalWidth = 0
    var currentBitRate = 0
    var baseBitRate = 0
    var customWidth = 0
    var customHeight = 0

    // Keeps video info fetches from running at the same time
    val fetchLock = Mutex()

    override fun initView() {

        filePath = arguments?.getString(VIDEO_FILE_PATH).orEmpty()
        // Medium is the default choice until another option is tapped.
        selectedFileCheck = binding.checkMediumFile
        binding.ivFileImage.load(requireContext(), filePath)
        binding.tvFileName.text = File(filePath).name
        val progressDialog = showLoadingDialog()
        val commandKitRun = CommandKitRun()
        // The coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed, before binding would be touched again.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            fetchLock.withLock {
                commandKitRun.fetchVideoInfo(
                    filePath,
                    SharePreHelper(requireContext()).getString("FetchVideoInfo")
                ) { videoMetaData ->
                    launch(Dispatchers.Main) {
                        // The callback runs off the main thread, so all view updates are moved to
                        // Main here.
                        progressDialog.dismiss()
                        originalBitRate = videoMetaData.bitRate
                        originalHeight = videoMetaData.height
                        originalWidth = videoMetaData.width
                        val file = File(filePath)
                        // The size is read from the file on disk, not from the video metadata.
                        fileSize = file.length()
                        binding.tvResolution.text =
                            "${videoMetaData.width} x ${videoMetaData.height}"
                        binding.tvSize.text = Formatter.formatFileSize(requireContext(), fileSize)
                        // Bit rate follows the chosen resolution first, then the bit rate reduction
                        currentBitRate = MediaFileUtils.getBitRateReduction(
                            originalBitRate,
                            binding.seekCustomRes.progress
                        )
                        // This keeps the resolution-only bit rate, so the bit-rate reduction is
                        // applied to it rather than compounding on an already reduced value.
                        baseBitRate = currentBitRate
                        currentBitRate = MediaFileUtils.getBitRateReduction(
                            baseBitRate,
                            binding.seekBitRate.progress
                        )
                        // Locale.US keeps the bit rate digits the same whatever the device locale.
                        binding.tvBitRate.text = String.format(
                            Locale.US,
                            getString(R.string.bitrate_format),
                            getString(R.string.bit_rate),
                            currentBitRate,
                            getString(R.string.kbit_s)
                        )
                        // Listeners are attached only after the metadata arrives, so seek changes
                        // never work from the zero bit rate and size that exist before then.
                        binding.seekCustomRes.setOnSeekBarChangeListener(
                            CustomResolutionSeekBarListener(this@VideoCompressFragment)
                        )
                        binding.seekBitRate.setOnSeekBarChangeListener(
                            BitRateSeekBarListener(this@VideoCompressFragment)
                        )
                    }
                }
            }
        }
        // Tapping the card keeps the current choice, re-marks it and hides the custom options.
        binding.cardFile.setOnClickListener {
            toggleCustomOptions(false)
            selectedFileCheck.isSelected = true
        }
        // Each option clears the previous selection and the default medium check before selecting
        // itself, so only one option stays marked.
        binding.checkSmallFile.setOnClickListener {
            toggleCustomOptions(false)
            selectedFileCheck.isSelected = false
            binding.checkMediumFile.isSelected = false
            selectedFileCheck = binding.checkSmallFile
            selectedFileCheck.isSelected = true
        }
        binding.checkMediumFile.setOnClickListener {
            toggleCustomOptions(false)
            selectedFileCheck.isSelected = false
            binding.checkMediumFile.isSelected = false
            selectedFileCheck = binding.checkMediumFile
            selectedFileCheck.isSelected = true

        }
        binding.checkLargeFile.setOnClickListener {
            toggleCustomOptions(false)
            selectedFileCheck.isSelected = false
            binding.checkMediumFile.isSelected = false
            selectedFileCheck = binding.checkLargeFile
            selectedFileCheck.isSelected = true
        }
        binding.checkCustomFile.setOnClickListener {
            toggleCustomOptions(true)
            selectedFileCheck.isSelected = false
            binding.checkMediumFile.isSelected = false
            selectedFileCheck = binding.checkCustomFile
            selectedFileCheck.isSelected = true
        }
    }

    /**
     * This is called with true only for the custom option.
     */
    fun toggleCustomOptions(isVisible: Boolean) {
        binding.seekBitRate.inVisible(isVisible)
        binding.seekCustomRes.inVisible(isVisible)
        binding.viewCustomRes.visible(isVisible)
        binding.viewBitRate.visible(isVisible)
    }
}
