/*
 * visible switches a view between shown and gone, so it takes no space, and inVisible switches
 * between shown and invisible, so it keeps its space. load hands a path to Glide for this
 * ImageView.
 */
package com.video.compress.convert.comman

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

fun View.visible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.inVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun ImageView.load(context: Context, path: String) {
    Glide.with(context).load(path).into(this)
}
