package com.video.compress.convert

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric: `-Dvideos=DIR` puts that folder in the device's storage,
 * `-Dscreen=NAME` picks another activity than MainActivity. Prints the texts shown and
 * writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        System.getProperty("videos")?.let {
            // Copied under the folder's own name at the storage root.
            File(it).copyRecursively(File(Environment.getExternalStorageDirectory(), File(it).absoluteFile.name))
        }
        val screen = Class.forName(
            "com.video.compress.convert.screen.activity." + System.getProperty("screen", "MainActivity")
        ).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen).setup().get()
        val start = System.currentTimeMillis()
        // Gives background loading three seconds before the screen is read.
        waitUntil { System.currentTimeMillis() - start > 3000 }
        val root = activity.window.decorView
        shownTexts(root).forEach { println("screen: $it") }
        // NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target/ is relative to the working directory and must already exist.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshot.png")
    }
}
