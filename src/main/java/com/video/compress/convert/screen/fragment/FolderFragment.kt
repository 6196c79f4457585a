package com.video.compress.convert.screen.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.video.compress.convert.adapter.FilePickerAdapter
import com.video.compress.convert.base.BaseFragment
import com.video.compress.convert.comman.visible
import com.video.compress.convert.databinding.FragmentFileFolderBinding
import com.video.compress.convert.view_model.FileManagerViewModel
import kotlinx.coroutines.launch

class FolderFragment : BaseFragment<FragmentFileFolderBinding>(FragmentFileFolderBinding::inflate) {

    private var filePickerAdapter: FilePickerAdapter? = null
    private var viewModel: FileManagerViewModel? = null

    override fun initView() {
        // This is scoped to the activity, so every fragment of that activity shares the same
        // selected files and folders.
        viewModel = ViewModelProvider(requireActivity())[FileManagerViewModel::class.java]
        val isSingleVideoSelection =
            arguments?.getBoolean("SingleVideoSelection") == true
        filePickerAdapter = FilePickerAdapter(hostActivity, viewModel, isSingleVideoSelection)
        binding.recyclerView.adapter = filePickerAdapter
        lifecycleScope.launch {
            viewModel?.selectedFiles?.collect {
                if (isAdded) {
                    // When not added, the adapter gets its own copy of the set and a full refresh.
                    filePickerAdapter?.setSelectedFilesSingleSelection(it)
                } else {
                    filePickerAdapter?.apply {
                        selectedFiles = it.toMutableSet()
                        notifyDataSetChanged()
                    }
                }
            }
        }
        setFolderType()
    }

    fun setFolderType() {
        // Each call starts another collector that runs until the fragment's lifecycle ends.
        lifecycleScope.launch {
            viewModel?.filteredFolders?.collect { filteredList ->
                filePickerAdapter?.submitList(filteredList)
                // The no-video label shows only when the filtered list is empty.
                binding.tvNoVideo.visible(filteredList.isEmpty())
            }
        }
    }
}
