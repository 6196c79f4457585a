package com.video.compress.convert.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.model.VideoModel

/** A tap on a video adds it to the selection or takes it out (replaces it when single-selection). */
class FileClickListener(
    val adapter: FilePickerAdapter,
    val video: VideoModel,
    val holder: RecyclerView.ViewHolder,
    val id: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no view model attached to the adapter, the tap does nothing.
        val viewModel = adapter.viewModel ?: return
        // The adapter gets back whatever selection selectFile returns, in single- and
        // multi-selection mode alike.
        adapter.setSelectedFilesSingleSelection(viewModel.selectFile(video.path, adapter.singleSelection))
    }
}
