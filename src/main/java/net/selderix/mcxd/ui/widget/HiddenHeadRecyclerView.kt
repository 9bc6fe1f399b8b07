/*
 * A RecyclerView that drives a collapsible CartHeadLayout header from vertical drags near the top
 * of the list. On touch-down, dispatchTouchEvent records the finger position and the header
 * height. On move, it resizes the header by the damped drag distance. On release, it starts a
 * Scroller that snaps the header fully open or closed, and computeScroll feeds each animated step
 * back into the header. setHiddenView must be called before any touch or showScanEt call, because
 * most paths dereference the header with !!.
 */
package net.selderix.mcxd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.widget.Scroller

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.selderix.mcxd.ui.widget.shopcart.CartHeadLayout
import net.selderix.mcxd.util.DimensionUtils

class HiddenHeadRecyclerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) : RecyclerView(context, attr, style) {

    private var cartHeadLayout: CartHeadLayout? = null
    /**
     * Drag distance is divided by this, so a 100px pull moves the header 40px.
     */
    private val OFFSET_RADIO = 2.5f//阻力系数
    private lateinit var manager: LinearLayoutManager
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var downHeight = 0
    private val scroller: Scroller = Scroller(context, AccelerateInterpolator())
    /**
     * Full-open header height in px: 45dp, or 90dp once showScanEt enables the barcode field.
     */
    private var sortHeight = DimensionUtils.dip2px(45F).toInt()
    /**
     * Notified each time a snap animation is started on release.
     */
    var listener: HiddenHeadListView.HiddenHeadListViewListener? = null

    fun setHiddenView(view: CartHeadLayout) {
        this.cartHeadLayout = view
    }

    init {
        // The cast throws if no LinearLayoutManager is set by the time the constructor runs.
        manager = layoutManager as LinearLayoutManager
    }

    fun showScanEt(isBarcodeEnable: Boolean) {
        // Captured before the toggle so the old scan state can be compared with the new one.
        val visibleHeight = cartHeadLayout!!.visibleHeight
        val showScan = cartHeadLayout!!.isShowScan
        sortHeight = DimensionUtils.dip2px(if (isBarcodeEnable) 90f else 45f).toInt()
        cartHeadLayout!!.showScanEt(isBarcodeEnable)
        // The header is refreshed to the new full height only if it is currently open and the scan
        // state actually changed.
        if (visibleHeight > 0 && showScan != isBarcodeEnable) {
            cartHeadLayout!!.updateSortLayoutHeight(0f, sortHeight)
        }
    }

    override fun computeScroll() {
        // While the snap runs, each frame pushes the scroller's current Y into the header and
        // schedules another redraw, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            cartHeadLayout!!.updateSortLayoutHeight(scroller.currY.toFloat(), sortHeight)
            postInvalidate()
        }
        super.computeScroll()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // This height is the base that collapse drags subtract from; it is 0 if no header
                // is set.
                downHeight = cartHeadLayout?.visibleHeight ?: 0
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL //当手指抬起时，做出回startY方向最小的改变。
            -> {
                // Re-enables scrolling, which the collapse branch turns off mid-drag.
                isEnabled = true//重置RecyclerView
                if (firstVisibleItemPosition == 0)
                //显示的只有头部的时候
                {
                    // Snap rule: for example, with sortHeight 112px, a header open 60px snaps open
                    // and one open 50px snaps closed.
                    if (cartHeadLayout!!.visibleHeight > sortHeight / 2) {
                        showSortLayout()
                    } else {
                        hideSortLayout()
                    }
                } else {
                    // The header is out of view, so no animation is needed and it is reset
                    // directly.
                    cartHeadLayout!!.updateSortLayoutHeight(0f, sortHeight)
                }
            }
            MotionEvent.ACTION_MOVE -> {

                // Offsets are measured from touch-down, and a positive Y means the finger moved
                // down.
                val absStartY = ev.y - downY
                val absStartX = ev.x - downX
                // 仅在列表顶部附近且以竖直滑动为主时处理头部
                if ((firstVisibleItemPosition == 0
                                || firstVisibleItemPosition == 1
                                || firstVisibleItemPosition == -1) && Math.abs(absStartX) < Math.abs(absStartY)) {

                    //如果已经隐藏或者正在展开还拉，则不消费
                    if (cartHeadLayout!!.visibleHeight >= 0) {

                        //中间某个位置，头部正在出来
                        if (absStartY > 0 && cartHeadLayout!!.visibleHeight < sortHeight) {
                            // Expansion follows the damped drag, while the list still receives the
                            // event.
                            cartHeadLayout!!.updateSortLayoutHeight(absStartY / OFFSET_RADIO, sortHeight)
                            return super.dispatchTouchEvent(ev)
                        }

                        //中间某个位置，头部正在消失
                        if (absStartY < 0 && cartHeadLayout!!.visibleHeight > 0) {
                            // Collapsing disables the list and consumes the event, so the list
                            // does not scroll at the same time.
                            isEnabled = false //禁用RecyclerView
                            cartHeadLayout!!.hide()
                            //高度根据拉伸的距离而改变
                            val temp = downHeight + absStartY / OFFSET_RADIO
                            // Shrinks from the height at touch-down, e.g. a 50px upward drag on a
                            // 112px header gives 92px.
                            cartHeadLayout!!.updateSortLayoutHeight(temp, sortHeight)

                            return true//消费当前的事件
                        }
                    }
                }
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 隐藏头部
     */
    private fun hideSortLayout() {
        val startY = cartHeadLayout!!.visibleHeight
        // A header open no further than sortHeight closes to 0; a taller one settles at
        // sortHeight.
        val endY = if (startY <= sortHeight) 0 else sortHeight

        // A 100 ms animation from the current height, for example 30 to 0 gives dy -30;
        // computeScroll applies it.
        scroller.startScroll(0, startY, 0, endY - startY, 100)
        cartHeadLayout!!.hide()
        invalidate()
        listener?.onChangeSortLayout()
    }

    /**
     * 显示头部
     */
    private fun showSortLayout() {
        val startY = cartHeadLayout!!.visibleHeight
        val endY = sortHeight

        // The change is sortHeight minus the current height, for example 80 to 112 gives dy 32.
        scroller.startScroll(0, startY, 0, endY - startY, 100)
        cartHeadLayout!!.show()
        invalidate()
        listener?.onChangeSortLayout()
    }

    interface HiddenHeadListViewListener {
        fun onChangeSortLayout()
    }

}
