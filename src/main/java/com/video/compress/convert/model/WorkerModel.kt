/*
 * One ffmpeg job: command, output path, creation data and the input's size and resolution.
 */
package com.video.compress.convert.model

data class WorkerModel(
    val command: String,
    val outputPath: String,
    val processData: MyCreationData,
    val beforeResolution: String,
    val beforeFileSize: String
)
