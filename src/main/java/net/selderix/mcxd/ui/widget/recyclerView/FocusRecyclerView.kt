/*
 * Records, after the normal focus handling runs, the adapter position of whichever direct child
 * takes focus, so callers can read the last focused row later.
 */
package net.selderix.mcxd.ui.widget.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.common.utils.L

/**
 * 该 view 会保存最后一次聚集焦点的位置
 */
class FocusRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(
    context, attrs
) {
    /**
     * Stays 0 until a child first takes focus.
     */
    var lastFocusPosition = 0

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        if(child!=null){
            // child is the direct child holding focus, so this stores the row position even when a
            // nested view is focused.
            lastFocusPosition = getChildAdapterPosition(child)
            L.i("被聚焦的行数 $lastFocusPosition")
        }
    }
}
