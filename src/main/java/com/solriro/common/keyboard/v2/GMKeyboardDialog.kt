/*
 * Shows either a custom on-screen keyboard or the system input method for one EditText. Assigning
 * editText hooks its click and focus events, so a tap or a focus gain shows the keyboard and a
 * focus loss hides it. In custom mode, the keyboard view is hosted in a borderless AlertDialog at
 * the bottom of the screen, wired to the same EditText and scale, and the system keyboard is
 * suppressed. Otherwise, the system keyboard is requested shortly after a tap or focus gain.
 */
package com.solriro.common.keyboard.v2

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.example.myapplication.keyboard.GMOperateKeyboardView
import com.example.myapplication.keyboard.OnGMKeyFunctionListener
import com.example.myapplication.keyboard.OnGMKeyboardListener
import com.solriro.common.R

class GMKeyboardDialog(
    var scale: Int = 0,
    var needCustomKeyBoard: Boolean = true,
    var gmKeyboardListener: OnGMKeyboardListener? = null
) {
    var dialog: AlertDialog? = null
    var gmOperateKeyboardView: GMOperateKeyboardView? = null
    var editText: EditText? = null
        set(value) {
            field = value
            initSetting()
        }

    private fun initSetting(){
        editText?.apply {
            setOnClickListener {
                showKeyBoard()
            }
            onFocusChangeListener = object : View.OnFocusChangeListener{
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // On focus loss only the custom dialog is dismissed, so in system-keyboard
                    // mode this branch has no effect.
                    if(hasFocus)
                        showKeyBoard()
                    else
                        hideKeyBoard()
                }
            }

        }
    }

    private fun showCustomKeyboard() {
        // This guard stops a second dialog from stacking on a visible one. Once the dialog is
        // dismissed, the next call builds a fresh dialog and keyboard view.
        if (dialog?.isShowing == true)
            return;
        var context = editText?.context
        dialog = AlertDialog.Builder(context).create()
        dialog?.show()
        //设置Dialog-Window布局
        var window = dialog?.window!!
        // This is the window's current LayoutParams object. Its edits take effect when it is
        // assigned back below.
        var lp = window.attributes
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // A dim amount of zero leaves the screen behind the keyboard undarkened.
        dialog?.window?.setDimAmount(0F)
        //设置Dialog-View布局
        val keyBoardContent = View.inflate(context, R.layout.duokecommon_layout_keyboard_dialog, null)
        gmOperateKeyboardView = keyBoardContent.findViewById(R.id.gm_keyboard_view)
        gmOperateKeyboardView?.setGmKeyboardListener(gmKeyboardListener)
        gmOperateKeyboardView?.setGmKeyFunctionListener(object : OnGMKeyFunctionListener {
            // The keyboard view can ask to close, which dismisses the dialog.
            override fun needDismiss() {
                hideKeyBoard()
            }
        })
        gmOperateKeyboardView?.setEditText(editText)
        gmOperateKeyboardView?.setScale(scale)
        //设置Dialog-Window
        window.setContentView(keyBoardContent)
        // The dialog takes no input focus and lets touches outside its area pass to the windows
        // behind. This keeps typing aimed at the EditText and leaves the rest of the screen
        // usable.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // A ColorDrawable of 0 is fully transparent, so only the keyboard layout shows.
        window.setBackgroundDrawable(ColorDrawable(0))

    }

    fun hideKeyBoard() {
        dialog?.dismiss()
    }

    fun showKeyBoard() {
        if (needCustomKeyBoard) {
            showCustomKeyboard()
            // This also turns off showSoftInputOnFocus, so later focus gains on this EditText do
            // not raise the system keyboard again.
            editText?.let { hideSystemSoftKeyboard(it) }
        } else {
            editText?.let {
                // The request is posted to the EditText's queue and runs 100 ms later, not right
                // away.
                it.postDelayed({
                    showOriginKeyBoard(it, 0)
                }, 100)
            }
        }
    }

    /**
     * A null view is ignored. A view that is not an EditText still gets the request but is not
     * focused first.
     */
    fun showOriginKeyBoard(view: View?, flag: Int) {
        if (view == null)
            return
        (view as? EditText)?.requestFocus()
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, flag)
    }

    companion object {
        @SuppressLint("ObsoleteSdkInt")
        fun hideSystemSoftKeyboard(editText: EditText) {
            editText.showSoftInputOnFocus = false
            val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

}
