package com.video.compress.convert.model

/**
 * Data class equality and hashing compare all three fields, not appId alone.
 */
data class AppPromotions(
    val appId: String,
    val appName: String,
    val appIconUrl: String
)
