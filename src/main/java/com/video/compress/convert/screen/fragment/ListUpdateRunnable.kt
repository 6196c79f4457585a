package com.video.compress.convert.screen.fragment

import com.video.compress.convert.model.MyCreationHistory

/** Puts the creations read from the database into the fragment's list. */
class ListUpdateRunnable(
    val id: Int,
    val fragment: CreationFragment,
    val list: List<MyCreationHistory>
) : Runnable {
    override fun run() {
        // Does nothing if the fragment has no adapter.
        fragment.creationAdapter?.submitList(list)
    }
}
