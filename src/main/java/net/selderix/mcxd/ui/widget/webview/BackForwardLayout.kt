/*
 * Inflates a two-image bar into this LinearLayout and reports taps on the left and right images to
 * a BackForwardListener.
 */
package net.selderix.mcxd.ui.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import net.selderix.mcxd.R

class BackForwardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    var leftImg: ImageView
    var rightImg: ImageView
    var backForwardListener: BackForwardListener? = null

    init {
        // With attachToRoot true, inflate returns this layout itself, so the images are looked up
        // once here; the layout file must contain img_left and img_right.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_back_forward, this, true)
        leftImg = view.findViewById(R.id.img_left)
        rightImg = view.findViewById(R.id.img_right)
        // The listener is read at tap time, so a null listener makes taps no-ops.
        leftImg.setOnClickListener { backForwardListener?.onLeftClick() }
        rightImg.setOnClickListener { backForwardListener?.onRightClick() }
    }
}
