/*
 * Registers the low-importance notification channel for progress, named after the app. Channels
 * exist only from Android O, so older versions skip the call.
 */
package com.video.compress.convert.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.video.compress.convert.R

object NotificationHelper {
    private const val CHANNEL_ID = "active_progress"

    fun createNotificationChannel(context: Context) {
        // Overload that gets the manager from the context.
        createNotificationChannel(NotificationManagerCompat.from(context), context)
    }

    fun createNotificationChannel(manager: NotificationManagerCompat, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeated
            // calls do no harm.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }
}
