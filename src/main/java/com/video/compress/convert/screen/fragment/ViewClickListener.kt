package com.video.compress.convert.screen.fragment

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

/** A tap on the file card opens the video in the device's player. */
class ViewClickListener(val id: Int, val fragment: VideoConvertFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.hostActivity
        // The authority must match a FileProvider declared as package name plus ".provider". A
        // file outside its paths makes getUriForFile throw IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.provider",
            File(fragment.filePath)
        )
        context.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
