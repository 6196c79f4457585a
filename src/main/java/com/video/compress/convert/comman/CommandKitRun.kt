/*
 * Wraps ffprobe and ffmpeg. fetchVideoInfo runs a probe and turns its key=value lines into
 * VideoMetaData. executeAsync uses that probe to learn the input's duration before starting the
 * ffmpeg command in the background, and turns the elapsed encode time into percent progress.
 */
package com.video.compress.convert.comman

import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.video.compress.convert.model.VideoMetaData
import java.io.File

class CommandKitRun {

    companion object {
        private const val PROBE_ARGUMENTS =
            "-v error -select_streams v:0 -show_entries stream=width,height:format=duration,bit_rate -of default=noprint_wrappers=1"
    }

    /** Probes [path] with [probeArgs] (or the default arguments when empty) and calls back with what it found. */
    fun fetchVideoInfo(path: String, probeArgs: String, callback: (VideoMetaData) -> Unit) {
        // The probe blocks until ffprobe ends. Each line is split at its first '='; a line without
        // one becomes both key and value, and when a key repeats, the later line wins.
        val values = FFprobeKit.execute("${probeArgs.ifEmpty { PROBE_ARGUMENTS }} \"$path\"")
            .lines()
            .associate { it.substringBefore("=") to it.substringAfter("=") }
        // Missing or unparsable values become 0. bit_rate goes from bits per second to kbps by
        // integer division, e.g. 1500000 to 1500, and duration goes from seconds to ms, e.g.
        // 12.345 to 12345.
        callback(
            VideoMetaData(
                values["width"]?.toIntOrNull() ?: 0,
                values["height"]?.toIntOrNull() ?: 0,
                ((values["bit_rate"]?.toLongOrNull() ?: 0L) / 1000).toInt(),
                ((values["duration"]?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
            )
        )
    }

    /** Runs [command]; progress is reported in percent of the input's duration. */
    fun executeAsync(
        command: String,
        outputPath: String,
        typeName: String,
        onProgress: (Float) -> Unit,
        onComplete: (Boolean) -> Unit
    ) {
        // Parent folders of the output are created first so ffmpeg has a place to write.
        File(outputPath).parentFile?.mkdirs()
        val arguments = FFmpegKit.parseArguments(command)
        var duration = 0L
        // The input is the argument after the first "-i"; when there is none, or "-i" is last, no
        // probe runs, duration stays 0 and no progress is ever reported.
        val input = arguments.indexOf("-i").takeIf { it >= 0 }?.let { arguments.getOrNull(it + 1) }
        // fetchVideoInfo calls back before it returns, so duration is set before ffmpeg starts.
        input?.let { fetchVideoInfo(it, "") { metaData -> duration = metaData.duration } }
        // Progress is time over duration, capped at 100, e.g. 3000 ms of a 12000 ms input gives
        // 25.
        FFmpegKit.executeAsync(command, { time ->
            if (duration > 0) onProgress(minOf(100f, time * 100f / duration))
        }) { success ->
            Log.i(typeName, "$outputPath: ${if (success) "done" else "failed"}")
            onComplete(success)
        }
    }
}
