/*
 * A video file found on storage, with its path and its length in bytes.
 */
package com.video.compress.convert.model

data class VideoModel(
    val path: String,
    val size: Long
)
