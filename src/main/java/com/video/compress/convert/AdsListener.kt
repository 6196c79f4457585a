package com.video.compress.convert

/** Told when an app-open ad is closed; there is nothing to do then. */
class AdsListener(val id: Int) : () -> Unit {
    /**
     * The id is stored, but closing the ad needs no work, so this returns Unit at once.
     */
    override fun invoke() = Unit
}
