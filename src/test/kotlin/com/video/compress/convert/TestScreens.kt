package com.video.compress.convert

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.video.compress.convert.database.VideoProcessDatabaseHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds; background work (probes, ffmpeg, disk) posts back to it. */
fun waitUntil(seconds: Int = 60, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        // Idle first so results that background threads posted to the main looper land before the
        // condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Checked after the condition, so a condition met at the deadline still passes.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The texts of the text views shown under [view], in screen order. */
fun shownTexts(view: View): List<String> = when {
    // A hidden view drops its whole subtree.
    !view.isShown -> emptyList()
    // Empty texts are left out.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The file paths of the video creations recorded in the database, oldest first. */
fun videoCreationPaths(): List<String> =
    VideoProcessDatabaseHelper(RuntimeEnvironment.getApplication()).readableDatabase
        .rawQuery("SELECT filePath FROM MyCreationHistory WHERE file_type = 'VIDEO'", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }
