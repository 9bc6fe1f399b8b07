/*
 * Builds a white, rounded message popup and reports the tapped button back to Flutter through the
 * MethodChannel result. The init block stacks an optional image, the message text and a horizontal
 * button row, builds the popup, and then adds the buttons, whose click handlers dismiss
 * popupWindow. The result is kept in answer and cleared after the first reply, so later taps send
 * nothing.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import io.flutter.plugin.common.MethodChannel

/**
 * Builds the function popup: an optional image, the message and the two buttons in their
 * colours. Flutter is answered once with the button tapped: "left" or "right".
 */
class FunctionPopDelegate(config: FunctionConfig, context: Context, result: MethodChannel.Result?) {

    val popupWindow: CustomPopupWindow

    private var answer: MethodChannel.Result? = result

    init {
        val dp12 = PopupWindowFactory.dp2px(context, 12f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp12, dp12, dp12, dp12)
        }
        // The background shape gets eight values, each 12dp, passed to changedViewBGShape along
        // with the white fill.
        PopupWindowFactory.changedViewBGShape(root, Color.WHITE, FloatArray(8) { dp12.toFloat() })
        // The message is 75% of the screen width, and this text sets the root's width; the image
        // and the button row, which get the default match-parent width, stretch to it.
        val width = (context.resources.displayMetrics.widthPixels * 0.75f).toInt()
        // The string "null" counts as no image, the same as an empty one.
        if (config.imageUrl.isNotEmpty() && config.imageUrl != "null") {
            val image = ImageView(context).apply { adjustViewBounds = true }
            root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            Glide.with(context).load(config.imageUrl).into(image)
        }
        root.addView(TextView(context).apply {
            text = config.msg
            textSize = 16f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            setPadding(0, dp12, 0, dp12)
        }, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        val buttons = LinearLayout(context)
        root.addView(buttons)
        // The buttons are added after popupWindow is assigned; each click listener dismisses it.
        popupWindow = CustomPopupWindow.Companion.Builder(context).cancelTouchOut(config.isCancelable).view(root).build()
        addButton(context, buttons, config.leftButtonText, config.leftButtonBackgroundColor, config.leftButtonTextColor, "left")
        addButton(context, buttons, config.rightButtonText, config.rightButtonBackgroundColor, config.rightButtonTextColor, "right")
    }

    private fun addButton(context: Context, parent: LinearLayout, label: String, background: String, textColor: String, action: String) {
        // An empty label or the string "null" leaves that button out, so the row may hold two
        // buttons, one or none.
        if (label.isEmpty() || label == "null") return
        val pad = PopupWindowFactory.dp2px(context, 10f)
        val button = TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            setTextColor(parseColor(textColor, Color.BLACK))
        }
        // An empty or unparseable colour falls back to black text on a light grey background.
        PopupWindowFactory.changedViewBGShape(button, parseColor(background, Color.LTGRAY), FloatArray(8) { pad.toFloat() })
        // A zero width with weight 1 splits the row equally among the buttons shown, so a single
        // button takes the whole row.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // Half the padding on each side leaves a gap of one full padding between two buttons.
        params.setMargins(pad / 2, 0, pad / 2, 0)
        parent.addView(button, params)
        button.setOnClickListener {
            // Flutter gets at most one answer per popup, because answer is nulled after the first
            // tap; the popup is dismissed on every tap.
            answer?.success(action)
            answer = null
            popupWindow.dismiss()
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an empty or malformed string such as
     * "#12345"; the fallback is returned then.
     */
    private fun parseColor(color: String, fallback: Int): Int =
        try { Color.parseColor(color) } catch (e: IllegalArgumentException) { fallback }
}
