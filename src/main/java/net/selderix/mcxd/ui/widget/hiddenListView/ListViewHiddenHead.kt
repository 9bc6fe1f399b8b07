/*
 * Lets the user pull a header down from the top of the list and, on release, opens it fully or
 * collapses it. dispatchTouchEvent records the touch-down point and header height, resizes the
 * header during a mostly vertical drag while the first row is visible, and on release starts a
 * Scroller animation. computeScroll then passes each animated height to the header until the
 * animation stops.
 */
package net.selderix.mcxd.ui.widget.hiddenListView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.widget.Scroller
import kotlin.math.abs
import net.selderix.mcxd.ui.widget.PinnedSectionListView
import net.selderix.mcxd.util.DimensionUtils

/**
 * 可以隐藏头部的listview
 */
class ListViewHiddenHead @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) :
    PinnedSectionListView(context, attr, style) {
    var headView: BaseListHeadView? = null
    //手指按下点
    private var downX = 0f
    private var downY = 0f
    //按下时头部高度
    private var downHeight = 0
    /**
     * Drag distance is divided by this ratio, so a 100 px pull grows the header by 40 px.
     */
    private val OFFSET_RADIO =2.5f
    private var sortHeight = 0
    private lateinit var scroller: Scroller

    init {
        scroller=Scroller(context, AccelerateInterpolator())
        // Full header height, 80 dp in pixels; it caps every resize and sets the half-way
        // threshold for snapping.
        sortHeight= DimensionUtils.dip2px(80F).toInt()
    }

    //隐藏头部布局
    private fun hideLayout(){
        if(null==headView){
            return
        }
        val visibleHeight=headView!!.visibleHeight()
        // A header at or below full height animates to 0 over 100 ms, for example from 30 to 0.
        val finalH=if (visibleHeight<=sortHeight) 0 else sortHeight
        scroller.startScroll(0, visibleHeight, 0, finalH - visibleHeight,100)
        invalidate()
        headView?.showLayout(false)
    }
    private fun showLayout(){
        val visibleHeight=headView!!.visibleHeight()
        // Scrolls by a full sortHeight from the current height; updateLayoutHeight caps the
        // result, so from 150 with sortHeight 240 the target 390 ends at 240.
        scroller.startScroll(0,visibleHeight,0,sortHeight,100)
        invalidate()
        headView?.showLayout(true)
    }

    override fun computeScroll() {
        if(scroller.computeScrollOffset()){
            // While the scroller is still running, its current y becomes the header height and
            // another frame is requested.
            headView?.updateLayoutHeight(scroller.currY.toFloat(),sortHeight)
            postInvalidate()
        }
        super.computeScroll()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            //按下
            MotionEvent.ACTION_DOWN ->{
                downX = ev.x
                downY = ev.y
                downHeight = headView?.visibleHeight() ?: 0
            }//移动
            MotionEvent.ACTION_MOVE -> {
                val moveY=ev.y-downY
                val moveX=ev.x-downX

                if(null!=headView&&firstVisiblePosition==0) {
                    //下拉 显示size
                    if (abs(moveX)<abs(moveY)&&headView!!.visibleHeight()>=0) {
                        //下拉
                        if (moveY>0&&headView!!.visibleHeight() < sortHeight) {
                            // A pull grows the header from zero by moveY over the ratio, not from
                            // its height at touch-down, and the list still receives the event.
                            headView?.updateLayoutHeight(moveY/OFFSET_RADIO, sortHeight)
                            return super.dispatchTouchEvent(ev)
                        }
                        //上啦，隐藏size
                        else if(moveY < 0 && headView!!.visibleHeight() > 0){
                            //移动的时候禁止操作
                            isEnabled = false
                            // Disabling the list and consuming the move keep it from scrolling
                            // while the header shrinks; ACTION_UP or ACTION_CANCEL enables it
                            // again.
                            headView!!.showLayout(false)
                            // This shrinks from the height at touch-down. With that height 200 and
                            // moveY -100, the height is 160.
                            headView?.updateLayoutHeight((downHeight+(moveY/OFFSET_RADIO)).coerceAtLeast(0f),sortHeight)
                            return true
                        }
                    }

                }
            }
            //抬起
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isEnabled=true
                if (firstVisiblePosition==0) {
                    if (null!=headView) {
                        // Past half of sortHeight the header opens fully; otherwise it collapses.
                        if (headView!!.visibleHeight() > sortHeight/2) {
                            showLayout()

                        } else {
                            hideLayout()
                        }
                    } else {
                        hideLayout()
                    }
                }else{
                    // When the list is not at its first row, the header collapses at once without
                    // animation.
                    headView?.updateLayoutHeight(0f, sortHeight)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setHiddenView(view: BaseListHeadView) {
        headView = view
    }
}
