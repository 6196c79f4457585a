package com.video.compress.convert.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.arthenica.ffmpegkit.FFmpegKit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.video.compress.convert.R
import com.video.compress.convert.comman.CommandKitRun
import com.video.compress.convert.comman.VideoProcessType
import com.video.compress.convert.database.SharePreHelper
import com.video.compress.convert.database.VideoProcessDatabaseHelper
import com.video.compress.convert.model.MyCreationHistory
import com.video.compress.convert.model.MyCreationData
import com.video.compress.convert.model.TempWorkerHolder
import com.video.compress.convert.model.VideoCompressData
import com.video.compress.convert.model.VideoConvertorData
import com.video.compress.convert.model.VideoCropperData
import com.video.compress.convert.model.VideoFlipRotateData
import com.video.compress.convert.model.VideoSlowerFasterData
import com.video.compress.convert.model.VideoToAudioData
import com.video.compress.convert.model.VideoTrimmerData
import com.video.compress.convert.model.WorkerModel
import com.video.compress.convert.utils.MediaFileUtils
import com.video.compress.convert.utils.NotificationHelper

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlin.collections.arrayListOf

import kotlin.coroutines.resume

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs each queued command in a foreground notification. Successful outputs are recorded both in
 * the saved list and in the creation history.
 */
class ServiceWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Filled only by commands that complete successfully.
     */
    private val creations: MutableList<MyCreationData> = mutableListOf()

    private lateinit var notificationBuilder: NotificationCompat.Builder

    // Both actions cancel the running command
    private val receiver = object : BroadcastReceiver() {
        // Whichever action arrives, the running FFmpegKit command is cancelled.
        override fun onReceive(context: Context?, intent: Intent?) {
            FFmpegKit.cancel()
        }
    }

    override suspend fun doWork(): Result {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.video.compress.convert.SERVICE_WORKER_ACTION")
        intentFilter.addAction("com.video.compress.convert.DISMISSED_SERVICE_ACTION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver must declare its export state; not exported limits it to
            // broadcasts from this app.
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else context.registerReceiver(receiver, intentFilter)
        // The channel is created before any notification is posted on it.
        NotificationHelper.createNotificationChannel(context)

        notificationBuilder = NotificationCompat.Builder(context, "active_progress").apply {
            setContentTitle(context.resources.getString(R.string.app_name))
            setAutoCancel(false)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setSmallIcon(R.drawable.img_splash_logo)
            setOngoing(true)
            priority = NotificationCompat.PRIORITY_HIGH
            setProgress(100, 0, false)
        }
        val notification = notificationBuilder.build()

        // From Android Q a foreground service type is required. Id 1 is reused for the progress
        // updates and the final cancel.
        val foregroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                1,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(1, notification, 0)
        }

        @Suppress("DEPRECATION")
        setForegroundAsync(foregroundInfo)

        // The work list is read from TempWorkerHolder, not from the WorkManager input data.
        val list = TempWorkerHolder.getWorkerList() ?: return Result.failure()

        // A null list fails for good; an empty list asks WorkManager to retry later.
        if (list.isEmpty()) return Result.retry()

        val totalSize = list.size
        // Each slot holds one item's progress on a 0–100 scale, and the notification shows their
        // average. With 3 items, one done (100) and one at 50, the bar reads 150 / 3 = 50%.
        val videoProgressList = MutableList(totalSize) { 0f }
        // Position of the video currently being processed
        var index = 0

        // Any throwable, cancellation included, becomes failure. That way the notification is
        // still cancelled and the receiver still unregistered below.
        val result = try {
            coroutineScope {
                for (workModel in list) {
                    executeVideoCommand(
                        workModel,
                        index,
                        totalSize,
                        videoProgressList,
                    )
                    // Advances even when an item fails, leaving that slot at its last reported
                    // progress.
                    index++
                }
                // Succeeds if at least one item succeeded, because only successful commands add to
                // creations.
                if (creations.isEmpty()) Result.failure() else Result.success()
            }
        } catch (e: Throwable) {
            Result.failure()
        }

        NotificationManagerCompat.from(context).cancel(1)
        // Pairs with the registration at the start of doWork and runs whatever the result.
        context.unregisterReceiver(receiver)
        return result
    }

    /**
     * Suspends until the command reports completion, so the list runs strictly one item at a time.
     * The caller ignores the returned success flag.
     */
    private suspend fun executeVideoCommand(
        workModelData: WorkerModel,
        index: Int,
        totalSize: Int,
        videoProgressList: MutableList<Float>
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val commandKit = CommandKitRun()
        // The progress value is treated as a percentage because the bar maximum is 100.
        val onProgress = { progress: Float ->
            videoProgressList[index] = progress
            notificationBuilder.setContentText(File(workModelData.outputPath).name)
                .setProgress(100, (videoProgressList.sum() / totalSize).toInt(), false)
            NotificationManagerCompat.from(context).notify(1, notificationBuilder.build())
        }
        // The creation is saved before resuming, so it is recorded before the next item starts.
        val onComplete = { success: Boolean ->
            if (success) dispatchModel(workModelData)
            continuation.resume(success)
        }

        commandKit.executeAsync(
            workModelData.command,
            workModelData.outputPath,
            workModelData.processData.processType.name,
            onProgress,
            onComplete
        )
    }

    private fun saveCreation(insertData: MyCreationData, path: String) {
        creations.add(insertData)

        val sharedPreferences = context.getSharedPreferences(
            context.resources.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )

        val sharedPreferencesEdit: SharedPreferences.Editor? = sharedPreferences?.edit()
        // A missing or empty stored value is treated as no saved list.
        val existingGsonVal = sharedPreferences?.getString("SavedDataList", null) ?: ""
        if (existingGsonVal.isEmpty()) {
            val resultGson = Gson().toJson(arrayListOf(insertData))
            sharedPreferencesEdit?.putString("SavedDataList", resultGson)?.apply()
        } else {
            val listType = object : TypeToken<ArrayList<MyCreationData>>() {}.type
            val existingList: ArrayList<MyCreationData> = Gson().fromJson(existingGsonVal, listType) ?: arrayListOf()
            // Newest creation goes first; a null parse result starts a fresh list.
            existingList.add(0, insertData)
            val resultGson = Gson().toJson(existingList)
            sharedPreferencesEdit?.putString("SavedDataList", resultGson)?.apply()
        }

        // Lets the media store index the new file.
        MediaScannerConnection.scanFile(context, arrayOf(File(path).absolutePath), null, null)
    }

    /**
     * Round-trips the untyped data through JSON to get the concrete class for this process type.
     * It then rebuilds it with the size of the finished file at its path.
     */
    private fun dispatchModel(workModelData: WorkerModel) {
        val gson = Gson()
        when (workModelData.processData.processType) {
            VideoProcessType.VideoCompress -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoCompressData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoCompressData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                this.videoDuration,
                                this.videoQuality,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length()),
                            )
                        ), this.videoPath
                    )
                }

            }

            VideoProcessType.VideoConvert -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoConvertorData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoConvertorData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length()),
                                this.videoDuration,
                                this.outputFormat
                            )
                        ), this.videoPath
                    )


                }
            }

            VideoProcessType.VideoToAudio -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoToAudioData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoToAudioData(
                                this.audioPath,
                                this.audioName,
                                MediaFileUtils.formatFileSize(File(this.audioPath).length()),
                                this.duration,
                                this.audioFormat
                            )
                        ), this.audioPath
                    )
                }
            }

            VideoProcessType.VideoTrimmer -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoTrimmerData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoTrimmerData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length()),
                                this.trimDuration
                            )
                        ), this.videoPath
                    )
                }
            }

            VideoProcessType.VideoCropper -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoCropperData::class.java
                ).apply {

                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoCropperData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length()),
                                this.videoDuration,
                                this.cropRatio
                            )
                        ), this.videoPath
                    )
                }
            }

            VideoProcessType.VideoFlipRotate -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoFlipRotateData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoFlipRotateData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                this.videoRotation,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length())
                            )
                        ), this.videoPath
                    )
                }
            }

            VideoProcessType.VideoSlowerFaster -> {
                gson.fromJson(
                    gson.toJson(workModelData.processData.data),
                    VideoSlowerFasterData::class.java
                ).apply {
                    saveCreation(
                        MyCreationData(
                            workModelData.processData.processType,
                            VideoSlowerFasterData(
                                this.videoPath,
                                this.videoName,
                                this.videoDate,
                                MediaFileUtils.formatFileSize(File(this.videoPath).length()),
                                this.videoDuration,
                                this.videoSpeed
                            )
                        ), this.videoPath
                    )
                }
            }

        }
        // Runs for every process type, after the type-specific creation has been saved.
        saveCreationHistory(workModelData)
    }

    /** Records the creation for My creations, with the output's own duration and resolution. */
    private fun saveCreationHistory(workModelData: WorkerModel) {
        val output = File(workModelData.outputPath)
        val processType = workModelData.processData.processType
        CommandKitRun().fetchVideoInfo(output.path, SharePreHelper(context).getString("FetchVideoInfo")) {
            // Duration arrives in milliseconds. 125000 ms gives "02:05"; minutes are not capped,
            // so 3700 s gives "61:40".
            val seconds = it.duration / 1000
            VideoProcessDatabaseHelper(context).insertCreationHistory(
                MyCreationHistory(
                    0,
                    processType.name,
                    output.name,
                    if (processType == VideoProcessType.VideoToAudio) "AUDIO" else "VIDEO",
                    output.path,
                    String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60),
                    workModelData.beforeResolution,
                    "${it.width} x ${it.height}",
                    workModelData.beforeFileSize,
                    MediaFileUtils.formatFileSize(output.length())
                )
            )
        }
    }
}
