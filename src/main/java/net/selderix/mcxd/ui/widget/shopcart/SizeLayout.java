/*
 * Builds a two-row grid of product sizes: the top row (sizeLayout) holds size labels and the
 * bottom row (stockLayout) holds one stock field per size, with a thin divider between stock
 * fields. setSizeStringArray drives the common path. It hands the size labels back to recyclerBin
 * and empties both rows. Then, for each size, it adds a label, a stock EditText filled from a
 * colorId → size → quantity map, and a divider. Column width is the container or screen width
 * split evenly across the sizes. Valid numbers typed into a stock field are written back into that
 * same shared map.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.ui.widget.TextWatcherEditText;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class SizeLayout extends LinearLayout {

    private LinearLayout sizeLayout;
    private LinearLayout stockLayout;
    /**
     * Set to the screen width in setupSizeLayout and replaced by any non-zero containerWidth
     * passed to setSizeStringArray; every column width is derived from it.
     */
    private int screenWidth = -1;//屏幕宽度
    private int dividerWidth = 0;//分割线宽度
    private RecyclerBin recyclerBin;
    private List<OrderItem> orderItemList;
    /**
     * Read only when a stock field is created, so setSupportEditStock must be called before
     * setSizeStringArray to affect the fields it builds.
     */
    private boolean isSupportEditStock;//是否支持编辑库存

    private Product currentProduct;
    private ColorGroupItem currentGroup;
    private List<Sku> skuList;

    public SizeLayout(Context context) {
        this(context, null);
    }

    public SizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSizeLayout();
    }

    //新增分割线
    private void addDivider(int i, int total) {
        // No divider follows the last column, so n sizes give n - 1 dividers.
        if (i != total - 1) {
            View divider = new View(getContext());

            LinearLayoutCompat.LayoutParams layoutParams =
                    new LinearLayoutCompat.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            divider.setLayoutParams(layoutParams);
            // Scaling about the view's centre shortens the divider to 60% of the row height,
            // leaving a gap at the top and bottom.
            divider.setScaleY(0.6f);
            divider.setBackgroundColor(Color.argb(0xff, 0xea, 0xea, 0xea));
            stockLayout.addView(divider);
        }
    }

    /**
     * 新增尺码
     *
     * @param colorId 颜色id
     * @param size    尺码
     * @param i       当前for循环遍历的索引
     * @param total   for循环遍历总次数
     */
    private void addSizeItem(String colorId, String size, int i, int total, Map<String, Map<String, String>> stock) {
        // Each call appends to the end of its own row, so label i and stock field i stay in the
        // same column only if these run in this order for every size.
        addSize(size, total);
        addStock(colorId, size, total, stock);
        addDivider(i, total);
    }

    //新增尺码
    private void addSize(String size, int total) {
        // Integer division: a width of 1080 split over 7 sizes gives 154 px per label, and the 2
        // px remainder is left unused.
        int baseWidth = screenWidth / total;

        // Views built by recyclerBin's makeView are centred 12sp TipTextViews carrying
        // LinearLayout.LayoutParams, which the cast below relies on.
        TipTextView text = (TipTextView) recyclerBin.obtain();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) text.getLayoutParams();
        layoutParams.width = baseWidth;
        text.setLayoutParams(layoutParams);
        text.setText(size);
        text.setTextColor(Color.GRAY);
        sizeLayout.addView(text);
    }

    //新增尺码
    private void addSize(OrderItem orderItem, int total) {
        int baseWidth = screenWidth / total;

        TipTextView text = (TipTextView) recyclerBin.obtain();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) text.getLayoutParams();
        layoutParams.width = baseWidth;
        text.setLayoutParams(layoutParams);
        text.setText(orderItem.getSize());
        text.setTextColor(Color.GRAY);

        // Either a remark or a changed price/sale flag turns the marker on; with neither,
        // showEnable is false and no mode or colour is set.
        boolean hasRemark = !TextUtils.isEmpty(orderItem.getRemark());
        boolean hasPriceChanged = orderItem.isPriceChanged() || orderItem.isSaleChanged();
        text.setShowEnable(hasRemark || hasPriceChanged);

        // Remark only gives mode 1 in dark blue, a price or sale change only gives mode 1 in red,
        // and both give mode 2 with red and dark blue.
        if (hasRemark && !hasPriceChanged) {
            text.setMode(1);
            text.setColor(ContextCompat.getColor(getContext(), R.color.primaryBlueDark));
        } else if (!hasRemark && hasPriceChanged) {
            text.setMode(1);
            text.setColor(Color.RED);
        } else {
            if (hasPriceChanged && hasRemark) {
                //当前是改价模式
                text.setMode(2);
                text.setColors(new int[]{Color.RED, ContextCompat.getColor(getContext(), R.color.primaryBlueDark)});
            }
        }
        sizeLayout.addView(text);
    }

    //新增库存
    private void addStock(String colorId, String size, int total, Map<String, Map<String, String>> stock) {
        final EditText editText = getSizeEditText();

        int baseWidth = screenWidth / total;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // The field is narrower than its label by dividerWidth, so the field plus its divider
        // fills one label's width; the last column has no divider and ends dividerWidth short.
        layoutParams.width = baseWidth - dividerWidth;
        editText.setLayoutParams(layoutParams);
        editText.setWidth(baseWidth - dividerWidth);
        editText.setText(getStock(colorId, size, stock));

        stockLayout.addView(editText);
        EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), editText, PrecisionHelper.getCommonPrecision(12));
        // Clicking a field that already has focus selects its whole text again;
        // setSelectAllOnFocus only covers gaining focus.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setSelection(0, editText.getText().length());
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only text that parses as a double is stored; partial input such as "" or "-"
                    // throws and is skipped, so the colour's existing map keeps its earlier value.
                    Double.parseDouble(s.toString());
                    Map<String, String> stockMap = new HashMap<>();
                    stockMap.put(size, s.toString());
                    Map<String, String> stockExistMap = stock.get(colorId);
                    // When the colour has no entry yet, a new map holding only this size is stored
                    // under colorId.
                    if (stockExistMap == null) {
                        stockExistMap = new HashMap<>();
                        stock.put(colorId, stockMap);
                    }
                    stockExistMap.put(size, s.toString());
                } catch (Exception ignored) {
                }
            }
        });
    }

    //新增库存
    private void addStock(OrderItem orderItem, int total, boolean isValid, BigDecimal storage) {
        final TextWatcherEditText editText = (TextWatcherEditText) recyclerBin.obtain();

        int baseWidth = screenWidth / total;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.width = baseWidth - dividerWidth;
        editText.setLayoutParams(layoutParams);
        editText.setWidth(baseWidth - dividerWidth);
        String num;
        // Inventory orders show the counted stock figure in black; other orders show the ordered
        // quantity, in red when isValid is false.
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            //盘点单显示库存数值
            if (orderItem.isFirstTime()) {
                orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(storage));//第一次显示,显示storage
                orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(storage));
                orderItem.setFirstTime(false);
            }
            num = String.valueOf(orderItem.getStockNumber());
            editText.setTextColor(Color.BLACK);
        } else {
            num = String.valueOf(orderItem.getNum());
            editText.setTextColor(isValid ? Color.BLACK : Color.RED);
        }

        editText.setText(num);
        stockLayout.addView(editText);
    }

    /**
     * Creates a new field on every call, so stock fields are never taken from recyclerBin the way
     * size labels are.
     */
    private TextWatcherEditText getSizeEditText() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextWatcherEditText editText = new TextWatcherEditText(getContext());
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(12);
        editText.setLayoutParams(params);
        editText.setSelectAllOnFocus(true);
        editText.setTextColor(Color.GRAY);
        editText.setBackgroundColor(getResources().getColor(R.color.white));
        editText.setEnabled(this.isSupportEditStock);
        // Accepts signed decimal numbers, matching the double parse in afterTextChanged.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editText.setSingleLine();
        return editText;
    }

    //获取库存
    private String getStock(String colorId, String size, Map<String, Map<String, String>> stock) {
        // If stock or the colour's map is missing, the lookup throws, the case is logged and "0"
        // is returned; if only the size key is missing, the map's null result is returned.
        String stockStr = "0";
        try {
            Map<String, String> stockMap = stock.get(colorId);
            stockStr = stockMap.get(size);
        } catch (Exception ignored) {
            L.i("库存数据为空 颜色 id:" + colorId + "尺码：" + size);
        }
        return stockStr;
    }

    private void setupSizeLayout() {
        orderItemList = new ArrayList<>(0);
        // Inflating with this view as root attaches the layout to it, so sizes_layout and
        // stock_layout are found inside this view.
        View view = inflate(getContext(), R.layout.view_sizelayout, this);
        sizeLayout = (LinearLayout) view.findViewById(R.id.sizes_layout);
        stockLayout = (LinearLayout) view.findViewById(R.id.stock_layout);

        screenWidth = Util.getScreenWidth();
        // 0.5 dp converted to pixels and truncated to int.
        dividerWidth = (int) DimensionUtils.dip2px(0.5f);
        recyclerBin = new RecyclerBin() {
            @Override
            public TipTextView makeView() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TipTextView text = new TipTextView(SizeLayout.this.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(12);
                text.setLayoutParams(params);
                return text;
            }
        };
    }

    /**
     * Besides emptying both rows, this also calls recyclerBin.clear() and sets orderItemList to
     * null, unlike recyclerView.
     */
    public void clear() {
        if (this.orderItemList != null) {
            orderItemList.clear();
        }
        orderItemList = null;
        sizeLayout.removeAllViews();
        stockLayout.removeAllViews();
        recyclerBin.clear();
    }

    public void recyclerView() {
        // Labels go back to recyclerBin before removeAllViews because getChildAt reaches only
        // attached views; stock fields and dividers are simply dropped.
        for (int i = 0; i < sizeLayout.getChildCount(); i++) {
            recyclerBin.Recycling(sizeLayout.getChildAt(i));
        }
        sizeLayout.removeAllViews();
        stockLayout.removeAllViews();
    }

    //设置尺码布局
    public void setSizeStringArray(int containerWidth, String colorId, String[] sizeList,
                                   Map<String, Map<String, String>> stockMap) {
        // A containerWidth of 0 keeps the previous width, which is the screen width until a
        // non-zero value arrives.
        if (containerWidth != 0) {
            screenWidth = containerWidth;
        }

        recyclerView();
        // A null or empty size list hides the view and returns before the loop, which also
        // prevents screenWidth / total from dividing by zero.
        if (sizeList == null || sizeList.length < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        for (int i = 0; i < sizeList.length; i++) {
            String size = sizeList[i];
            addSizeItem(colorId, size, i, sizeList.length, stockMap);
        }
    }

    public void setSupportEditStock(boolean supportEditStock) {
        this.isSupportEditStock = supportEditStock;
    }
}
