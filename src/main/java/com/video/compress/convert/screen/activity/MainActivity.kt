/*
 * Home screen with a Videos/Folders pager and buttons for compression, conversion and the
 * creations screen. The picked files are the shared FileManagerViewModel's selectedFiles.
 * openProcess refuses an empty selection with a toast; otherwise it passes the selected paths and
 * the process type's name to ConvertVideoActivity. Back first closes an open folder in the view
 * model and leaves the screen only when the folder list is already shown.
 */
package com.video.compress.convert.screen.activity

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.video.compress.convert.R
import com.video.compress.convert.adapter.FilePagerAdapter
import com.video.compress.convert.base.BaseActivity
import com.video.compress.convert.comman.VideoProcessType
import com.video.compress.convert.databinding.ActivityMainBinding
import com.video.compress.convert.view_model.FileManagerViewModel

class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    private lateinit var viewModel: FileManagerViewModel

    override fun initView() {
        // ViewModelProvider(this) scopes the view model to this activity, so it outlives
        // configuration changes and keeps the scan and the selection.
        viewModel = ViewModelProvider(this)[FileManagerViewModel::class.java]
        binding.viewPager.adapter = FilePagerAdapter(supportFragmentManager, lifecycle, false)
        // Position 0 is titled videos and any other position folders.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.videos else R.string.folders)
        }.attach()
        binding.btnCompress.setOnClickListener { openProcess(VideoProcessType.VideoCompress) }
        binding.btnConvert.setOnClickListener { openProcess(VideoProcessType.VideoConvert) }
        binding.btnMyCreation.setOnClickListener {
            startActivity(Intent(activity, MyCreationActivity::class.java))
        }
    }

    private fun openProcess(videoProcessType: VideoProcessType) {
        val selected = viewModel.selectedFiles.value
        if (selected.isEmpty()) {
            showToast(getString(R.string.pls_select_once))
            return
        }
        // The set is copied into an ArrayList because the extra needs one; the paths keep the
        // set's iteration order.
        startActivity(
            Intent(activity, ConvertVideoActivity::class.java)
                .putStringArrayListExtra(ConvertVideoActivity.VIDEO_LIST, ArrayList(selected))
                .putExtra(ConvertVideoActivity.VIDEO_PROCESS_TYPE, videoProcessType.name)
        )
    }

    @Deprecated("Back closes an open folder first")
    override fun onBackPressed() {
        // closeFolder returns true only when it went back from a folder's videos to the folder
        // list, and that consumes the press.
        if (!viewModel.closeFolder()) super.onBackPressed()
    }
}
