/*
 * Scans shared storage once for video files and exposes them as a flat list, a folder view and a
 * set of selected paths. The scan runs on the IO dispatcher when the view model is created and
 * fills videos and filteredFolders together, so both stay empty until it ends. filteredFolders
 * holds either the FolderModel list or one folder's VideoModel list. closeFolder tells the two
 * apart by reference identity with the stored folders list, so that list must be assigned as it
 * is, never copied.
 */
package com.video.compress.convert.view_model

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.video.compress.convert.model.FolderModel
import com.video.compress.convert.model.VideoModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FileManagerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Extensions are compared after lowercasing, so "MP4" and "mp4" both match.
         */
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "avi", "mov", "flv", "webm", "3gp", "m4v", "wmv", "ts")
    }

    val videos = MutableStateFlow<List<VideoModel>>(emptyList())

    /** What the Folders tab shows: the folders that hold videos, or the videos of the folder opened. */
    val filteredFolders = MutableStateFlow<List<Any>>(emptyList())

    val selectedFiles = MutableStateFlow<Set<String>>(emptySet())

    private var folders = emptyList<FolderModel>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // walkTopDown visits every file under storage, and sorting by path keeps each folder's
            // files next to each other.
            val files = Environment.getExternalStorageDirectory().walkTopDown()
                .filter { it.isFile && it.extension.lowercase() in VIDEO_EXTENSIONS }
                .sortedBy { it.path }
                .map { VideoModel(it.path, it.length()) }
                .toList()
            // groupBy keeps first-appearance order, so folders come in path order; each file here
            // has a parent because it lies under the storage root.
            folders = files.groupBy { File(it.path).parentFile!! }
                .map { (folder, folderVideos) -> FolderModel(folder.name, folderVideos) }
            videos.value = files
            filteredFolders.value = folders
        }
    }

    /** Adds [path] to the selection or takes it out; a single-selection picker replaces the selection. */
    fun selectFile(path: String, singleSelection: Boolean): Set<String> {
        val selected = selectedFiles.value
        selectedFiles.value = when {
            singleSelection -> setOf(path)
            // Example: from {a}, picking a again gives {} and picking b gives {a, b}; in single
            // selection, picking b gives {b}.
            path in selected -> selected - path
            else -> selected + path
        }
        return selectedFiles.value
    }

    fun openFolder(folder: FolderModel) {
        // The tab now lists this folder's VideoModel items, not folders.
        filteredFolders.value = folder.videos
    }

    /** Shows the folders again; false when they are already shown. */
    fun closeFolder(): Boolean {
        if (filteredFolders.value === folders) return false
        filteredFolders.value = folders
        return true
    }
}
