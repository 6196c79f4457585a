/*
 * Probe results: pixel size, bit rate in kbps and duration in ms, each 0 when unknown.
 */
package com.video.compress.convert.model

data class VideoMetaData(
    val width: Int,
    val height: Int,
    val bitRate: Int,
    val duration: Long
)
