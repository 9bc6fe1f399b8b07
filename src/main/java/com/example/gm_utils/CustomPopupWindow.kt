/*
 * Wraps a content view in a PopupWindow sized to its content, with every setting applied once at
 * construction. The Builder collects a view, cancelTouchOut and touchable, and build hands them to
 * the private constructor; cancelTouchOut drives both focus and dismissal on an outside touch.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The popup PopupWindowFactory builds: wraps its content, and closes on an outside touch when
 * cancelTouchOut.
 */
class CustomPopupWindow private constructor(context: Context, view: View?, cancelTouchOut: Boolean, touchable: Boolean) :
    PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        isFocusable = cancelTouchOut
        isOutsideTouchable = cancelTouchOut
        isTouchable = touchable
        // On older Android versions a PopupWindow needs a background before outside touches can
        // dismiss it; a transparent one leaves the content's own look unchanged.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        class Builder(private val context: Context) {
            private var view: View? = null
            private var cancelTouchOut = false
            /**
             * By default an outside touch does not close the popup, but the popup takes touches; a
             * build without a view gives a popup with no content.
             */
            private var touchable = true

            fun view(view: View) = apply { this.view = view }

            fun cancelTouchOut(cancel: Boolean) = apply { this.cancelTouchOut = cancel }

            fun isTouchable(touchable: Boolean) = apply { this.touchable = touchable }

            fun build() = CustomPopupWindow(context, view, cancelTouchOut, touchable)
        }
    }
}
