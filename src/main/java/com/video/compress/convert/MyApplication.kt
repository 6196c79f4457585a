package com.video.compress.convert

import androidx.core.app.NotificationManagerCompat
import androidx.multidex.MultiDexApplication
import com.alphashift.admobhelper.ads.AppOpenAdsManager
import com.video.compress.convert.utils.NotificationHelper

class MyApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Creates the notification channel once at app start, before any notification is posted to
        // it.
        AppOpenAdsManager(this, AdsListener(2))
        NotificationHelper.createNotificationChannel(NotificationManagerCompat.from(this), this)
    }
}
