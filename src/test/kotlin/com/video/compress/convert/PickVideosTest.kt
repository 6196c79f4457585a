package com.video.compress.convert

import android.os.Environment
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.convert.model.FolderModel
import com.video.compress.convert.model.VideoModel
import com.video.compress.convert.screen.activity.ConvertVideoActivity
import com.video.compress.convert.screen.activity.MainActivity
import com.video.compress.convert.screen.fragment.FolderFragment
import com.video.compress.convert.screen.fragment.VideoFragment
import com.video.compress.convert.view_model.FileManagerViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PickVideosTest {

    /**
     * Throws if the row is not laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun listsVideosAndFoldersAndKeepsTheSelection() {
        val storage = Environment.getExternalStorageDirectory()
        val beach = File(storage, "holiday/beach.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val party = File(storage, "family/party.mkv").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3072)) }
        // notes.txt checks that files that are not videos are left out.
        File(storage, "family/notes.txt").writeText("not a video")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[FileManagerViewModel::class.java]
        val videos = (activity.supportFragmentManager.findFragmentByTag("f0") as VideoFragment).binding.recyclerView
        waitUntil { videos.childCount == 2 }
        // Expected order is party then beach, with sizes in KB of 1024 bytes: 3072 gives 3.0 and
        // 2048 gives 2.0.
        assertEquals(listOf("3.0 KB", "2.0 KB"), shownTexts(videos))

        // Tapping row 0 (party), then row 1 (beach), then row 0 again leaves only beach selected.
        videos.row(0).performClick()
        videos.row(1).performClick()
        videos.row(0).performClick()
        waitUntil { true }
        assertEquals(setOf(beach.path), viewModel.selectedFiles.value)
        // An unselected card stays at full scale, and a selected one shrinks to 0.8.
        assertEquals(1f, videos.row(0).findViewById<View>(R.id.cardFile)!!.scaleX)
        assertEquals(0.8f, videos.row(1).findViewById<View>(R.id.cardFile)!!.scaleX)

        activity.binding.viewPager.currentItem = 1
        waitUntil { activity.supportFragmentManager.findFragmentByTag("f1") != null }
        val folders = (activity.supportFragmentManager.findFragmentByTag("f1") as FolderFragment).binding.recyclerView
        waitUntil { folders.childCount == 2 }
        // Each folder shows its name followed by its video count.
        assertEquals(listOf("family", "1", "holiday", "1"), shownTexts(folders))
        folders.row(0).performClick()
        // Opening family lists only party.mkv.
        waitUntil { folders.adapter!!.itemCount == 1 && folders.childCount == 1 }
        assertEquals(VideoModel(party.path, 3072), viewModel.filteredFolders.value.single())
        // A selection made in the Videos tab shows in the Folders tab too.
        videos.row(0).performClick()
        waitUntil { true }
        assertEquals(0.8f, folders.row(0).findViewById<View>(R.id.cardFile)!!.scaleX)
        // Back leaves the open folder and returns to the folder list.
        activity.onBackPressed()
        waitUntil { folders.adapter!!.itemCount == 2 }
        assertEquals(listOf("family", "holiday"), viewModel.filteredFolders.value.map { (it as FolderModel).name })

        activity.binding.btnCompress.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ConvertVideoActivity::class.java.name, next.component!!.className)
        // Paths come in selection order: beach, then party.
        assertEquals(arrayListOf(beach.path, party.path), next.getStringArrayListExtra(ConvertVideoActivity.VIDEO_LIST))
        assertEquals("VideoCompress", next.getStringExtra(ConvertVideoActivity.VIDEO_PROCESS_TYPE))
    }

    @Test
    fun anEmptyDeviceShowsNoVideoAndCompressStays() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as VideoFragment
        waitUntil { page.binding.tvNoVideo.isShown }

        activity.binding.btnCompress.performClick()
        assertEquals(activity.getString(R.string.pls_select_once), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
