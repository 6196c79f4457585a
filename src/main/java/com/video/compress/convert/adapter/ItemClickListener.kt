package com.video.compress.convert.adapter

import android.view.View
import com.video.compress.convert.model.FolderModel

/** A tap on a folder shows its videos in the Folders tab. */
class ItemClickListener(val id: Int, val adapter: FilePickerAdapter, val folder: FolderModel) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Does nothing while the adapter has no view model.
        adapter.viewModel?.openFolder(folder)
    }
}
