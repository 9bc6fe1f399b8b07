package com.example.gm_utils

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import io.flutter.plugin.common.MethodChannel

/**
 * Builds the ad popup: the image at its size in pixels (at most 80% of the screen width, kept in
 * proportion), a close button and an optional image button placed by their GravityType. Flutter
 * is answered once: "image" for a tap on the ad, "button" for the image button, "close" for close.
 */
class AdPopDelegate(config: AdConfig, context: Context, result: MethodChannel.Result?) {

    val popupWindow: CustomPopupWindow

    private var answer: MethodChannel.Result? = result

    init {
        val maxWidth = context.resources.displayMetrics.widthPixels * 0.8f
        val scale = if (config.width > maxWidth) maxWidth / config.width else 1f
        val root = FrameLayout(context)
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        root.addView(image, FrameLayout.LayoutParams((config.width * scale).toInt(), (config.height * scale).toInt()))
        if (config.imageUrl.isNotEmpty()) Glide.with(context).load(config.imageUrl).into(image)

        val size = PopupWindowFactory.dp2px(context, 32f)
        val close = TextView(context).apply {
            text = "×"
            textSize = 20f
            setTextColor(Color.WHITE)
            gravity = android.view.Gravity.CENTER
        }
        root.addView(close, FrameLayout.LayoutParams(size, size, config.closeGravityType.gravity))

        popupWindow = CustomPopupWindow.Companion.Builder(context).cancelTouchOut(config.isCancelable).view(root).build()
        image.setOnClickListener { reply("image") }
        close.setOnClickListener { reply("close") }
        if (config.imgButtonUrl.isNotEmpty()) {
            val button = ImageView(context)
            Glide.with(context).load(config.imgButtonUrl).into(button)
            val buttonSize = PopupWindowFactory.dp2px(context, 48f)
            root.addView(button, FrameLayout.LayoutParams(buttonSize, buttonSize, config.imgGravityType.gravity))
            button.setOnClickListener { reply("button") }
        }
    }

    private fun reply(action: String) {
        answer?.success(action)
        answer = null
        popupWindow.dismiss()
    }
}
