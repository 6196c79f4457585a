/*
 * Reads strings from private shared preferences named by the app_name string; a missing key reads
 * as an empty string.
 */
package com.video.compress.convert.database

import android.content.Context
import com.video.compress.convert.R

class SharePreHelper(context: Context) {
    private val preferences = context.getSharedPreferences(
        context.resources.getString(R.string.app_name),
        Context.MODE_PRIVATE
    )

    fun getString(key: String): String {
        return preferences.getString(key, null).orEmpty()
    }
}
