/*
 * An extension string paired with an icon resource id.
 */
package com.video.compress.convert.model

data class VideoExtension(
    val extension: String,
    val icon: Int
)
