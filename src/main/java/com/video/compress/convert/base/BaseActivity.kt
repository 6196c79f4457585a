/*
 * Base for activities. onCreate inflates the binding with the constructor's function, sets it as
 * content and then calls initView, so subclasses can use binding from initView onward. It also
 * gives a lazily built progress dialog that cannot be cancelled, and a short toast helper.
 */
package com.video.compress.convert.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) :
    AppCompatActivity() {

    lateinit var binding: VB

    val activity: Activity
        get() = this

    val dialog: Dialog by lazy {
        Dialog(this).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    abstract fun initView()

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
