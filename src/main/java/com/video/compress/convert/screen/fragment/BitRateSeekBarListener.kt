package com.video.compress.convert.screen.fragment

import android.widget.SeekBar
import com.video.compress.convert.R
import com.video.compress.convert.utils.MediaFileUtils
import java.util.Locale

class BitRateSeekBarListener(val fragment: VideoCompressFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is a percent of baseBitRate, which the resolution bar sets. fromUser is
        // ignored, so progress set from code counts too.
        fragment.currentBitRate =
            MediaFileUtils.getBitRateReduction(fragment.baseBitRate, progress)
        // Locale.US keeps the digits ASCII whatever the device language.
        fragment.binding.tvBitRate.text = String.format(
            Locale.US,
            fragment.getString(R.string.bitrate_format),
            fragment.getString(R.string.bit_rate),
            fragment.currentBitRate,
            fragment.getString(R.string.kbit_s)
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
}
