/*
 * One folder's name with its videos, as grouped by FileManagerViewModel.
 */
package com.video.compress.convert.model

data class FolderModel(
    val name: String,
    val videos: List<VideoModel>
)
