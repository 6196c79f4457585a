// Stand-in for the FFmpeg library for Android (ffmpeg-kit, not served here): it runs the
// machine's ffmpeg and ffprobe programs with the same arguments. Only what the app calls.
package com.arthenica.ffmpegkit

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object FFmpegKit {
    private val running = CopyOnWriteArrayList<Process>()

    /** Splits a command line into arguments; double quotes keep spaces inside one argument. */
    fun parseArguments(command: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(command).map { it.groupValues[1] + it.groupValues[2] }.toList()

    /** Runs ffmpeg in the background; [statistics] gets the time encoded so far in ms, [complete] the outcome. */
    fun executeAsync(command: String, statistics: (Long) -> Unit, complete: (Boolean) -> Unit) {
        val process = ProcessBuilder(listOf("ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1") + parseArguments(command))
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        running.add(process)
        thread {
            process.inputStream.bufferedReader().forEachLine { line ->
                line.substringAfter("out_time_us=", "").toLongOrNull()?.let { statistics(it / 1000) }
            }
            val success = process.waitFor() == 0
            running.remove(process)
            complete(success)
        }
    }

    /** Stops every command still running. */
    fun cancel() {
        running.forEach { it.destroy() }
    }
}

object FFprobeKit {
    /** Runs ffprobe and returns what it printed. */
    fun execute(command: String): String {
        val process = ProcessBuilder(listOf("ffprobe") + FFmpegKit.parseArguments(command))
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        return process.inputStream.bufferedReader().readText().also { process.waitFor() }
    }
}
