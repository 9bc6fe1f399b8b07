/*
 * Draws a two-row size table straight onto the canvas: the upper row holds each SKU's size name in
 * gray and the lower row its shipped quantity in red, with one column per SKU. setSizeItemList
 * turns the list into DrawBean cells, two per item, and onDraw lays those cells across the
 * measured width through drawItem. setUp runs from the three-argument constructor, which the other
 * two chain into, and it creates the paint and the cell list, so it must run before either of the
 * other methods is used.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.util.DimensionUtils;

public class FormSizeView extends View {
    private static final int DEFAULT_RADIUS = 4;

    private TextPaint textPaint;

    private int screenWidth = -1;

    private int dividerWidth = 0;

    private int textCellHeight = 0;

    private int dividerColor = 0;

    private int itemDividerColor = 0;
    /**
     * Read once in setUp for the 12sp paint; drawItem uses its ascent and descent to center each
     * baseline vertically in a cell.
     */
    Paint.FontMetrics fontMetrics;

    private List<DrawBean> drawBeanList;
    private boolean bottomLineEnable = true;

    public FormSizeView(Context context) {
        this(context, null);
    }


    /**
     * Centers the text in column bean.position. For a cell 30px high with ascent -11 and descent
     * 3, y = (30 - 3 + 11) / 2 = 19, and a flag cell adds one height so it lands in the lower row.
     * Divider cells also draw a line near the column's left edge that covers the middle half of
     * their row.
     */
    private void drawItem(Canvas canvas, DrawBean bean, int averageWidth) {
        textPaint.setColor(bean.textColor);
        float x = (averageWidth - textPaint.measureText(bean.text)) / 2f;
        float y = (bean.height - fontMetrics.descent - fontMetrics.ascent) / 2f;
        canvas.drawText(bean.text, x + bean.position * averageWidth, bean.flag ? y + bean.height : y, textPaint);

        if (bean.withDivider) {
            textPaint.setColor(itemDividerColor);
            canvas.drawLine(bean.position * averageWidth - dividerWidth,
                    bean.height * (bean.flag ? 1.25f : 0.25f),
                    bean.position * averageWidth,
                    bean.height * (bean.flag ? 1.75f : 0.75f), textPaint);
        }
        requestLayout();
    }

    private void setUp() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DimensionUtils.sp2px(12));
        fontMetrics = textPaint.getFontMetrics();
        drawBeanList = new ArrayList<>();
        textCellHeight = (int) DimensionUtils.dip2px(30);
        dividerWidth = (int) DimensionUtils.dip2px(0.5f);
        dividerColor = Color.argb(255, 234, 234, 234);
        itemDividerColor = Color.argb(255, 202, 202, 202);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        screenWidth = getMeasuredWidth();

        for (DrawBean itemBean : drawBeanList) {
            // Each SKU adds two cells, so this comes to the width divided by the SKU count: 600px
            // and 3 SKUs give 1200 / 6 = 200. The division only runs inside the loop, so an empty
            // list never divides by zero.
            int averageWidth = screenWidth * 2 / drawBeanList.size();//双行
            drawItem(canvas, itemBean, averageWidth);
        }
        textPaint.setColor(dividerColor);
        //画底部line
        if (bottomLineEnable) {
            // Drawn at y = textCellHeight, the boundary between the upper and lower rows.
            canvas.drawLine(0, textCellHeight, screenWidth, textCellHeight, textPaint);
        }
    }


    public void setSizeItemList(List<SkuInfo> list, boolean bottomLine) {
        drawBeanList.clear();
        bottomLineEnable = bottomLine;
        // The cells were already cleared above, so null or empty input leaves nothing to draw
        // except the optional line.
        if (list == null || list.size() < 1) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            SkuInfo item = list.get(i);
            DrawBean sizeItemBean = new DrawBean();
            sizeItemBean.withDivider = false;
            sizeItemBean.height = textCellHeight;
            sizeItemBean.text = item.getSize_name();
            sizeItemBean.textColor = Color.GRAY;
            sizeItemBean.position = i;
            sizeItemBean.flag = false;
            drawBeanList.add(sizeItemBean);

            DrawBean shippedBean = new DrawBean();
            shippedBean.withDivider = true;
            shippedBean.text = PrecisionStrategyHelper.bigDecimalToString(item.getShippedQuantity(), PrecisionAndStrategy.getQUANTITY(), true);
            shippedBean.position = i;
            shippedBean.height = textCellHeight;
            shippedBean.textColor = Color.RED;
            shippedBean.flag = true;
            drawBeanList.add(shippedBean);
        }
    }

    public static class DrawBean {
        public String text = "";
        public int height;
        public int textColor;
        public int position;
        public boolean withDivider;
        public boolean flag;
        public int dotMode;

        private DrawBean() {
        }
    }

    public FormSizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }
}
