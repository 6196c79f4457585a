package com.video.compress.convert.screen.fragment

import android.widget.SeekBar
import com.video.compress.convert.R
import com.video.compress.convert.utils.MediaFileUtils
import java.util.Locale

class CustomResolutionSeekBarListener(val fragment: VideoCompressFragment) :
    SeekBar.OnSeekBarChangeListener {
    /**
     * While dragging, only the label changes. The sizes and bit rates are committed on release.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        fragment.binding.tvCustomRes.text = String.format(
            Locale.US,
            fragment.getString(R.string.resolution_format),
            fragment.getString(R.string.resolution),
            fragment.originalWidth * progress / 100,
            progress * fragment.originalHeight / 100
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    /**
     * Order matters: baseBitRate must be set before currentBitRate, which is a share of it.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.customWidth = fragment.binding.seekCustomRes.progress * fragment.originalWidth / 100
        fragment.customHeight = fragment.binding.seekCustomRes.progress * fragment.originalHeight / 100
        fragment.baseBitRate = MediaFileUtils.getBitRateReduction(
            fragment.originalBitRate,
            fragment.binding.seekCustomRes.progress
        )
        // Recomputed here because the bit-rate bar has not moved. For example, 50 and 80 give the
        // original rate × 50% × 80%.
        fragment.currentBitRate = MediaFileUtils.getBitRateReduction(
            fragment.baseBitRate,
            fragment.binding.seekBitRate.progress
        )
        fragment.binding.tvBitRate.text = String.format(
            Locale.US,
            fragment.getString(R.string.bitrate_format),
            fragment.getString(R.string.bit_rate),
            fragment.currentBitRate,
            fragment.getString(R.string.kbit_s)
        )
    }
}
