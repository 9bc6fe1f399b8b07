/*
 * Draws a size grid for one product color group. Each size gets a column, with a row of size
 * names, an optional row of size ratios on a gray rounded background, and a row of order
 * quantities or stock figures. Callers fill it through one of the two setSizeItemList overloads,
 * which rebuild drawBeanList with one DrawBean per cell and return a total. onDraw then places
 * each bean by its position (column) and level (row). The product overload reads order items from
 * the color group and stock from the shopcart singleton, while the group overload shows per-shop
 * stock only. setSizeRatioEnable must be settled before a list is built, because onDraw derives
 * the row count from it and that count must match the beans already added.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.Size;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.OrderUtils;

public class FormView extends View {
    /**
     * Order items of the current color group; the product overload reloads it from the group, and
     * getRealOrderItem searches it by sku id.
     */
    private List<OrderItem> orderItemList;
    private List<Sku> skuList;

    private ColorGroupItem currentGroup;
    private Product currentProduct;

    /**
     * Holds -1 until the first draw, then is refreshed from the measured width on every onDraw.
     */
    private int screenWidth = -1;
    private int dividerWidth = 0;
    private int textCellHeight = 0;

    private int dividerColor = 0;
    private int itemDividerColor = 0;

    private TextPaint textPaint;
    private TextPaint zeroStockTextPaint;

    /**
     * Captured once from textPaint at 12sp; the vertical centering in drawItem assumes textPaint
     * keeps that size.
     */
    Paint.FontMetrics fontMetrics;
    private List<DrawBean> drawBeanList;
    private int dotBlueColor;
    /**
     * Radius in pixels of the remark or price-change dot drawn after a size name.
     */
    private static final int DEFAULT_RADIUS = 4;
    private int radius;
    /**
     * Read once from the permission config at construction; when it is off, quantity cells are
     * never colored red or flagged sold out.
     */
    private boolean viewStockEnable;

    private int grayColor;
    private int redColor;
    private int blackColor;

    /**
     * Adds the ratio row between the size names and the quantities, and sets the cell-width factor
     * in onDraw.
     */
    private boolean sizeRatioEnable;
    private Paint sizeRatioBgPaint;
    private boolean bottomLineEnable;


    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUp();
    }

    private void setUp() {
        sizeRatioBgPaint = new Paint();
        sizeRatioBgPaint.setColor(Color.GRAY);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DimensionUtils.sp2px(12));
        zeroStockTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        zeroStockTextPaint.setTextSize(DimensionUtils.sp2px(8));
        zeroStockTextPaint.setColor(Color.RED);

        // FontMetrics 对象
        fontMetrics = textPaint.getFontMetrics();

        drawBeanList = new ArrayList<>();

        orderItemList = new ArrayList<>(0);

        // Every row is 30dp tall; a bean's y position is this height times its level.
        textCellHeight = (int) DimensionUtils.dip2px(30);
        dividerWidth = (int) DimensionUtils.dip2px(0.5f);
        dividerColor = Color.argb(255, 234, 234, 234);

        itemDividerColor = Color.argb(255, 202, 202, 202);

        dotBlueColor = ContextCompat.getColor(getContext(), R.color.primaryBlueDark);

        radius = DEFAULT_RADIUS;

        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();

        grayColor = ContextCompat.getColor(getContext(), R.color.grayAF);
        redColor = ContextCompat.getColor(getContext(), R.color.dark_red);
        blackColor = ContextCompat.getColor(getContext(), R.color.black);
    }

    public void setSizeRatioEnable(boolean sizeRatioEnable) {
        this.sizeRatioEnable = sizeRatioEnable;
    }

    /**
     * 单款下订框
     *
     * @param product        当前商品
     * @param currentGroup   颜色组
     * @param orderItemList  颜色组列表
     * @param calculateTotal 是否需要计算总数
     * @return 总数字符串, 不计算总数时为空字符串
     */
    public String setSizeItemList(Product product, ColorGroupItem currentGroup, List<ColorGroupItem> orderItemList, boolean calculateTotal) {
        // The ratio row is toggled before any beans are built so that addSizeItem and onDraw agree
        // on the number of rows; with a null product the previous setting stays.
        if (product != null) {
            setSizeRatioEnable(EnableCenter.isProductSizeRatioEnable(product));
        }
        // Clearing first means a null product or group leaves an empty grid, though visibility is
        // not changed on that early return.
        drawBeanList.clear();
        this.currentProduct = product;
        this.currentGroup = currentGroup;
        if (product == null || currentGroup == null) {
            return "";
        }

        List<Size> sizes = product.getSizeList();
        // The orderItemList field is reloaded from the group; the list parameter with the same
        // name holds color groups and is only forwarded to addSizeItem for the linked stock
        // lookup.
        this.orderItemList = this.currentGroup.getOrderItemList();
        this.skuList = this.currentGroup.getSkuList();


        // 如果Product下的Size条目大于0. 作为正常业务逻辑处理
        if (sizes != null && sizes.size() > 0 && skuList != null && skuList.size() > 1) {
            // With duplicate size names the later sku wins in this map, but only membership is
            // tested here; findSkuListPosition then picks the first match.
            Map<String, Sku> skuForSizeNameMap = new HashMap<>();
            for (Sku sku : skuList) {
                skuForSizeNameMap.put(sku.getSize_name(), sku);
            }
            setVisibility(View.VISIBLE);

            MutableTuple2<BigDecimal, BigDecimal> totalTuple = new MutableTuple2<>(BigDecimal.ZERO, BigDecimal.ZERO);

            for (int i = 0; i < sizes.size(); i++) {
                Size size = sizes.get(i);
                if (size == null || size.getSize_name() == null) {
                    continue;
                }

                if (skuForSizeNameMap.containsKey(size.getSize_name())) {
                    // 实际有数据的 ｜ 可能是正常的, 也可能是有脏数据

                    int position = findSkuListPosition(size.getSize_name(), skuList);

                    if (position != -1) {
                        MutableTuple2<BigDecimal, BigDecimal> tuple2 = addSizeItem(i, skuList.get(position), position, sizes.size(), orderItemList);

                        // tuple2 is null when the sku has no order item or no linked stock, so
                        // such columns add nothing to the total.
                        if (calculateTotal && tuple2 != null) {
                            totalTuple._1 = BigDecimalUtils.safeAdd(totalTuple._1, tuple2._1);
                            totalTuple._2 = BigDecimalUtils.safeAdd(totalTuple._2, tuple2._2);
                        }

                    } else {
                        // 脏数据
                        break;
                    }
                } else {
                    // 占位数据 ｜ 可能存在脏数据(如果有Size存在重复 ｜ 某些情况Sku被删除)
                    addEmptySizeItem(null, sizes.size(), i);
                }
            }
            // invalidate schedules onDraw so that the rebuilt beans are rendered.
            invalidate();

            if (calculateTotal) {
                String totalString;
                // Inventory orders sum raw stock, which addSizeItem returns as (stock, 0), so no
                // packet carry is needed.
                if (Shopcart.getInstance().current().isInventoryOrder()) {
                    totalString = Shopcart.getInstance().toStockString(totalTuple._1, totalTuple._2);
                } else {
                    // Otherwise, whole packets in the second value are carried into the first.
                    // With packet 12 and totals (3, 27), the remainder is 3 and the carry is (27 -
                    // 3) / 12 = 2, so toStockString gets (5, 3).
                    int packet = OrderUtils.getPacket(null, this.currentGroup, this.currentProduct);
                    BigDecimal finallyRemBigDecimal = BigDecimalUtils.safeRem(totalTuple._2, BigDecimalUtils.intToBigDecimal(packet));
                    BigDecimal finallyDiffBigDecimal = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(totalTuple._2, finallyRemBigDecimal), BigDecimalUtils.intToBigDecimal(packet));
                    totalString = Shopcart.getInstance().toStockString(BigDecimalUtils.safeAdd(totalTuple._1, finallyDiffBigDecimal), finallyRemBigDecimal);
                }
                return totalString;
            }
        } else if (skuList != null && skuList.size() > 1) {
            setVisibility(View.VISIBLE);
            MutableTuple2<BigDecimal, BigDecimal> totalTuple = null;
            for (int i = 0; i < skuList.size(); i++) {
                //可能脏数据skuList.get(i).getSize_name() 存在重复数据，会导致添加的数据 后面的覆盖前面的数据，所以这里要加上position，使用addSizeItem
                MutableTuple2<BigDecimal, BigDecimal> tuple2 = addSizeItem(i, skuList.get(i), i, skuList.size(), orderItemList);
                if (calculateTotal) {
                    // Created lazily and only when totals are requested; skuList holds at least
                    // two entries here, so the tuple exists before the total is formatted.
                    if (totalTuple == null) {
                        totalTuple = new MutableTuple2<>(BigDecimal.ZERO, BigDecimal.ZERO);
                    }

                    if (tuple2 != null) {
                        totalTuple._1 = BigDecimalUtils.safeAdd(totalTuple._1, tuple2._1);
                        totalTuple._2 = BigDecimalUtils.safeAdd(totalTuple._2, tuple2._2);
                    }
                }
            }

            invalidate();

            if (calculateTotal) {
                String totalString;
                if (Shopcart.getInstance().current().isInventoryOrder()) {
                    totalString = Shopcart.getInstance().toStockString(totalTuple._1, totalTuple._2);
                } else {
                    int packet = OrderUtils.getPacket(null, this.currentGroup, this.currentProduct);
                    BigDecimal finallyRemBigDecimal = BigDecimalUtils.safeRem(totalTuple._2, BigDecimalUtils.intToBigDecimal(packet));
                    BigDecimal finallyDiffBigDecimal = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(totalTuple._2, finallyRemBigDecimal), BigDecimalUtils.intToBigDecimal(packet));
                    totalString = Shopcart.getInstance().toStockString(BigDecimalUtils.safeAdd(totalTuple._1, finallyDiffBigDecimal), finallyRemBigDecimal);
                }
                return totalString;
            }
        } else {
            setVisibility(View.GONE);
        }
        return "";
    }

    /**
     * Stock-only overload: columns follow the group's skus, and each quantity cell shows that
     * sku's stock for shopId, where -1 means the sum over all shops. It returns the summed raw
     * stock, not the packet-converted figures on screen.
     */
    public BigDecimal setSizeItemList(ColorGroupItem group, Long shopId) {
        BigDecimal totalStock = BigDecimal.ZERO;

        drawBeanList.clear();
        if (group == null) {
            return totalStock;
        }

        List<Sku> skuList =group.getSkuList();

        if (skuList != null && skuList.size() > 1) {
            // The product, looked up by the first sku's goods id, supplies the per-pack count used
            // to convert each stock for display.
            Product product = SessionHelper.INSTANCE.getProduct(skuList.get(0).getGoods_id());
            setVisibility(View.VISIBLE);
            for (int i = 0; i < skuList.size(); i++) {
                totalStock = BigDecimalUtils.safeAdd(totalStock, addStockSizeItem(skuList.get(i), i, shopId, skuList.size(), BigDecimalUtils.intToBigDecimal(product.getNum_per_pack())));
            }
            invalidate();
        } else {
            setVisibility(View.GONE);
        }
        return totalStock;

    }

    /**
     * Builds one column for the stock overload: a name row, an optional ratio row and a stock row.
     * It returns the unconverted stock so the caller's total stays in base units.
     */
    private BigDecimal addStockSizeItem(Sku sku, int i, Long shopId, int collectionSize, BigDecimal itemNumPerPack) {
        String sizeName = sku.getSize_name() == null ? "" : sku.getSize_name();
        DrawBean drawBean = new DrawBean();
        int shiftCount = 0;
        drawBean.withDivider = false;
        drawBean.height = textCellHeight;
        drawBean.text = sizeName;
        drawBean.textColor = Color.GRAY;
        drawBean.dotMode = 0;
        drawBean.position = i;
        drawBean.flag = false;
        drawBean.level = 0;
        drawBeanList.add(drawBean);

        if (sizeRatioEnable) {
            shiftCount = 1;
            DrawBean sizeRatioItem = new DrawBean();
            sizeRatioItem.withDivider = false;
            sizeRatioItem.height = textCellHeight;
            // The ratio is read from currentProduct, which only the product overload of
            // setSizeItemList assigns, so that overload must have run when the ratio row is
            // enabled.
            if (!TextUtils.isEmpty(sizeName)) {
                sizeRatioItem.text = String.valueOf(currentProduct.getSizeRatioByName(sizeName));
            }
            sizeRatioItem.textColor = Color.GREEN;
            sizeRatioItem.dotMode = 0;
            sizeRatioItem.position = i;
            sizeRatioItem.flag = false;
            sizeRatioItem.level = 1;
            DrawBean.setBgEnable(sizeRatioItem, true);
            drawBeanList.add(sizeRatioItem);
        }
        BigDecimal stock = null;
        if (shopId == -1) {
            stock = OrderUtils.getAllShopStock(sku);
        } else {
            stock = OrderUtils.getShopStock(sku, shopId);
        }
        DrawBean drawBeanEntity = new DrawBean();
        drawBeanEntity.withDivider = true;
        drawBeanEntity.position = i;
        drawBeanEntity.height = textCellHeight;
        // The displayed stock is converted by the per-pack count before it is formatted with the
        // quantity precision.
        drawBeanEntity.text = PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getStockShowByPacket(stock, itemNumPerPack), PrecisionAndStrategy.getQUANTITY(), true);
        drawBeanEntity.textColor = Color.BLACK;
        drawBeanEntity.flag = true;
        drawBeanEntity.level = 1 + shiftCount;
        drawBeanList.add(drawBeanEntity);
        return stock;
    }

    /**
     * Adds a column with blank text in each row; its ratio cell has the background turned off, so
     * that row shows nothing.
     */
    private void addEmptySizeItem(Sku sku, int collectionSize, int i) {
        DrawBean drawBean = new DrawBean();
        int shiftCount = 0;
        drawBean.withDivider = false;
        drawBean.height = textCellHeight;
        drawBean.text = "";
        drawBean.textColor = Color.GRAY;
        drawBean.position = i;
        drawBean.flag = false;
        drawBean.level = 0;
        drawBeanList.add(drawBean);

        if (sizeRatioEnable) {
            shiftCount = 1;
            DrawBean sizeRatioItem = new DrawBean();
            sizeRatioItem.withDivider = false;
            sizeRatioItem.height = textCellHeight;
            sizeRatioItem.textColor = Color.WHITE;
            sizeRatioItem.position = i;
            sizeRatioItem.flag = false;
            sizeRatioItem.level = 1;
            DrawBean.setBgEnable(sizeRatioItem, false);
            drawBeanList.add(sizeRatioItem);
        }

        DrawBean drawBeanEntity = new DrawBean();
        drawBeanEntity.withDivider = true;
        drawBeanEntity.height = textCellHeight;
        drawBeanEntity.text = "";
        drawBeanEntity.textColor = Color.BLACK;
        drawBeanEntity.position = i;
        drawBeanEntity.flag = true;
        drawBeanEntity.level = 1 + shiftCount;
        drawBeanList.add(drawBeanEntity);

    }

    /**
     * Builds one column for an sku in the product overload and returns that column's share of the
     * total: (stock, 0) for inventory orders, otherwise the linked stock pair or null.
     */
    private MutableTuple2<BigDecimal, BigDecimal> addSizeItem(int position, Sku sku, int skuPosition, int collectionSize, List<ColorGroupItem> groupItems) {
        String sizeName = "";
        int dotMode = 0;

        BigDecimal stock = BigDecimal.ZERO;

        OrderItem orderItem = getRealOrderItem(sku.getId());

        // Without a matching OrderItem an empty placeholder column is added. Returning null means
        // the caller adds nothing to its total.
        if (orderItem == null) {
            addEmptySizeItem(sku, collectionSize, position);
            return null;
        }
        String stockStr = "";
        MutableTuple2<BigDecimal, BigDecimal> stockPair = null;
        boolean stockEnable = false;

        // If a lookup throws IndexOutOfBoundsException, stockStr stays empty and stockEnable stays
        // false, so a non-zero quantity is colored red when stock viewing is on.
        try {
            if (Shopcart.getInstance().current().isInventoryOrder()) {
                stock = Shopcart.getInstance().getStock(sku, OrderUtils.getPacket(orderItem, currentGroup, currentProduct));
                stockStr = PrecisionStrategyHelper.bigDecimalToString(stock, PrecisionAndStrategy.getQUANTITY(), true);
            } else {
                stockPair = Shopcart.getInstance().getLinkStock(orderItem, true, OrderUtils.getRelationOrderItem(skuPosition, orderItem, groupItems), sku, OrderUtils.getPacket(orderItem, currentGroup, currentProduct));
                if (stockPair != null) {
                    stockStr = Shopcart.getInstance().toStockString(stockPair._1, stockPair._2);
                }

            }
            stockEnable = OrderUtils.checkStock(stockStr);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        boolean remarkEnable = !TextUtils.isEmpty(orderItem.getRemark());
        boolean dotRed = orderItem.isPriceChanged() || orderItem.isSaleChanged();
        // 1: 仅备注, 2: 仅改价, 3: 两者都有
        if (remarkEnable || dotRed) {
            // For example, a remark with an unchanged price gives 1, a changed sale with no remark
            // gives 2, and both give 3; drawItem maps these to a blue, a red and a
            // half-red-half-blue dot.
            dotMode = (remarkEnable && !dotRed) ? 1 : ((!remarkEnable && dotRed) ? 2 : 3);
        }

        // The size name comes from the order item, not from the sku, and stays empty when the
        // order item has none.
        if (orderItem.getSize() != null) {
            sizeName = orderItem.getSize();
        }

        DrawBean drawBean = new DrawBean();
        int shiftCount = 0;
        drawBean.withDivider = false;
        drawBean.height = textCellHeight;
        drawBean.text = sizeName;
        drawBean.textColor = Color.GRAY;
        drawBean.dotMode = dotMode;
        drawBean.position = position;
        drawBean.flag = false;
        drawBean.level = 0;
        drawBeanList.add(drawBean);

        if (sizeRatioEnable) {
            shiftCount = 1;
            DrawBean sizeRatioItem = new DrawBean();
            sizeRatioItem.withDivider = false;
            sizeRatioItem.height = textCellHeight;
            if (!TextUtils.isEmpty(sizeName)) {
                sizeRatioItem.text = String.valueOf(currentProduct.getSizeRatioByName(sizeName));
            }
            sizeRatioItem.textColor = Color.WHITE;
            sizeRatioItem.position = position;
            sizeRatioItem.flag = false;
            sizeRatioItem.level = 1;
            DrawBean.setBgEnable(sizeRatioItem, true);
            drawBeanList.add(sizeRatioItem);
        }

        DrawBean drawBeanEntity = new DrawBean();
        drawBeanEntity.withDivider = true;
        drawBeanEntity.position = position;
        drawBeanEntity.height = textCellHeight;
        drawBeanEntity.level = 1 + shiftCount;

        if (Shopcart.getInstance().current().isInventoryOrder()) {
            // The first build copies the computed stock into the item's stock number and stock,
            // then clears the flag. Later builds display whatever stockNumber holds instead of
            // recomputing it.
            if (orderItem.isFirstTime()) {
                orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(stock));
                orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stock));
                orderItem.setFirstTime(false);
            }
            drawBeanEntity.text = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber()), PrecisionAndStrategy.getQUANTITY(), true);
            drawBeanEntity.textColor = Color.BLACK;
        } else {
            drawBeanEntity.text = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getNum()), PrecisionAndStrategy.getQUANTITY(), true);
            // Zero quantities are grayed and never flagged; only non-zero quantities get the
            // stock-check color and the sold-out flag.
            if (BigDecimalUtils.equalZero(BigDecimalUtils.doubleToBigDecimal(orderItem.getNum()))) {
                drawBeanEntity.textColor = grayColor;
            } else {
                drawBeanEntity.textColor = !stockEnable && viewStockEnable ? redColor : blackColor;
                drawBeanEntity.isZeroStock = viewStockEnable && OrderUtils.isZeroStock(stockStr);
            }
        }
        drawBeanEntity.flag = true;
        drawBeanList.add(drawBeanEntity);
        // For inventory orders the returned pair is replaced by (stock, 0), discarding any linked
        // pair.
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            stockPair = new MutableTuple2<>(stock, BigDecimal.ZERO);
        }
        return stockPair;
    }

    /**
     * Returns the index of the first sku whose size name matches, or -1; TextUtils.equals treats
     * two nulls as equal.
     */
    private int findSkuListPosition(String size_name, List<Sku> skus) {
        for (int i = 0; i < skus.size(); i++) {
            if (TextUtils.equals(skus.get(i).getSize_name(), size_name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first order item with the given sku id; a null id or an empty list yields null.
     */
    private OrderItem getRealOrderItem(Long skuId) {
        if (orderItemList != null && orderItemList.size() > 0) {
            for (OrderItem orderItem : orderItemList) {
                if (skuId != null && skuId.longValue() == orderItem.getSkuId())
                    return orderItem;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取控件的宽度
        screenWidth = this.getMeasuredWidth();
        // Each column holds count beans, so one column is screenWidth * count / beanCount wide.
        // For example, a width of 1080px and four sizes without the ratio row give 8 beans and
        // cells of 1080 * 2 / 8 = 270px; multiplying before dividing keeps integer precision.
        int count = sizeRatioEnable ? 3 : 2;
        // shiftCount is the number of header rows, and the divider under them is drawn at that
        // multiple of the row height.
        int shiftCount = sizeRatioEnable ? 2 : 1;
        for (DrawBean drawBean : drawBeanList) {
            drawItem(canvas, drawBean, screenWidth * count / drawBeanList.size());
        }

        textPaint.setColor(dividerColor);
        canvas.drawLine(0, textCellHeight * shiftCount, screenWidth, textCellHeight * shiftCount, textPaint);
        // Optional line under the quantity row.
        if (bottomLineEnable) {
            canvas.drawLine(0, textCellHeight * (shiftCount + 1), screenWidth, textCellHeight * (shiftCount + 1) - 1, textPaint);
        }


    }


    /**
     * Draws one bean centered in its cell at its column position and row level, plus its optional
     * background, sold-out label, divider and dot.
     */
    private void drawItem(Canvas canvas, DrawBean drawBean, int cellWidth) {
        textPaint.setColor(drawBean.textColor);
        float textWidth = textPaint.measureText(drawBean.text);

        // Text wider than the cell is cut to what fits, and the shortened text is stored back in
        // the bean.
        if (textWidth > cellWidth) {
            int endPos = textPaint.breakText(drawBean.text,
                    0, drawBean.text.length(), true, cellWidth, null);
            drawBean.text = drawBean.text.substring(0, endPos);
        }
        float startTextWidth = (cellWidth - textPaint.measureText(drawBean.text)) / 2;
        // ascent is negative, so this places the baseline where the text is vertically centered in
        // its row; for example, height 90 with ascent -33 and descent 9 gives a baseline at 57.
        float startTextHeight = (drawBean.height - fontMetrics.descent - fontMetrics.ascent) / 2;
        // The background extends 15px past the text on the left and right, and from 10px below the
        // baseline to 10px above baseline plus ascent plus descent.
        if (DrawBean.isBgEnable(drawBean)) {
            canvas.drawRoundRect(drawBean.position * cellWidth + startTextWidth - 15, drawBean.height * drawBean.level + startTextHeight + 10,
                    drawBean.position * cellWidth + startTextWidth + textPaint.measureText(drawBean.text) + 15, drawBean.height * drawBean.level + startTextHeight + textPaint.ascent() + textPaint.descent() - 10,
                    10, 10, sizeRatioBgPaint);
        }
        canvas.drawText(drawBean.text,
                drawBean.position * cellWidth + startTextWidth, drawBean.height * drawBean.level + startTextHeight, textPaint);

        if (EnableCenter.isShowZeroStockFlag() && drawBean.isZeroStock) {
            String zeroStock = getContext().getString(R.string.sold_out_label);
            // When enabled and flagged, the sold-out label is drawn a quarter of the way down the
            // cell, 10px left of where the text starts.
            canvas.drawText(zeroStock, drawBean.position * cellWidth + startTextWidth - 10, drawBean.height * drawBean.level + drawBean.height * 0.25f, zeroStockTextPaint);
        }
        // A short vertical divider at the cell's left edge, spanning the middle half of the row.
        if (drawBean.withDivider) {
            textPaint.setColor(itemDividerColor);
            canvas.drawLine(cellWidth * drawBean.position - dividerWidth, drawBean.height * drawBean.level + drawBean.height * 0.25f,
                    cellWidth * drawBean.position, drawBean.height * drawBean.level + drawBean.height * 0.75f, textPaint);
        }

        if (drawBean.dotMode != 0) {
            // The dot sits one radius to the right of the text's right edge; its y ignores level,
            // so it lands in the top row beside the size name.
            float cx = drawBean.position * cellWidth + cellWidth - startTextWidth + radius;
            float cy = (drawBean.height - (fontMetrics.descent - fontMetrics.ascent)) / 2 - radius;
            if (drawBean.dotMode == 1) {
                textPaint.setColor(dotBlueColor);
                canvas.drawCircle(cx, cy, radius, textPaint);
            } else if (drawBean.dotMode == 2) {
                textPaint.setColor(Color.RED);
                canvas.drawCircle(cx, cy, radius, textPaint);
            } else if (drawBean.dotMode == 3) {
                // Mode 3 splits the dot: the arc from 180 to 360 degrees (the upper half) is red,
                // and the arc from 0 to 180 (the lower half) is blue.
                textPaint.setColor(Color.RED);
                RectF rectF = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
                canvas.drawArc(rectF, 180, 180, false, textPaint);
                textPaint.setColor(dotBlueColor);
                canvas.drawArc(rectF, 0, 180, false, textPaint);
            }
        }

    }

    /**
     * One drawable cell: position is the column, level is the row (0 for names, then ratio, then
     * quantity), and height is the row height in pixels.
     */
    public static class DrawBean {
        public int height;
        /**
         * 0 means no dot; values 1 to 3 are set only by addSizeItem on the name row.
         */
        public int dotMode;
        public int textColor;
        public int position;
        public String text = "";
        public boolean withDivider;
        public boolean flag;
        public int level;
        /**
         * Private and reached only through the static accessors; only ratio cells ever set it.
         */
        private boolean bgEnable;
        public boolean isZeroStock;

        private DrawBean() {}

        public static boolean isBgEnable(DrawBean drawBean) {
            return drawBean.bgEnable;
        }

        public static void setBgEnable(DrawBean drawBean, boolean bgEnable) {
            drawBean.bgEnable = bgEnable;
        }

        @Override
        public String toString() {
            return "DrawBean{" +
                    "height=" + height +
                    ", dotMode=" + dotMode +
                    ", textColor=" + textColor +
                    ", position=" + position +
                    ", text='" + text + '\'' +
                    ", withDivider=" + withDivider +
                    ", flag=" + flag +
                    ", level=" + level +
                    ", bgEnable=" + bgEnable +
                    '}';
        }
    }

    public void setBottomLineEnable(boolean bottomLineEnable) {
        this.bottomLineEnable = bottomLineEnable;
    }
}
