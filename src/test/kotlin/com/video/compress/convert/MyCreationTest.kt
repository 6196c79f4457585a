package com.video.compress.convert

import android.os.Environment
import android.view.View
import com.video.compress.convert.database.VideoProcessDatabaseHelper
import com.video.compress.convert.model.MyCreationHistory
import com.video.compress.convert.model.VideoProcessEntity
import com.video.compress.convert.screen.activity.MyCreationActivity
import com.video.compress.convert.screen.fragment.CreationFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyCreationTest {

    /**
     * The empty-state test relies on each test starting without saved rows.
     */
    private val database = VideoProcessDatabaseHelper(RuntimeEnvironment.getApplication())

    private fun creation(file: File) = MyCreationHistory(
        0, "VideoCompress", file.name, "VIDEO", file.path, "00:02", "320 x 240", "160 x 120", "40.0 KB", "12.0 KB"
    )

    @Test
    fun listsSelectsAndDeletesCreations() {
        val folder = File(Environment.getExternalStorageDirectory(), "Movies/Video Compressor").apply { mkdirs() }
        val first = File(folder, "first.mp4").apply { writeBytes(ByteArray(100)) }
        val second = File(folder, "second.mp4").apply { writeBytes(ByteArray(100)) }
        // gone.mp4 is recorded but never written, and only two rows are expected to appear.
        listOf(first, File(folder, "gone.mp4"), second).forEach { database.insertCreationHistory(creation(it)) }

        val activity = Robolectric.buildActivity(MyCreationActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as CreationFragment
        val list = page.binding.myCreationList
        // Rows load asynchronously, so the test waits for them.
        waitUntil { list.childCount == 2 }
        // The row for the missing file is expected to be gone from storage too.
        assertEquals(listOf(first.path, second.path), videoCreationPaths())
        // second.mp4 was inserted last and shows on top. Arrows join the input and output values.
        assertEquals(listOf("second.mp4", "00:02", "320 x 240 → 160 x 120", "40.0 KB → 12.0 KB", "Delete"), shownTexts(list.getChildAt(0)))
        assertFalse(activity.binding.tvEmpty.isShown)

        // A long press enters selection mode.
        list.getChildAt(0).performLongClick()
        waitUntil { true }
        assertTrue(activity.binding.selectionBar.isShown)
        // Selects the top row, second.mp4.
        list.getChildAt(0).performClick()
        activity.binding.btnDelete.performClick()
        // Confirms on the delete sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete)!!.performClick()
        waitUntil { list.childCount == 1 }

        assertFalse(second.exists())
        assertEquals(listOf(first.path), videoCreationPaths())
        assertEquals("first.mp4", shownTexts(list.getChildAt(0)).first())
        assertFalse(activity.binding.selectionBar.isShown)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun nothingSavedShowsTheEmptyStateAndDeleteAsksForASelection() {
        val activity = Robolectric.buildActivity(MyCreationActivity::class.java).setup().get()
        waitUntil { true }
        assertTrue(activity.binding.tvEmpty.isShown)

        // With nothing selected, Delete shows a toast instead of the sheet.
        activity.binding.btnDelete.performClick()
        assertEquals(activity.getString(R.string.pls_select_once), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun videoProcessesAreReadBackByTypeAndCleared() {
        val trim = VideoProcessEntity(
            type = "VideoTrimmer", videoPath = "/clip.mp4", inputDuration = 2000, videoWidth = 320,
            isMute = true, videoStartTime = "00:00", videoEndTime = "00:01", speedFactor = 1.5f
        )
        database.insertVideoProcess(trim)
        // A second type checks that the query filters by type.
        database.insertVideoProcess(VideoProcessEntity(type = "VideoCropper", videoPath = "/clip.mp4", inputDuration = 2000))

        // The first inserted row gets id 1.
        assertEquals(listOf(trim.copy(id = 1)), database.queryVideoProcessesByType("VideoTrimmer"))
        database.clearVideoProcesses()
        // After clearing, no type has rows.
        assertEquals(emptyList<VideoProcessEntity>(), database.queryVideoProcessesByType("VideoCropper"))
    }
}
