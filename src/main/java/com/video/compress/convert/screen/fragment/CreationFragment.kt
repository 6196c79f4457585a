package com.video.compress.convert.screen.fragment

import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.R
import com.video.compress.convert.adapter.MyCreationAdapter
import com.video.compress.convert.base.BaseBottom
import com.video.compress.convert.base.BaseFragment
import com.video.compress.convert.database.VideoProcessDatabaseHelper
import com.video.compress.convert.databinding.DialogDeleteBinding
import com.video.compress.convert.databinding.FragmentCreationBinding
import com.video.compress.convert.model.MyCreationHistory
import com.video.compress.convert.screen.activity.MyCreationActivity
import java.io.File

class CreationFragment : BaseFragment<FragmentCreationBinding>(FragmentCreationBinding::inflate) {

    var creationAdapter: MyCreationAdapter? = null

    lateinit var videoProcessDatabaseHelper: VideoProcessDatabaseHelper
    private var fileType: String = ""

    override fun initView() {
        videoProcessDatabaseHelper = VideoProcessDatabaseHelper(hostActivity)
        val bundle = arguments
        // Without a "FileType" argument, the query filters on an empty string.
        fileType = bundle?.getString("FileType") ?: ""
        creationAdapter = MyCreationAdapter(hostActivity,
            { _, position ->
                requireActivity().runOnUiThread {
                    creationAdapter?.deleteItemAt(
                        position
                    )
                }
            },
            {
                (requireActivity() as? MyCreationActivity)?.toggleUiForSelectionMode(
                    isSelectionMode = it,
                    isSelectAllChecked = false,
                    creationAdapter?.currentList.orEmpty().size
                )
            }
        )
        binding.myCreationList.adapter = creationAdapter
        val itemOffset = resources.getDimensionPixelSize(R.dimen.itemDecoration)
        binding.myCreationList.addItemDecoration(BottomSpaceItemDecoration(itemOffset))
        val creationHistories = arrayListOf<MyCreationHistory>()
        val db: SQLiteDatabase = videoProcessDatabaseHelper.readableDatabase
        db.beginTransaction()
        try {
            val typeFilter = fileType
            val query = "SELECT * FROM MyCreationHistory WHERE file_type=?"
            val cursor = db.rawQuery(query, arrayOf(typeFilter))
            cursor.use { cur ->
                if (cur.moveToLast()) {
                    do {
                        // getColumnIndexOrThrow throws if a column is missing. The exception then
                        // skips setTransactionSuccessful, and endTransaction closes the
                        // transaction without marking it successful.
                        val filePath = cur.getString(cur.getColumnIndexOrThrow("filePath"))
                        val id = cur.getLong(cur.getColumnIndexOrThrow("id"))
                        val type = cur.getString(cur.getColumnIndexOrThrow("type"))
                        val fileName = cur.getString(cur.getColumnIndexOrThrow("fileName"))
                        val fileType = cur.getString(cur.getColumnIndexOrThrow("file_type"))
                        val duration = cur.getString(cur.getColumnIndexOrThrow("duration"))
                        val beforeResolution = cur.getString(cur.getColumnIndexOrThrow("beforeResolution"))
                        val afterResolution = cur.getString(cur.getColumnIndexOrThrow("afterResolution"))
                        val beforeFileSize =
                            cur.getString(cur.getColumnIndexOrThrow("beforeFileSize"))
                        val afterFileSize =
                            cur.getString(cur.getColumnIndexOrThrow("afterFileSize"))
                        val creationHistory = MyCreationHistory(
                            id, type, fileName, fileType, filePath,
                            duration, beforeResolution,
                            afterResolution, beforeFileSize, afterFileSize
                        )
                        if (File(filePath).exists()) {
                            creationHistories.add(creationHistory)
                        } else {
                            // Drop history entries whose file no longer exists
                            runCatching {
                                File(filePath).delete()
                                videoProcessDatabaseHelper.deleteCreationHistory(id)
                            }
                        }
                    } while (cur.moveToPrevious())
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // The loaded list is handed over on the UI thread. An empty list is still posted.
        hostActivity.runOnUiThread(ListUpdateRunnable(5, this, creationHistories))
        if (isAdded) {
            when (val activity = hostActivity) {
                is MyCreationActivity -> {
                    // This uses the local list rather than the adapter, so the empty state does
                    // not depend on when the posted runnable delivers the list.
                    activity.updateEmptyState(creationHistories.isNotEmpty())
                }

                else -> {

                }
            }
        }
    }

    /**
     * A missing adapter also counts as empty.
     */
    fun isListEmpty() = creationAdapter?.currentList.isNullOrEmpty()

    fun deleteFile() {
        val selectedList = creationAdapter?.selectedItems
        // A null or empty selection shows a toast and never opens the delete dialog.
        if (selectedList.isNullOrEmpty()) {
            showToast(resources.getString(R.string.pls_select_once))
            return
        }
        BaseBottom(DialogDeleteBinding::inflate).show(
            hostActivity,
            DeleteConfirmListener(1, selectedList, this)
        )
    }

    fun toggleSelectionMode() {
        creationAdapter?.apply {
            // Every toggle, on or off, starts from an empty selection, so earlier picks never
            // carry over.
            isSelectionMode = !isSelectionMode
            selectedItems = arrayListOf()
            refreshItems()
        }
    }

    class BottomSpaceItemDecoration(private val bottomSpace: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val holder = parent.getChildViewHolder(view)
            // Detached or removed items report NO_POSITION and do not match a real last index.
            val position = holder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
            val totalItems = state.itemCount

            // Apply space only if it's the last item
            if (position == totalItems - 1) {
                outRect.bottom = bottomSpace
            }
        }
    }

}
