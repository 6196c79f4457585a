/*
 * Text fields for one video and its trim duration.
 */
package com.video.compress.convert.model

data class VideoTrimmerData(
    val videoPath: String,
    val videoName: String,
    val videoDate: String,
    val videoSize: String,
    val trimDuration: String
)
