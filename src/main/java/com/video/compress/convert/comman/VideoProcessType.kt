package com.video.compress.convert.comman

/**
 * Kinds of video job; MainActivity passes one by name to ConvertVideoActivity.
 */
enum class VideoProcessType {
    VideoCompress,
    VideoConvert,
    VideoToAudio,
    VideoTrimmer,
    VideoCropper,
    VideoFlipRotate,
    VideoSlowerFaster
}
