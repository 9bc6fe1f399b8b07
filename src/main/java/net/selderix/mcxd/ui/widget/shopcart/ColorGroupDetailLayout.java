/*
 * Shows one colour group of a product: its image, colour name, packet size, total quantity, price
 * and discount text, a row of mutable-stock labels, a list of SKU rows built by SkusAdapter, and a
 * remark panel that slides in over the details. The constructor inflates only a shell holding a
 * ViewStub. The detail views exist only after load(...) inflates that stub through initView and
 * then runs setup. setData stores arguments so that the no-argument load() can do this inflation
 * later, at most once. update recomputes the summary texts and the allSame flag that setup hands
 * to the adapter. Subclasses supply closeHost.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.StockDoc;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.dialog.MutableColorGroupDialog;
import net.selderix.mcxd.ui.dialog.PromptDialog;
import net.selderix.mcxd.ui.listener.SkuListListener;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.SkusAdapter;
import net.selderix.mcxd.ui.widget.recyclerView.FocusRecyclerView;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

public abstract class ColorGroupDetailLayout extends LinearLayout {

    /**
     * These view references stay null until initView inflates the stub, so update, showRemark and
     * hideRemark may only run after load has built the views.
     */
    TextView groupColor;
    TextView tvNumber;
    FocusRecyclerView skuRecyclerView;
    LinearLayout colorGroupLayout;
    LinearLayout detailLayout;
    FrescoImageView groupImage;
    RemarkLayout remarkLayout;
    TextView groupPrice;
    TextView groupTotalPrice;
    TextView groupSalePrice;
    TextView tvPacket;
    RelativeLayout mutableLayout;
    LinearLayout mutableContainer;
    ImageView mutableMark;

    private SkuListListener listener;
    private ColorGroupItem currentGroup;
    private Product currentProduct;
    private SkusAdapter adapter;
    private ViewStub viewStub;
    private MutableColorGroupDialog mutableColorGroupDialog;

    /**
     * Cleared by the no-argument load, so that path inflates the stub at most once.
     */
    protected boolean isFirst = true;

    private boolean showProgress;
    private Consumer<String> action;
    private boolean isShopCart;
    /**
     * Recomputed on every update; setup reads it right after its own update call when it builds
     * the adapter.
     */
    private boolean allSame;
    /**
     * Set from DataManager in load, then replaced in update by whether every item in the group
     * shares one attribute.
     */
    private boolean uniqueAttributeEnable;
    /**
     * detailLayout's width measured when the remark opens; hideRemark animates back to this value,
     * so it is still 0 if hideRemark runs before any showRemark.
     */
    private int width;
    private boolean fromMutable = false;
    private List<Integer> mutableStockList;

    public ColorGroupDetailLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the shell layout is inflated here; the stub is kept so the detail views can be inflated
     * on demand.
     */
    public ColorGroupDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.layout_colorgroup_detail, this);
        viewStub = view.findViewById(R.id.stub);
    }

    /**
     * A null group is ignored and nothing is stored. A second call would inflate the ViewStub
     * again, which Android rejects once the stub has left its parent, so the no-argument load
     * guards this with isFirst.
     */
    public void load(Product product, ColorGroupItem colorGroupItem, SkuListListener listener, boolean isShopCart) {
        if (colorGroupItem == null) {
            return;
        }
        this.isShopCart = isShopCart;
        this.listener = listener;
        this.currentProduct = product;
        this.currentGroup = colorGroupItem;
        this.uniqueAttributeEnable = DataManager.getInstance().isUniqueAttributeEnable();

        initView();
        setup();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // ViewStub.inflate swaps the stub for its layout and returns the inflated root; all
        // lookups below search that root.
        View view = viewStub.inflate();
        tvNumber = view.findViewById(R.id.tv_number);
        tvPacket = view.findViewById(R.id.tv_packet);
        groupImage = view.findViewById(R.id.group_image);
        groupColor = view.findViewById(R.id.group_color);


        groupPrice = view.findViewById(R.id.group_price);

        groupTotalPrice = view.findViewById(R.id.group_total_price);
        groupSalePrice = view.findViewById(R.id.group_sale_price);

        skuRecyclerView = view.findViewById(R.id.skuRecyclerView);
        colorGroupLayout = view.findViewById(R.id.colorgroup_layout);
        detailLayout = view.findViewById(R.id.detail_layout);
        remarkLayout = view.findViewById(R.id.group_remark);
        mutableLayout = view.findViewById(R.id.mutable_stock_layout);
        mutableContainer = view.findViewById(R.id.mutable_stock_container);
        mutableMark = view.findViewById(R.id.mutable_stock_mark);

    }

    private TextView createStockText() {
        TextView textView = new TextView(getContext());
        // Zero width with weight 1 makes the labels share the row equally once the container's
        // weightSum equals the label count; three stock types each get a third.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        return textView;
    }

    private void setMutableContainer() {
        // The labels come from DataManager's list, not from mutableStockList; that field only
        // decides in setFromMutable whether the row is shown.
        List<Integer> stockList = DataManager.getInstance().showMutableStock();
        // Clearing first keeps repeated calls from stacking duplicate labels.
        mutableContainer.removeAllViews();
        mutableContainer.setWeightSum(stockList.size());
        for (int item : stockList) {
            TextView stockText = createStockText();
            stockText.setText(StockDoc.getTypeName(item));
            mutableContainer.addView(stockText);
        }
    }

    /**
     * Stores the arguments without touching any view; the no-argument load later uses them to
     * inflate and set up. Unlike load(...), this does not refresh uniqueAttributeEnable before
     * that happens.
     */
    public void setData(Product product, ColorGroupItem colorGroupItem, SkuListListener listener, boolean isShopCart, boolean fromMutable, List<Integer> stockList) {
        if (colorGroupItem == null) {
            return;
        }
        this.fromMutable = fromMutable;
        this.mutableStockList = stockList;
        this.isShopCart = isShopCart;
        this.listener = listener;
        this.currentProduct = product;
        this.currentGroup = colorGroupItem;
    }

    @SuppressLint("CheckResult")
    private void setup() {
        setFromMutable();

        String imageUrl = "";
        // The first SKU's picture wins when SKUs exist; a group with an empty or null SKU list
        // falls back to the group's own picture.
        if (currentGroup.getSkuList() == null || currentGroup.getSkuList().size() == 0) { //如果Color下没有sku
            imageUrl = currentGroup.getPic_url();
        } else {
            imageUrl = currentGroup.getSkuList().get(0).getPic_url();
        }
        String finalImageUrl = imageUrl;
        groupImage.loadView(Util.getFixedImageUri(imageUrl, true), R.mipmap.zennelia_default_150);
        // throttleFirst passes only the first click in each 300 ms window. An empty URL still
        // opens the browser, but with an empty image list. The cast needs the hosting context to
        // be an Activity.
        RxView.clicks(groupImage).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            List<String> imageList = new ArrayList<>();
            if (!finalImageUrl.isEmpty()) {
                imageList.add(Util.getFixedImageUri(finalImageUrl, false).toString());
            }
            FlutterJumpHelper.jumpImageBrowser((Activity) getContext(), imageList, currentProduct.getItem_ref(), 0);
        });

        groupColor.setText(currentGroup.getColor_name_not_size());
        // Must run before the adapter is created, because it computes the allSame value passed to
        // SkusAdapter.
        update();

        //sku
        skuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SkusAdapter(this, listener, isShopCart, allSame, fromMutable, mutableStockList);
        skuRecyclerView.setAdapter(adapter);
        // Focus is requested only after the adapter is attached; the method returns without doing
        // anything while adapter is null.
        firstItemRequestFocus();

        //备注layout
        remarkLayout.setAction(new Consumer<String>() {
            @Override
            public void accept(String remark) throws Exception {
                // The panel starts closing before the host's consumer receives the remark text.
                hideRemark();
                if (getAction(ColorGroupDetailLayout.this) != null) {
                    getAction(ColorGroupDetailLayout.this).accept(remark);
                }
            }
        });
        mutableMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog promptDialog = new PromptDialog(getContext());
                List<Integer> showStocks = DataManager.getInstance().showMutableStock();
                promptDialog.tipShow(showStocks);
            }
        });
    }

    public static Consumer getAction(ColorGroupDetailLayout colorGroupDetailLayout) {
        return colorGroupDetailLayout.action;
    }

    public static SkusAdapter getAdapter(ColorGroupDetailLayout colorGroupDetailLayout) {
        return colorGroupDetailLayout.adapter;
    }

    public ColorGroupItem getColorGroupItem() {
        return currentGroup;
    }

    public Product getProduct() {
        return currentProduct;
    }

    /**
     * 显示备注layout
     */
    public void showRemark(String remark) {
        remarkLayout.setVisibility(View.VISIBLE);
        // The width is read before detailLayout is hidden, and the remark panel takes the same
        // width so it exactly covers the details.
        width = detailLayout.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) remarkLayout.getLayoutParams();
        layoutParams.width = width;
        remarkLayout.setLayoutParams(layoutParams);

        remarkLayout.setContent(remark);
        detailLayout.setVisibility(INVISIBLE);

        // The animation runs on this layout but resizes detailLayout each frame, shrinking it from
        // the measured width to 0.
        MoveAnimation animation = new MoveAnimation(detailLayout, width, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        ColorGroupDetailLayout.this.startAnimation(animation);
    }

    public void hideRemark() {
        // Restores detailLayout from 0 back to the saved width; the listener hides the remark and
        // shows the details only when the animation ends.
        MoveAnimation animation = new MoveAnimation(detailLayout, 0, width);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        ColorGroupDetailLayout.this.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remarkLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The parameters are captured once, so the view must sit in a RelativeLayout. The
     * Transformation is left untouched, so only the width changes. Example: with start 600 and end
     * 0, an interpolated time of 0.25 (AccelerateInterpolator at half the duration) gives (0 -
     * 600) * 0.25 + 600 = 450.
     */
    public class MoveAnimation extends Animation {
        private int start;
        private int end;
        private View view;
        private RelativeLayout.LayoutParams params;

        public MoveAnimation(View view, int start, int end) {
            this.view = view;
            this.start = start;
            this.end = end;

            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int offset = (int) ((end - start) * interpolatedTime) + start;
            params.width = offset;
            view.setLayoutParams(params);
        }
    }

    /**
     * Acts on the SKU row that last held focus in the recycler; it does nothing before the adapter
     * exists.
     */
    public void numDecrease() {
        if (adapter != null) {
            adapter.numDecrease(skuRecyclerView.getLastFocusPosition());
        }
    }

    public void numIncrease() {
        if (adapter != null) {
            adapter.numIncrease(skuRecyclerView.getLastFocusPosition());
        }
    }

    public void firstItemRequestFocus() {
        if (adapter != null && groupColor != null) {
            // The adapter is looked up again when the runnable fires, 500 ms later, so it uses
            // whatever adapter is current then.
            groupColor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAdapter(ColorGroupDetailLayout.this).firstItemRequestFocus();
                }
            }, 500);
        }
    }

    public boolean isDiscountAndPriceAllSame() {
        return allSame;
    }

    public void update() {
        Integer packet = OrderUtils.getPacket(null, this.currentGroup, this.currentProduct);
        // A packet of 6 shows as "x6".
        tvPacket.setText(String.format("x%s", packet));

        //数量总计
        tvNumber.setText(String.valueOf(OrderUtils.getRealTotalNumber(currentGroup)));

        //价格判断
        boolean isDiscountSame = OrderUtils.isAllDiscountSame(currentGroup);
        // True only when both the discount and the price match across the group; SkusAdapter
        // receives this value.
        allSame = isDiscountSame && OrderUtils.isAllPriceSame(currentGroup);

        uniqueAttributeEnable = OrderUtils.isAllSameAttribute(currentGroup);
        // The group must have at least one order item, because get(0) throws on an empty list.
        OrderItem firstItem = currentGroup.getOrderItemList().get(0);
        // True only when all discounts match and the first item's sale is 1.0, with null counting
        // as 1.0. A sale of 0.8 makes it false, so the price is struck through and the sale line
        // is shown.
        boolean sameSale = isDiscountSame && firstItem != null && Util.NullCheck(firstItem.getSale(), 1.0).equals(1.0);
        boolean roamHidePrice = Shopcart.getInstance().roamHidePrice();
        // Either the global hide setting or the roaming hide setting blanks prices to "0.00" and
        // the total to zero.
        boolean isHide = DataManager.getInstance().getHidePriceInEnable() || roamHidePrice;

        groupPrice.setText(isHide ? "0.00" : Shopcart.getInstance().getPriceRange(currentGroup, currentProduct));
        //总价
        BigDecimal totalPrice = isHide ? BigDecimal.ZERO : OrderUtils.getTotalPrice(currentGroup, currentProduct);
        String result = PrecisionStrategyHelper.bigDecimalToString(totalPrice, PrecisionAndStrategy.getPRICE_SKU_SUB(), true);
        groupTotalPrice.setText(result);
        if (sameSale) { //无折扣
            groupSalePrice.setVisibility(GONE);
            //清除删除线
            groupPrice.getPaint().setFlags(groupPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            groupSalePrice.setVisibility(VISIBLE);
            //添加删除线
            groupPrice.getPaint().setFlags(groupPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String sessionDiscount = Shopcart.getInstance().getDiscountRange(currentGroup);

            StringBuilder builder = new StringBuilder();
            // The single discounted price is appended only when price and discount both match
            // across the group; otherwise only the discount range and the spaces are shown.
            if (OrderUtils.isAllPriceSame(currentGroup) && OrderUtils.isAllDiscountSame(currentGroup)) {
                result = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(currentGroup.getSingleAfterDiscountPrice()), PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT(), true);
                builder.append(result);
            }
            String resultContent = sessionDiscount + "   " + builder;
            // Only the discount-range part of the text is coloured black.
            groupSalePrice.setText(SpanUtils.setForeground(resultContent, sessionDiscount, Color.BLACK));
        }

        // Tags on the colour label are skipped in mutable-stock mode.
        if (!fromMutable){
            OrderUtils.setTags(getContext(), groupColor, currentGroup, false);
        }
    }

    /**
     * Returns true only on the first call, after loading with the values setData stored. isFirst
     * is cleared before the inner call, so if no group was stored the inner load returns at once
     * and every later call still returns false.
     */
    public boolean load() {
        if (isFirst) {
            isFirst = false;
            load(this.currentProduct, this.currentGroup, this.listener, this.isShopCart);
            return true;
        } else {
            return false;
        }
    }

    public abstract void closeHost();

    public void setFromMutable() {
        // Does nothing unless the layout is in mutable mode and the user has permission to view
        // stock.
        if (!fromMutable || !ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) {
            return;
        }
        detailLayout.setPadding(0, 0, 0, 0);
        boolean showMutableStock = fromMutable && mutableStockList != null && mutableStockList.size() > 0;
        // The row is shown only when a non-empty stock list was supplied through setData.
        mutableLayout.setVisibility(showMutableStock == false ? View.GONE : View.VISIBLE);
        if (showMutableStock) {
            setMutableContainer();
        }
    }

    /**
     * The consumer runs after hideRemark has started, and it receives the remark text the panel
     * produced.
     */
    public void setOnRemarkHideListener(Consumer<String> action) {
        this.action = action;
    }
}
