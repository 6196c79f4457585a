/*
 * Text fields for one audio file and its format.
 */
package com.video.compress.convert.model

data class VideoToAudioData(
    val audioPath: String,
    val audioName: String,
    val audioSize: String,
    val duration: String,
    val audioFormat: String
)
