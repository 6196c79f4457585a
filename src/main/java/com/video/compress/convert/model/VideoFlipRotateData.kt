/*
 * Text fields for one video and its rotation.
 */
package com.video.compress.convert.model

data class VideoFlipRotateData(
    val videoPath: String,
    val videoName: String,
    val videoDate: String,
    val videoRotation: String,
    val videoSize: String
)
