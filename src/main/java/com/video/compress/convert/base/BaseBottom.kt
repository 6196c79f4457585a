/*
 * show inflates the binding with the activity's inflater and makes it the content of a new bottom
 * sheet. It lets onBind wire up the views and the dialog, then shows the sheet.
 */
package com.video.compress.convert.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class BaseBottom<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) {

    fun show(activity: Activity, onBind: (VB, Dialog) -> Unit) {
        val binding = inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(binding.root)
        onBind(binding, dialog)
        dialog.show()
    }
}
