/*
 * Base for full-width dialogs whose subclasses only supply a layout id; onCreate sets the content,
 * stretches the window to full width with wrapped height, clears the default background and binds
 * views.
 */
package net.selderix.mcxd.ui.module.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import butterknife.ButterKnife

abstract class BaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        ButterKnife.bind(this)
    }


    abstract fun getLayoutId(): Int
}
