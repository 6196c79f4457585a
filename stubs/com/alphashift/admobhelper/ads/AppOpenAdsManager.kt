// Stand-in for the ads library's app-open ads (AdMob is not rebuilt here): it shows no ad.
package com.alphashift.admobhelper.ads

import android.app.Application

@Suppress("UNUSED_PARAMETER")
class AppOpenAdsManager(application: Application, onAdDismissed: () -> Unit)
