/*
 * One saved result as the creation list shows it; id identifies rows in the adapter's diff and in
 * the database delete.
 */
package com.video.compress.convert.model

data class MyCreationHistory(
    val id: Long,
    val type: String,
    val fileName: String,
    val fileType: String,
    val filePath: String,
    val duration: String,
    val beforeResolution: String,
    val afterResolution: String,
    val beforeFileSize: String,
    val afterFileSize: String
)
