/*
 * Creations screen with a two-tab pager of CreationFragment pages, video at position 0 and audio
 * after it. The select and delete buttons and each page change act on whichever page is showing,
 * found by its fragment tag. The shared selection bar and the empty text are set through
 * toggleUiForSelectionMode and updateEmptyState.
 */
package com.video.compress.convert.screen.activity

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.video.compress.convert.R
import com.video.compress.convert.adapter.CreationPagerAdapter
import com.video.compress.convert.base.BaseActivity
import com.video.compress.convert.comman.visible
import com.video.compress.convert.databinding.ActivityMyCreationBinding
import com.video.compress.convert.screen.fragment.CreationFragment

class MyCreationActivity : BaseActivity<ActivityMyCreationBinding>(ActivityMyCreationBinding::inflate) {

    override fun initView() {
        binding.viewPager.adapter = CreationPagerAdapter(supportFragmentManager, lifecycle)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.video else R.string.audio)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // On a tab change the empty text follows the new page; if that fragment does not
                // exist yet, the lookup gives null and nothing changes.
                currentPage()?.let { updateEmptyState(!it.isListEmpty()) }
            }
        })
        binding.btnSelect.setOnClickListener { currentPage()?.toggleSelectionMode() }
        binding.btnDelete.setOnClickListener { currentPage()?.deleteFile() }
    }

    /** The page shown; FragmentStateAdapter tags its fragments "f" + position. */
    private fun currentPage(): CreationFragment? {
        // as? gives null both when no fragment has that tag and when it is not a CreationFragment.
        return supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}") as? CreationFragment
    }

    fun toggleUiForSelectionMode(isSelectionMode: Boolean, isSelectAllChecked: Boolean, count: Int) {
        binding.selectionBar.visible(isSelectionMode)
        // The selected state marks the select button as checked when every item is selected.
        binding.btnSelect.isSelected = isSelectAllChecked
        // The count fills the selection_count string's format argument, e.g. 3 selected rows.
        binding.tvSelectedCount.text = getString(R.string.selection_count, count)
    }

    fun updateEmptyState(hasItems: Boolean) {
        binding.tvEmpty.visible(!hasItems)
    }
}
