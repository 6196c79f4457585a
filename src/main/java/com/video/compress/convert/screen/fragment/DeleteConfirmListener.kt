package com.video.compress.convert.screen.fragment

import android.app.Dialog
import com.video.compress.convert.databinding.DialogDeleteBinding
import com.video.compress.convert.model.MyCreationHistory
import com.video.compress.convert.screen.activity.MyCreationActivity
import java.io.File

/** The delete sheet: Delete removes the selected files, their rows and list entries; Cancel closes. */
class DeleteConfirmListener(
    val id: Int,
    val items: List<MyCreationHistory>,
    val fragment: CreationFragment
) : (DialogDeleteBinding, Dialog) -> Unit {
    override fun invoke(binding: DialogDeleteBinding, dialog: Dialog) {
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnDelete.setOnClickListener {
            items.forEach {
                // The result of delete is not checked, so the row goes even when the file was
                // already missing.
                File(it.filePath).delete()
                fragment.videoProcessDatabaseHelper.deleteCreationHistory(it.id)
            }
            // Entries are removed by equality, so items must equal entries in the current list.
            val remaining = fragment.creationAdapter?.currentList.orEmpty() - items.toSet()
            fragment.creationAdapter?.submitList(remaining)
            // Selection mode ends before the empty state is updated.
            fragment.toggleSelectionMode()
            (fragment.activity as? MyCreationActivity)?.updateEmptyState(remaining.isNotEmpty())
            dialog.dismiss()
        }
    }
}
