package com.video.compress.convert

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.video.compress.convert.comman.CommandKitRun
import com.video.compress.convert.comman.VideoProcessType
import com.video.compress.convert.model.MyCreationData
import com.video.compress.convert.model.TempWorkerHolder
import com.video.compress.convert.model.VideoCompressData
import com.video.compress.convert.model.VideoMetaData
import com.video.compress.convert.model.WorkerModel
import com.video.compress.convert.screen.activity.ConvertVideoActivity
import com.video.compress.convert.screen.fragment.VideoCompressFragment
import com.video.compress.convert.screen.fragment.VideoConvertFragment
import com.video.compress.convert.service.ServiceWorker
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ProcessVideoTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun startWorkManager() {
        // Robolectric starts no content provider, so each test sets up its own WorkManager,
        // running off the main thread as Room wants
        val configuration = Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()
        // The delegate replaces what WorkManager.getInstance returns for the rest of the test.
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor))
        )
    }

    private fun makeVideo(): File {
        val video = File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4").apply { parentFile!!.mkdirs() }
        // Needs ffmpeg on the PATH. It makes a 2 s, 320x240, 25 fps clip at 800 kbit/s.
        val ffmpeg = ProcessBuilder(
            "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25",
            "-c:v", "libx264", "-b:v", "800k", video.path
        ).inheritIO().start()
        // A nonzero exit code fails the test here rather than later.
        assertEquals(0, ffmpeg.waitFor())
        return video
    }

    private fun open(video: File, type: VideoProcessType): ActivityController<ConvertVideoActivity> {
        val intent = Intent(context, ConvertVideoActivity::class.java)
            .putStringArrayListExtra(ConvertVideoActivity.VIDEO_LIST, arrayListOf(video.path))
            .putExtra(ConvertVideoActivity.VIDEO_PROCESS_TYPE, type.name)
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(ConvertVideoActivity::class.java, intent).setup()
    }

    /** Runs the enqueued ServiceWorker to its end and gives its final state. */
    private fun runWorker(): WorkInfo.State {
        val workManager = WorkManager.getInstance(context)
        // Waits until every request tagged with the worker's class name has finished.
        waitUntil {
            workManager.getWorkInfosByTag(ServiceWorker::class.java.name).get().let { infos ->
                infos.isNotEmpty() && infos.all { it.state.isFinished }
            }
        }
        // single() also checks that exactly one request was enqueued.
        return workManager.getWorkInfosByTag(ServiceWorker::class.java.name).get().single().state
    }

    private fun probe(path: String): VideoMetaData {
        var metaData: VideoMetaData? = null
        // Relies on the callback running before fetchVideoInfo returns.
        CommandKitRun().fetchVideoInfo(path, "") { metaData = it }
        return metaData!!
    }

    @Test
    fun compressesToACustomHalfResolutionInTheBackground() {
        val video = makeVideo()
        val input = probe(video.path)
        val activity = open(video, VideoProcessType.VideoCompress).get()
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as VideoCompressFragment
        // A nonzero width means the probe has filled the page.
        waitUntil { page.originalWidth > 0 }
        assertEquals("320 x 240", page.binding.tvResolution.text.toString())

        page.binding.checkCustomFile.performClick()
        assertTrue(page.binding.seekCustomRes.isShown && page.binding.checkCustomFile.isSelected)
        page.binding.seekCustomRes.progress = 50
        // Progress set from code never triggers stop-tracking, so it is called by hand to commit
        // the custom size.
        shadowOf(page.binding.seekCustomRes).onSeekBarChangeListener.onStopTrackingTouch(page.binding.seekCustomRes)
        // The bit-rate listener's onProgressChanged runs on this change from code.
        page.binding.seekBitRate.progress = 80
        assertEquals("Resolution: 160 x 120", page.binding.tvCustomRes.text.toString())
        // For example, an 800 input gives 400 and then 320.
        assertEquals(input.bitRate * 50 / 100 * 80 / 100, page.currentBitRate)
        assertEquals("Bit rate: ${page.currentBitRate} kbit/s", page.binding.tvBitRate.text.toString())

        activity.binding.btnStart.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        val output = videoCreationPaths().single()
        assertTrue(output.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path))
        val result = probe(output)
        assertEquals(160 to 120, result.width to result.height)
        assertTrue(result.bitRate < input.bitRate)
    }

    @Test
    fun leavingBeforeTheProbeAnswersClosesTheScreenQuietly() {
        val screen = open(makeVideo(), VideoProcessType.VideoCompress)
        val page = screen.get().supportFragmentManager.findFragmentByTag("f0") as VideoCompressFragment
        // Waits until fetchLock is free, then tears the screen down.
        runBlocking { page.fetchLock.withLock {} }
        screen.pause().stop().destroy()
        // Runs whatever the probe posted after teardown. The page must stay unfilled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, page.originalWidth)
    }

    @Test
    fun convertsToAnotherContainer() {
        val video = makeVideo()
        val activity = open(video, VideoProcessType.VideoConvert).get()
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as VideoConvertFragment
        waitUntil { page.binding.recyclerView.childCount > 0 }
        assertEquals("320 x 240", page.binding.tvResolution.text.toString())
        val formats = page.binding.recyclerView
        // Position 1 is mkv, going by the order in VideoInfoCallback.
        val mkv = formats.findViewHolderForAdapterPosition(1)!!.itemView
        // The label is shown in upper case.
        assertEquals(listOf("MKV"), shownTexts(mkv))
        mkv.performClick()
        assertEquals("mkv", page.extensionAdapter!!.selectedExtension)
        page.binding.cardFile.performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "video/*", player.action to player.type)

        activity.binding.btnStart.performClick()
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        val output = videoCreationPaths().single()
        assertTrue(output.endsWith(".mkv"))
        assertEquals(320, probe(output).width)
    }

    @Test
    fun aFailingCommandFailsTheWorkAndSavesNoCreation() {
        val output = File(Environment.getExternalStorageDirectory(), "out.mp4").path
        val data = VideoCompressData(output, "out.mp4", "", "", "", "")
        // The worker list is set directly, with no screen, using an input that does not exist.
        TempWorkerHolder.setWorkerList(
            arrayListOf(
                WorkerModel(
                    "-y -i \"/no/such/video.mp4\" \"$output\"", output,
                    MyCreationData(VideoProcessType.VideoCompress, data), "", ""
                )
            )
        )
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(ServiceWorker::class.java))
        // A failed command must fail the work and record nothing.
        assertEquals(WorkInfo.State.FAILED, runWorker())
        assertEquals(emptyList<String>(), videoCreationPaths())
    }
}
