package com.video.compress.convert.screen.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.video.compress.convert.adapter.FilePickerAdapter
import com.video.compress.convert.base.BaseFragment
import com.video.compress.convert.comman.visible
import com.video.compress.convert.databinding.FragmentFileFolderBinding
import com.video.compress.convert.view_model.FileManagerViewModel
import kotlinx.coroutines.launch

class VideoFragment :
    BaseFragment<FragmentFileFolderBinding>(FragmentFileFolderBinding::inflate) {

    var viewModel: FileManagerViewModel? = null
    var adapter: FilePickerAdapter? = null
    override fun initView() {
        // Scoped to the activity, so every fragment there shares the same video list and
        // selection.
        viewModel = ViewModelProvider(requireActivity())[FileManagerViewModel::class.java]
        viewModel?.let {
            // Single selection is on only when the argument is present and true.
            adapter = FilePickerAdapter(hostActivity, it, arguments?.getBoolean("SingleVideoSelection") == true)
        }
        binding.recyclerView.adapter = adapter
        // Tied to the fragment's lifecycle rather than its view's.
        lifecycleScope.launch {
            viewModel?.videos?.collect { files ->
                adapter?.submitList(files)
                binding.tvNoVideo.visible(files.isEmpty())
            }
        }
        lifecycleScope.launch {
            viewModel?.selectedFiles?.collect { selected ->
                if (isAdded) {
                    adapter?.setSelectedFilesSingleSelection(selected)
                } else {
                    // A copy, so edits in the adapter never change the emitted set; the whole list
                    // is then redrawn.
                    adapter?.selectedFiles = selected.toMutableSet()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
