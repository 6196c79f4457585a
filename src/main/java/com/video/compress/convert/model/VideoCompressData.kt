/*
 * Text fields for one video and its chosen quality.
 */
package com.video.compress.convert.model

data class VideoCompressData(
    val videoPath: String,
    val videoName: String,
    val videoDate: String,
    val videoDuration: String,
    val videoQuality: String,
    val videoSize: String
)
