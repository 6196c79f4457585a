/*
 * Base for fragments. onCreateView stores the host activity and inflates the binding without
 * attaching it to the container, and onViewCreated then calls initView, so binding and
 * hostActivity are set before initView runs. The toast and loading helpers use hostActivity, so
 * they work only after onCreateView.
 */
package com.video.compress.convert.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    lateinit var binding: VB
    lateinit var hostActivity: FragmentActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        hostActivity = requireActivity()
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    abstract fun initView()

    fun showToast(message: String) {
        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog(): Dialog {
        return Dialog(hostActivity).apply {
            setContentView(ProgressBar(hostActivity))
            setCancelable(false)
            // The dialog is already showing when it is returned, and back or an outside touch
            // cannot close it, so the caller must keep it and dismiss it.
            show()
        }
    }
}
