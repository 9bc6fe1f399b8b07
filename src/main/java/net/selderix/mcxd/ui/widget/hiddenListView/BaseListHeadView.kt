/*
 * Abstract LinearLayout base for list headers. Subclasses decide how to show or hide themselves,
 * report their visible height and resize against a maximum height.
 */
package net.selderix.mcxd.ui.widget.hiddenListView

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class BaseListHeadView: LinearLayout {

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    abstract fun showLayout(show : Boolean) // 显示/隐藏控件

    abstract fun visibleHeight() : Int  // 获取控件高度

    abstract fun updateLayoutHeight(height: Float, maxHeight: Int)
}
