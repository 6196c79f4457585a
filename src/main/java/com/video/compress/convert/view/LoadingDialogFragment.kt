package com.video.compress.convert.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.video.compress.convert.R
import com.video.compress.convert.comman.visible
import com.video.compress.convert.databinding.DialogLoadingWithTextBinding

class LoadingDialogFragment(activity: Activity) {
    private lateinit var binding: DialogLoadingWithTextBinding

    init {
        val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
        // Passing the content view as parent gives the root its layout params, while attaching
        // waits until the children are checked.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_with_text, viewGroup, false)
        val layout = view as FrameLayout
        // Both child views must exist before the binding is created
        val missingId: Int? = when {
            // Checks run in order, so when both views are missing only loadingText is reported.
            ViewBindings.findChildViewById<TextView>(view, R.id.loadingText) == null -> R.id.loadingText
            ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progressIndicator) == null -> R.id.progressIndicator
            else -> null
        }
        if (missingId != null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = DialogLoadingWithTextBinding(layout, layout)
        // Each instance adds another overlay to the activity's content view, and nothing here
        // removes it.
        viewGroup.addView(layout)
    }

    fun showLoader() {
        binding.commonLoader.visible(true)
    }

    fun hideLoader(){
        binding.commonLoader.visible(false)
    }
}
