package com.video.compress.convert.model

import com.google.gson.annotations.SerializedName

/**
 * The annotation strings must match the server's JSON keys exactly, while the Kotlin property
 * names can be renamed freely. Gson fills these fields without calling this constructor, so a
 * missing key leaves even non-null properties null and skips the null defaults.
 */
data class BaseResponse(
    @SerializedName("success")
    val isSuccess: Boolean,

    @SerializedName("timestamp")
    val serverTime: String,

    @SerializedName("message")
    val errorMessage: String? = null,

    @SerializedName("data")
    val configData: AppData? = null
) {
    data class AppData(
        @SerializedName("AppUpdate")
        val updateInfo: AppUpdate?,

        @SerializedName("AdConfig")
        val adSettings: AdConfig?,

        @SerializedName("AppMarketing")
        val appMarketing: AppMarketing?
    ) {
        /**
         * An absent key leaves versionCode at 0 and isForceUpdate false.
         */
        data class AppUpdate(
            @SerializedName("LatestVersionCode")
            val versionCode: Int,

            @SerializedName("ForceUpdate")
            val isForceUpdate: Boolean
        )

        data class AdConfig(
            @SerializedName("ShowOnAppStart")
            val showOnStart: Boolean,

            @SerializedName("InterstitialShowDelay")
            val delayInSeconds: Int,

            @SerializedName("InterstitialLoadInterval")
            val loadIntervalMillis: Long
        )

        data class AppMarketing(
            @SerializedName("EnableMarketing")
            val enableMarketing: Boolean,

            @SerializedName("AppName")
            val appName: String,

            @SerializedName("AppLogoUrl")
            val appLogoUrl: String,

            @SerializedName("PlayStoreUrl")
            val playStoreUrl: String
        )
    }
}
