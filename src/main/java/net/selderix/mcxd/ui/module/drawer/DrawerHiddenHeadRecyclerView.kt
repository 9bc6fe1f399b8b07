/*
 * Lets the user reveal a sort bar above the list by dragging down while the list is at its top,
 * and fold it by dragging up. Touch moves resize the bar directly through updateSortLayoutHeight,
 * while showSortLayout and hideSortLayout animate it with the Scroller, whose values computeScroll
 * passes to that same method each frame. The bar comes from setHiddenView, and its full height is
 * 40dp converted to pixels.
 */
package net.selderix.mcxd.ui.module.drawer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solriro.zennelia.common.utils.DensityUtil
import kotlin.math.abs

//隐藏头部的recyclerview
class DrawerHiddenHeadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private lateinit var manager: LinearLayoutManager
    private var downX = 0f

    private var downY = 0f

    // 处理滚动
    private var scroller: Scroller = Scroller(context, AccelerateInterpolator())

    private var hideView: ResetChooseLayout? = null

    private var sortHeight = 0

    fun setHiddenView(view: ResetChooseLayout) {
        hideView = view
    }

    /**
     * Damping: a 100 px drag changes the bar by 40 px.
     */
    private val OFFSET_RADIO = 2.5f //拖动偏移量除以该系数，形成阻尼


    //展开排序栏
    private fun showSortLayout() {
        val height = hideView?.getVisibleHeight() ?: 0
        // Animates from the current visible height by a full sortHeight over 100 ms; starting from
        // 0 this ends fully open.
        scroller.startScroll(0, height, 0, sortHeight, 100)
        hideView?.show()
        invalidate()
    }

    //收起排序栏
    fun hideSortLayout() {
        val height = hideView?.getVisibleHeight() ?: 0
        // The delta ends at 0 when height is at most sortHeight, otherwise at sortHeight: height
        // 30 with sortHeight 40 scrolls by -30.
        scroller.startScroll(
            0,
            height,
            0,
            if (height <= sortHeight) -height else sortHeight - height,
            100
        )
        hideView?.hide()
        invalidate()
    }

    override fun computeScroll() {
        // True while the animation runs; each frame posts another invalidate so the next value is
        // applied.
        if (scroller.computeScrollOffset()) {
            hideView?.updateSortLayoutHeight(scroller.currY.toFloat(), sortHeight)

            postInvalidate()
        }
        super.computeScroll()
    }

    init {
        sortHeight = DensityUtil.dip2px(context, 40f)
        // The layout manager must already be a LinearLayoutManager here, as set from XML
        // attributes in the superclass constructor, or the cast throws.
        manager = layoutManager as LinearLayoutManager
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // -1 means no item is visible, so an empty list also counts as being at the top.
        val posit = manager.findFirstVisibleItemPosition()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Offsets are measured from the down point, so the bar height follows the whole
                // drag rather than each step.
                val offsetY = event.y - downY
                val offsetX = event.x - downX
                //如果顶部
                if (posit == 0 || posit == 1 || posit == -1) {
                    //看是否是上下滑动
                    if (abs(offsetX) < abs(offsetY)) {
                        val visibleHeight = hideView?.getVisibleHeight() ?: 0

                        if (visibleHeight >= 0) {
                            //向下拖动且排序栏未完全展开时，跟随拖动展开
                            if (offsetY > 0 && hideView!!.getVisibleHeight() < sortHeight) {
                                //不断更新y，拖动时 OFFSET_RADIO 考虑阻尼
                                hideView?.updateSortLayoutHeight(offsetY / OFFSET_RADIO, sortHeight)
                                return super.dispatchTouchEvent(event)
                            }


                            //向上拖动且排序栏可见时，跟随拖动收起，禁止列表滚动
                            if (offsetY < 0) {
                                if (hideView!!.getVisibleHeight() > 0) {
                                    isEnabled = false
                                    // With sortHeight 120 px, a drag of -150 px leaves the bar at
                                    // 60 px.
                                    hideView?.updateSortLayoutHeight(
                                        sortHeight + offsetY / OFFSET_RADIO,
                                        sortHeight
                                    )

                                    //直接阻隔事件继续分发
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Re-enables the view that an upward drag disabled.
                isEnabled = true
                //第一个可见项不是0，关闭排序栏
                if (posit != 0) {
                    // When the first visible item is 0, the bar keeps its dragged height.
                    hideView?.updateSortLayoutHeight(0f, sortHeight)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

}
