/*
 * Pairs a process type with that job's data, typed Any, so readers must cast it.
 */
package com.video.compress.convert.model

import com.video.compress.convert.comman.VideoProcessType

data class MyCreationData(
    val processType: VideoProcessType,
    val data: Any
)
