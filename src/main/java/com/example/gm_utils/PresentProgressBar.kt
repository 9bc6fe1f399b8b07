/*
 * Draws a square circular progress ring. A gray full circle forms the track, and a black arc on
 * top follows the last value given to updateView; both arcs start at the top. Sizes start from
 * 60dp and are recomputed in onMeasure, so the ring's inset follows the measured side while the
 * stroke stays 4dp.
 */
package com.example.gm_utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import kotlin.jvm.JvmOverloads

class PresentProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 内部小圆
    private var mPaintInCircle = Paint()

    // 外部大圆
    private var mPaintOutCircle = Paint()

    //内外圆 绘制时的矩形边距
    private var mRectFSize: Float

    //内外圆 绘制时的矩形宽/高最小值
    private var mWidthOrHeightMin: Float

    //内外圆 绘制时的画笔粗细
    private var mStrokeWidth: Float

    //内外圆 绘制时起始角度
    private var startAngle: Float

    //内外圆 绘制时扫过的角度
    private var sweepAngle: Float
    private var circleCenter: Float

    override fun onDraw(canvas: Canvas?) {
        if (null == canvas) return
        onDrawInCircle(canvas)
        onDrawOutCircle(canvas)
    }

    /**
     * Unlike the factory's dp2px, this returns the unrounded float plus 0.5, and callers truncate
     * it: 60dp at density 2 gives 120.5, so 120.
     */
    fun dip2px(c: Context, dpValue: Float): Float {
        return dpValue * c.resources.displayMetrics.density + 0.5f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The larger side becomes both width and height, so the view is always square. An exact
        // width of 200 with wrap_content height at density 2 gives max(200, 120) = 200, and an
        // inset of 20 puts both arcs in the box from 20 to 180.
        val max = changeMeasure(widthMeasureSpec).coerceAtLeast(changeMeasure(heightMeasureSpec))
        mWidthOrHeightMin = max.toFloat()
        circleCenter = mWidthOrHeightMin / 2
        mRectFSize = mWidthOrHeightMin / 10
        setMeasuredDimension(max, max)
    }

    private var addSweepAngle: Float = 0f
    /**
     * The value is a fraction of a full turn: 0.25 gives 90 degrees, drawn clockwise from the top.
     * invalidate schedules the redraw that uses it.
     */
    fun updateView(value: Float) {
        addSweepAngle = value * 360.0f
        invalidate()
    }

    private fun changeMeasure(measure: Int): Int {
        var hasMeasure = 0
        // Only an exact size is honored; AT_MOST and UNSPECIFIED both fall back to 60dp, whatever
        // the parent offers.
        when (MeasureSpec.getMode(measure)) {
            MeasureSpec.EXACTLY -> {
                //显示为具体像素值
                hasMeasure = MeasureSpec.getSize(measure)
            }
            else -> {
                //显示为wrap_content,进行默认处理
                hasMeasure = dip2px(context, 60f).toInt()
            }
        }
        return hasMeasure
    }

    //绘制内部小圆背景
    private fun onDrawInCircle(canvas: Canvas) {
        mPaintInCircle.run {
            //设置画笔抗锯齿
            isAntiAlias = true
            //设置画笔为线性
            style = Paint.Style.STROKE
            //设置画笔颜色
            color = Color.GRAY
            //设置画笔头为圆形
            strokeCap = Paint.Cap.ROUND
            //设置连接处也为圆角
            strokeJoin = Paint.Join.ROUND
            //设置画笔粗细
            strokeWidth = mStrokeWidth
        }
        // The box runs from a tenth to nine tenths of the side; at the default 60dp, that 6dp
        // inset exceeds half the 4dp stroke.
        canvas.drawArc(
            RectF(mRectFSize, mRectFSize, mRectFSize * 9, mRectFSize * 9),
            startAngle,
            sweepAngle,
            false,
            mPaintInCircle
        )
    }

    //绘制外部圆
    private fun onDrawOutCircle(canvas: Canvas) {
        mPaintOutCircle.run {
            //设置画笔抗锯齿
            isAntiAlias = true
            //设置画笔为线性
            style = Paint.Style.STROKE
            //设置画笔颜色
            color = Color.BLACK
            //设置画笔头为圆形
            strokeCap = Paint.Cap.ROUND
            //设置连接处也为圆角
            strokeJoin = Paint.Join.ROUND
            //设置画笔粗细
            strokeWidth = mStrokeWidth
        }
        // Drawn after the gray track, so the black progress arc covers it.
        canvas.drawArc(
            RectF(mRectFSize, mRectFSize, mRectFSize * 9, mRectFSize * 9),
            startAngle,
            addSweepAngle,
            false,
            mPaintOutCircle
        )
    }

    init {
        //取宽度的1/10作为边距，矩形从1/10到9/10
        mRectFSize = (dip2px(context, 60f) / 10)
        // 宽度/高度的实际值
        mWidthOrHeightMin = dip2px(context, 60f)
        //画笔粗细
        mStrokeWidth = dip2px(context, 4f)
        //圆心位置
        circleCenter = mWidthOrHeightMin / 2
        //内，外圆初始值及起始角度，
        startAngle = -90f
        // -90 puts the start at twelve o'clock, and 360 makes the track a closed circle.
        sweepAngle = 360f
    }
}
