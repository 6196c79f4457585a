/*
 * Formats file sizes for display and scales bit rates by a percentage.
 */
package com.video.compress.convert.utils

import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

object MediaFileUtils {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    fun formatFileSize(size: Long): String {
        if (size <= 0) return "0 B"
        // The unit index is the whole part of log base 1024, capped at TB. For example, 1500000
        // gives 2.05, so index 2, and 1500000 / 1048576 prints as "1.4 MB".
        val group = (log10(size.toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
        return String.format(Locale.US, "%.1f %s", size / 1024.0.pow(group), units[group])
    }

    /** [percent] of [bitRate], as the seek bars give it. */
    fun getBitRateReduction(bitRate: Int, percent: Int): Int {
        // Multiplying before dividing keeps small values from rounding to 0 in integer math, e.g.
        // 1500 at 40 gives 600.
        return bitRate * percent / 100
    }
}
