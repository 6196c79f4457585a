/*
 * Text fields for one video and its output format.
 */
package com.video.compress.convert.model

data class VideoConvertorData(
    val videoPath: String,
    val videoName: String,
    val videoDate: String,
    val videoSize: String,
    val videoDuration: String,
    val outputFormat: String
)
