/*
 * Builds a CustomPopupWindow from a CommonConfig, picking the layout and window setup by the
 * config's concrete type. It also offers dp/px and background helpers. The companion holds shared
 * state. The result stored by setMethodResult goes to the ad and function delegates, so it should
 * be set before those popups are built. The ring and label of the latest percent popup are kept so
 * that updateViewCurrentPresent can drive them until it closes that window.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat

import com.solriro.trojan.R

import io.flutter.plugin.common.MethodChannel

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class PopupWindowFactory {
    companion object {
        /**
         * Set only when a PgbPercentConfig window is built, and cleared when
         * updateViewCurrentPresent closes it; building another percent popup replaces both
         * references, so updates go to the newer window.
         */
        private var pgbPresent: PresentProgressBar? = null
        private var tvPresentValue: TextView? = null
        /**
         * Null until setMethodResult runs, and never cleared here.
         */
        private var result: MethodChannel.Result? = null
        fun setMethodResult(result: MethodChannel.Result) {
            this.result = result
        }
        //修改shape背景等
        fun changedViewBGShape(view: View, color: Int, cornerRadii: FloatArray) {
            // A fresh drawable on each call, so views never share one; cornerRadii uses
            // GradientDrawable's layout of x and y radius pairs for each corner, starting
            // top-left.
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadii = cornerRadii
            ViewCompat.setBackground(view, drawable)
        }
        /**
         * Each built-in branch inflates a layout with no parent and builds the window with
         * cancelTouchOut tied to isCancelable. When the popup cannot be cancelled, it is stretched
         * to the display size.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun createPopupWindow(context: Context, config: CommonConfig): CustomPopupWindow {
            val margin12 = dp2px(context, 12f)
            val windowWidth = context.resources.displayMetrics.widthPixels
            val windowHeight = context.resources.displayMetrics.heightPixels

            return when (config) {
                //展示图片加文字的样式
                is ImgTextConfig -> {
                    //加载xml
                    val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_flutter_pop_img, null, false)
                    val mImageView = inflate.findViewById<ImageView>(R.id.flutterIvTip)
                    val mTextView = inflate.findViewById<TextView>(R.id.flutterTvTip)
                    //设置图片
                    mImageView.setImageResource(config.resImg)
                    //设置文字
                    mTextView.text = config.msg
                    //开始构建PopupWindow
                    val builder = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(inflate)
                        .build()
                    // Full display size with clipping off lets the window reach past the screen's
                    // normal bounds, so it covers everything behind the popup.
                    if (!config.isCancelable) {
                        builder.width = windowWidth
                        builder.height = windowHeight
                        builder.isClippingEnabled = false
                    }
                    builder
                }
                //进度条文字样式
                is PgbCommonConfig -> {
                    // An empty message selects the layout without a label; the lookup below runs
                    // only for the layout chosen when a message exists, so that layout must hold
                    // flutterTvTip.
                    val inflate = LayoutInflater.from(context)
                        .inflate(
                            if (config.msg.isEmpty()) R.layout.dialog_flutter_pop_pgb_normal else R.layout.dialog_flutter_pop_pgb,
                            null,
                            false
                        )
                    if (config.msg.isNotEmpty()) {
                        inflate.findViewById<TextView>(R.id.flutterTvTip).text = config.msg
                    }
                    val builder = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(inflate)
                        .build()
                    if (!config.isCancelable) {
                        builder.width = windowWidth
                        builder.height = windowHeight
                        builder.isClippingEnabled = false
                        println("----->${builder.width}   ---->${builder.height}")
                    }
                    builder
                }
                //带有百分比数值显示的进度条样式
                is PgbPercentConfig -> {
                    val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_flutter_pgb_present, null, false)
                    // Stored in the companion so updateViewCurrentPresent can reach these views
                    // after this call returns.
                    pgbPresent = inflate.findViewById(R.id.flutterPgbPresent)
                    tvPresentValue = inflate.findViewById(R.id.flutterTvPresentValue)
                    // Unlike the other built-in popups, this one is also made touchable through
                    // the builder.
                    val builder = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .isTouchable(true)
                        .view(inflate)
                        .build()
                    if (!config.isCancelable) {
                        builder.width = windowWidth
                        builder.height = windowHeight
                        builder.isClippingEnabled = false
                    }
                    builder
                }
                is GifConfig -> {
                    val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_flutter_pop_gif, null, false)
                    val mGif = inflate.findViewById<GifImageView>(R.id.gifImage)
                    val resId = when (config.gifType) {
                        "report" -> {
                            R.drawable.loading
                        }
                        else -> {
                            R.drawable.loading
                        }
                    }
                    mGif.setImageDrawable(GifDrawable(context.resources, resId))
                    //开始构建PopupWindow
                    val builder = CustomPopupWindow.Companion.Builder(context)
                        .cancelTouchOut(config.isCancelable)
                        .view(inflate)
                        .build()
                    // Display size is applied here too, but clipping is left as the builder set
                    // it.
                    if (!config.isCancelable) {
                        builder.width = context.resources.displayMetrics.widthPixels
                        builder.height = context.resources.displayMetrics.heightPixels
                    }
                    builder
                }
                is AdConfig -> {
                    // These delegates build their own window and receive the stored channel
                    // result.
                    AdPopDelegate(config, context, result).popupWindow
                }
                is FunctionConfig -> {
                    FunctionPopDelegate(config, context, result).popupWindow
                }
                else -> {
                    // Any other CommonConfig subtype ends here with an exception instead of a
                    // window.
                    throw IllegalAccessException("Illegal Params")
                }
            }
        }
        /*
        dp转换为px的方法
        */
        fun dp2px(context: Context, dpValue: Float): Int {
            // Adding 0.5 before truncation rounds to the nearest pixel: 12dp at density 2.75 gives
            // 33.5, so 33.
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
        /*
        px转换为dp的方法
        */
        fun px2dp(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Same rounding in reverse: 33px at density 2.75 gives 12.0, plus 0.5 truncates to 12.
            return (pxValue / scale + 0.5f).toInt()
        }
        /**
         * Values from 0 up to but not including 1 only redraw the ring. A value of 1 or more, or
         * any negative value, dismisses the window, drops the stored views and runs block. A null
         * or empty msg hides the label. If no percent popup was built, the view calls do nothing,
         * but a finishing value still dismisses the window and runs block.
         */
        fun updateViewCurrentPresent(popupWindow: CustomPopupWindow,current: Float, msg: String? = "",block:()->Unit) {
            tvPresentValue?.let {
                it.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            tvPresentValue?.text = msg
            pgbPresent?.updateView(current)
            // Dismissal comes first, so block sees the window already closed, and later calls find
            // null views.
            if (current >= 1f || current < 0f) {
                popupWindow.dismiss()
                pgbPresent = null
                tvPresentValue = null
                block()
            }
        }
    }
}
