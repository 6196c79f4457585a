package com.video.compress.convert.model

/**
 * Holds one trim request; start and end times are kept as strings.
 */
data class VideoTrimmerProcess(
    val videoPath: String,
    val inputDuration: Long,
    val videoDuration: Long,
    val videoStartTime: String,
    val videoEndTime: String,
)
