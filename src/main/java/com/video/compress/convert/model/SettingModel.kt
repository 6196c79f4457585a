package com.video.compress.convert.model

/**
 * Holds one entry's drawable id, title and subtitle. Equality compares all three.
 */
data class SettingModel(
    val drawable: Int,
    val title: String,
    val subTitle: String
)
