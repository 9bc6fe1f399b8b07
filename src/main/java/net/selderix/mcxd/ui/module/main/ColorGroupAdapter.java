/*
 * Drives a RecyclerView of color-group rows for one product in the current order, optionally
 * followed by an add-color button row. The constructor snapshots the unfiltered list and reads
 * permission, plugin and order-type flags once. onBindViewHolder uses those flags to lay out
 * either a single-size row (own quantity, stock, history, remark) or a multi-size row (size form
 * and total). Quantity, package, attribute, remark and image edits are handed to OrderUtils,
 * Shopcart, the presenter, dialogs and the listener. filterColors rewrites the shown list in place
 * from the snapshot, and viewHolderList keeps bound holders so a quantity dialog can jump to the
 * next row.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.pay.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.bean.img.MultiImgResult;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.CheckHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.UploadImgHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.dialog.AttributeDialog;
import net.selderix.mcxd.ui.dialog.ChoosePhotoDialog;
import net.selderix.mcxd.ui.dialog.MutableColorGroupDialog;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;
import net.selderix.mcxd.ui.dialogfragment.FindRFIDDialogFragment;
import net.selderix.mcxd.ui.dialogfragment.PackageDialogFragment;
import net.selderix.mcxd.ui.helper.FlutterRemarkManager;
import net.selderix.mcxd.ui.listener.SkuListListener;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.UpLoadImgListener;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.widget.shopcart.AutoChangeIconTextView;
import net.selderix.mcxd.ui.widget.shopcart.FormView;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;
import net.selderix.mcxd.ui.widget.shopcart.SaleHistoryLayout;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.ImageSelectHelper;
import net.selderix.mcxd.util.ImageUtil;
import net.selderix.mcxd.util.MutableUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * View type 0 is a color-group row at positions below colorGroupList.size(), and 1 is the trailing
 * add-color button; onCreateViewHolder and onBindViewHolder both branch on this split.
 */
public class ColorGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Copied once in the constructor and only read afterwards, so filterColors can always rebuild
     * the shown list from it, whatever filter came before.
     */
    private final List<ColorGroupItem> originalColorGroupList;// unfiltered list
    /**
     * The same list object the caller passed in, not a copy. filterColors clears and refills it in
     * place, so the caller and getColorGroupList see the filtered contents.
     */
    private List<ColorGroupItem> colorGroupList;// list currently shown
    private SkuListListener listener;
    private Product currentProduct;
    private ImageSelectHelper selectHelper;
    /**
     * Built lazily by initMutableDialog on the first showMutableDialog call and then reused for
     * every row; stays null while the first group has no SKUs.
     */
    private MutableColorGroupDialog dialog = null;

    /**
     * Set only by filterColors and already trimmed; an empty value means no filter and no
     * highlighting.
     */
    private String currentSearchText = "";// current filter text, lower case
    private int highlightColor;// color of the matched part of a color name

    private DetailPresenter mPresenter;
    /**
     * Set through fromType. When true, the add-color button shows a toast instead of calling
     * listener.onColorAdd.
     */
    private boolean fromMask = false;
    private boolean hideStockEnable;
    private boolean totalHideStockEnable;
    private boolean autoAttributeEnable;
    private boolean uniqueAttributeEnable;
    private int noStockColor;
    private int hasStockColor;
    private boolean viewStockEnable;
    /**
     * Set through setLocalRefresh. When true, binding replaces the holder at its position in
     * viewHolderList instead of appending; it is switched off here only when that replacement
     * throws.
     */
    private boolean isLocalRefresh = false;
    /**
     * Mutable stock UI appears in a row only when this list is non-empty and mutableOpen is also
     * true.
     */
    private final List<Integer> mutableStockList;
    private final boolean mutableOpen;
    private final boolean canUserGoodUnit;
    /**
     * Read once from the cart's current order. In an inventory order the quantity column shows
     * counted stock instead of the ordered number.
     */
    private final boolean isInventoryOrder;

    private final boolean isAdvanceOrder;

    // bound holders, used to move to the next row's number field
    private final List<ColorGroupHolder> viewHolderList = new ArrayList<>();

    /**
     * The flags read here stay fixed for the adapter's life, so a change of setting, permission or
     * current order needs a new adapter. resetOrderItemList runs on every item before any bind;
     * binding then reads each item's first order item and returns early when that list is null or
     * empty.
     */
    public ColorGroupAdapter(Context context, SkuListListener listener, Product currentProduct, ImageSelectHelper selectHelper, DetailPresenter presenter, List<ColorGroupItem> colorGroupList) {
        this.context = context;
        this.listener = listener;
        this.currentProduct = currentProduct;
        this.selectHelper = selectHelper;
        this.mPresenter = presenter;
        // The snapshot is a new ArrayList, so later filtering of the shown list leaves it intact.
        this.originalColorGroupList = new ArrayList<>(colorGroupList);
        this.colorGroupList = colorGroupList;
        highlightColor = ContextCompat.getColor(context, R.color.blue79);

        for (ColorGroupItem colorGroupItem : this.colorGroupList) {
            colorGroupItem.resetOrderItemList();
        }
        // hideStockEnable and totalHideStockEnable are only passed on to OrderUtils.setStock.
        this.hideStockEnable = DataManager.getInstance().getPluginStatus(117);
        this.totalHideStockEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_HIDE_STOCK);
        this.autoAttributeEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);
        this.uniqueAttributeEnable = DataManager.getInstance().isUniqueAttributeEnable();
        this.noStockColor = ContextCompat.getColor(context, R.color.dark_red);
        this.hasStockColor = ContextCompat.getColor(context, R.color.stock_color);
        this.viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        this.mutableStockList = DataManager.getInstance().showMutableStock();
        this.mutableOpen = DataManager.getInstance().isMutableOpen();
        this.canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
        // Both order-type flags come from the cart's current order at construction time, while
        // some bind paths ask Shopcart again on each bind.
        this.isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        this.isAdvanceOrder = Shopcart.getInstance().current().isAdvanceOrder();

    }

    /**
     * Creates the shared mutable dialog only when a first group exists with at least one SKU;
     * otherwise dialog stays null and showMutableDialog does nothing. On dismiss it reports a
     * change of the current product to Shopcart.
     */
    private void initMutableDialog() {
        if (colorGroupList != null && colorGroupList.size() > 0 && colorGroupList.get(0).getSkuList().size() > 0) {
            dialog = new MutableColorGroupDialog(context);
            dialog.load(mutableOpen, mutableStockList, currentProduct, colorGroupList, listener);
            dialog.setOnDismissListener(dialog -> Shopcart.getInstance().onProductChange(currentProduct.getId()));
        }
    }

    /**
     * Row holder. Its annotated fields are filled by ButterKnife.bind through the matching
     * _ViewBinding class, which throws if any id is missing from item_colorgroup_list.
     */
    public static class ColorGroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.unused_1)
        LinearLayout packetLayout;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_stock)
        TextView tvStock;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.tv_rfid_find)
        TextView rfidFindTextView;
        @BindView(R.id.btn_clear)
        TextView btnClear;
        @BindView(R.id.btn_packet)
        TextView btnPacket;
        @BindView(R.id.pull_layout)
        LinearLayout pullLayout;
        @BindView(R.id.btn_num)
        View btnNum;
        @BindView(R.id.btn_sub)
        AutoChangeIconTextView btnSub;
        @BindView(R.id.btn_add)
        AutoChangeIconTextView btnAdd;
        @BindView(R.id.size_layout)
        FormView sizeLayout;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.remark_line)
        View remarkLine;
        @BindView(R.id.mutable_stock_container)
        LinearLayout mutableStockContainer;
        @BindView(R.id.mutable_stock_line)
        View mutableStockLine;
        @BindView(R.id.saleHistory_layout)
        SaleHistoryLayout historyLayout;
        @BindView(R.id.tv_flag_zero_stock)
        TextView zeroStockTextView;
        @BindView(R.id.inventoryHistory_layout)
        InventoryHistoryLayout inventoryHistoryLayout;


        public ColorGroupHolder(View view) {
            super(view);
            // Binding has to run before the swipe setup, because that setup reads swipeLayout and
            // pullLayout.
            ButterKnife.bind(this, view);
            // the pull layout is revealed when swiping from the right
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, pullLayout);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        }
    }

    /**
     * Holder for the add-color row; its only view gets its click listener in onBindViewHolder.
     */
    public static class ButtonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_add_color)
        View addcolor;

        public ButtonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * viewType comes from getItemViewType: 0 inflates a color-group row, and any other value
     * inflates the add-color layout. attachToRoot is false because RecyclerView adds the view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ColorGroupHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_colorgroup_list, parent, false
            ));
        } else {
            return new ButtonHolder(LayoutInflater.from(context).inflate(
                    R.layout.layout_product_add_color, parent, false
            ));
        }
    }

    /**
     * Binds one row. For a color-group row it first records the holder and returns early when data
     * is missing. It then sets visibility, the name with its search highlight, the clear or
     * confirm button, the package text and the single- or multi-size content. Last it wires the
     * image, plus/minus, package and long-press handlers. Most visibilities are set again on each
     * bind because holders are recycled.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final ColorGroupHolder viewHolder = (ColorGroupHolder) holder;
            // Local refresh swaps the holder stored at this index. If the index is out of range
            // (say five holders stored and position 7), remove throws, the error is logged and
            // local refresh is turned off, so later binds use the append path.
            if (isLocalRefresh) {
                try {
                    viewHolderList.remove(position);
                    viewHolderList.add(position, viewHolder);
                } catch (Exception e) {
                    L.e("\u8bbe\u7f6e\u6570\u91cf\u9519\u8bef" + e.getMessage());
                    isLocalRefresh = false;
                }
            } else {
                // On a full refresh, binding position 0 starts a new pass, so the old holders are
                // dropped and each bind appends. findHolder matches by adapter position, not by
                // index in this list.
                if (position == 0) {
                    viewHolderList.clear();
                }
                viewHolderList.add(viewHolder);
            }

            // The early returns below leave a recycled row showing whatever it was last bound
            // with; the holder is already registered above.
            if (colorGroupList.isEmpty()) {
                return;
            }
            final ColorGroupItem colorGroupItem = colorGroupList.get(position);
            if (colorGroupItem.getSkuList() == null || colorGroupItem.getSkuList().isEmpty()) {
                return;
            }
            // Single-size rows take all their data from the first SKU and the first order item;
            // multi-size rows use the first SKU for the image.
            final Sku sku = colorGroupItem.getSkuList().get(0);
            final List<OrderItem> orderItemList = colorGroupItem.getOrderItemList();
            if (orderItemList == null || orderItemList.isEmpty()) {
                return;
            }
            final OrderItem orderItem = orderItemList.get(0);
            // More than one SKU in the group means one color with several sizes. The size form
            // then replaces the single quantity, remark, history and RFID views.
            final boolean isOneColorMultiSize = colorGroupItem.getSkuList().size() > 1;
            boolean isRemarkEmpty = TextUtils.isEmpty(orderItem.getRemark());
            int oneColorMultiSizeVisible = isOneColorMultiSize ? View.GONE : View.VISIBLE;
            // The order item's pack size wins and the group's value is the fallback. Example:
            // order item null and group 6 give numPerPack 6, and the packet text reads x6.
            Integer numPerPack = orderItem.getNum_per_pack() == null ? colorGroupItem.getNum_per_pack() : orderItem.getNum_per_pack();
            // isShowMutableQ needs a single-SKU group with mutable mode on. isShowMutableStock
            // also needs a non-empty mutableStockList and the view-stock permission. isShowMutable
            // drops the single-SKU and permission checks and only decides, for multi-size rows,
            // whether plain stock text is shown.
            boolean isShowMutableQ = !isOneColorMultiSize && mutableOpen;
            boolean isShowMutable = mutableOpen && mutableStockList != null && mutableStockList.size() > 0;
            boolean isShowMutableStock = isShowMutableQ && mutableStockList != null && mutableStockList.size() > 0 && viewStockEnable;
            boolean isSizeRatioOn = currentProduct != null && EnableCenter.isProductSizeRatioEnable(currentProduct);
            // Size form height in dp is 90 with size ratio, 60 without, and 0 for single-size
            // rows; it is converted to pixels just below.
            int sizeLayoutHeight = isOneColorMultiSize ? isSizeRatioOn ? 90 : 60 : 0;
            if (!isOneColorMultiSize) {
                viewHolder.historyLayout.getHistoryLayoutHeight(colorGroupItem, orderItem, false);
            }
            int buyHeight = isShowMutableStock ? DensityUtil.dip2px(context, 20) : 0;
            viewHolder.sizeLayout.getLayoutParams().height = (int) DimensionUtils.dip2px(sizeLayoutHeight);
            viewHolder.sizeLayout.setVisibility(isOneColorMultiSize ? View.VISIBLE : View.GONE);
            viewHolder.remark.setVisibility(!isOneColorMultiSize && !isRemarkEmpty ? View.VISIBLE : View.GONE);
            viewHolder.remarkLine.setVisibility(!isOneColorMultiSize && !isRemarkEmpty ? View.VISIBLE : View.GONE);
            // The history shows only for single-SKU rows.
            viewHolder.historyLayout.setVisibility(oneColorMultiSizeVisible == View.VISIBLE ? View.VISIBLE : View.GONE);
            viewHolder.mutableStockContainer.setVisibility(isShowMutableStock ? View.VISIBLE : View.GONE);
            viewHolder.mutableStockLine.setVisibility(isShowMutableStock ? View.VISIBLE : View.GONE);
            if (isShowMutableStock) {
                MutableUtils.setMutableLayout(viewHolder.mutableStockContainer, numPerPack, sku, mutableStockList);
            }
            // The match index is found on the lower-cased name, and the span covers the search
            // text's length. Example: name "Dark Blue" with search "blue" gives index 5 and a span
            // from 5 to 9. A row kept only by a pinyin-initials match has index -1 and shows the
            // plain name.
            if (!currentSearchText.isEmpty()) {// highlight the matched part of the name
                String name = colorGroupItem.getOnlyColorName();
                int index = name.toLowerCase().indexOf(currentSearchText);
                if (index >= 0) {
                    Spannable spannable = new SpannableString(name);
                    spannable.setSpan(
                            new ForegroundColorSpan(highlightColor),
                            index,
                            index + currentSearchText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    viewHolder.tvColorName.setText(spannable);
                } else {
                    viewHolder.tvColorName.setText(name);
                }
            } else {
                viewHolder.tvColorName.setText(colorGroupItem.getOnlyColorName());
            }

            // The same flag labels btnClear, picks its action and is passed to the long-press
            // menus, so the label and the action come from one value.
            final boolean showStock = OrderUtils.canConfirmStock(colorGroupItem);// confirm stock instead of delete
            if (showStock) {
                viewHolder.btnClear.setText(R.string.order_confirmInventory);
            } else {
                viewHolder.btnClear.setText(R.string.public_delete);
            }
            viewHolder.btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showStock) {
                        // getLayoutPosition is read at click time, so the row's current position
                        // is used rather than the bind-time position.
                        OrderUtils.clearColorGroupItem(colorGroupItem, viewHolder.getLayoutPosition());
                    } else {
                        OrderUtils.confirmStockColorGroupItem(colorGroupItem, viewHolder.getLayoutPosition());
                    }
                }
            });

            // Package UI is hidden only when goods units are off and the pack holds one piece.
            // Example: numPerPack 1 with canUserGoodUnit false hides the packet button and clears
            // both texts, while numPerPack 12 shows the unit and x12. The flag also drops the
            // package entry from the long-press menu.
            boolean hidePackageNum = !canUserGoodUnit && numPerPack == 1;
            if (hidePackageNum) {
                viewHolder.btnPacket.setVisibility(View.GONE);
                viewHolder.tvUnit.setText("");
                viewHolder.tvPacket.setText("");
            } else {
                viewHolder.btnPacket.setVisibility(View.VISIBLE);
                viewHolder.tvUnit.setText(Shopcart.getInstance().getProductUnit(colorGroupItem.getProduct_id(), numPerPack));
                viewHolder.tvPacket.setText(String.format("x%s", numPerPack));
            }
            // Reset first because holders are recycled; the single-size branch shows them again
            // only when its own conditions hold.
            viewHolder.zeroStockTextView.setVisibility(View.GONE);
            viewHolder.inventoryHistoryLayout.setVisibility(View.GONE);
            viewHolder.rfidFindTextView.setVisibility(isOneColorMultiSize ? View.GONE : View.VISIBLE);
            // In a multi-size row the number is the group's total over all sizes, formatted with
            // the quantity precision and always black.
            if (isOneColorMultiSize) {
                viewHolder.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.black));
                viewHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(OrderUtils.getRealTotalNumber(colorGroupItem), PrecisionAndStrategy.getQUANTITY(), true));
                // The dialog gets the unformatted total, while the text view shows the
                // precision-formatted one.
                final String finalNum = OrderUtils.getRealTotalNumber(colorGroupItem).toString();
                // throttleFirst lets one tap through and drops further taps for the next 300 ms.
                RxView.clicks(viewHolder.btnNum).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> {
                    SkuNumberDialog dialog = new SkuNumberDialog(context, position, currentProduct, colorGroupItem, finalNum, new SkuNumberDialog.SkuNumberDialogListener() {
                        @Override
                        public void setNextSkuNum(int position) {
                            // Moves input to the next row's number field by clicking its button.
                            // Nothing happens when the next row has no bound holder.
                            int nextPosition = position + 1;
                            ColorGroupHolder nextHolder = findHolder(nextPosition);
                            if (nextHolder != null) {
                                nextHolder.btnNum.performClick();
                            }
                        }
                    });
                });
                viewHolder.sizeLayout.setBottomLineEnable(true);
                // setSizeItemList fills the size form from the group and its related groups, taken
                // from the list now shown, which may be filtered. It returns the total stock text
                // used for tvStock below.
                String totalStock = viewHolder.sizeLayout
                        .setSizeItemList(currentProduct, colorGroupItem, OrderUtils.getRelationColorGroup(colorGroupItem, getColorGroupList()), true);

                // Tapping the size form opens the mutable dialog at this row, at most once per
                // second.
                RxView.clicks(viewHolder.sizeLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                        .subscribe(o -> showMutableDialog(position));

                RxView.longClicks(viewHolder.sizeLayout)
                        .doOnNext(o -> showLongClickDialog(isInventoryOrder, showStock, viewHolder, colorGroupItem, hidePackageNum, position))
                        .subscribe();
                // Plain stock text shows only with the view-stock permission and when mutable
                // stock display is off. INVISIBLE rather than GONE keeps the space the text takes
                // in the row.
                if (viewStockEnable && !isShowMutable) {
                    viewHolder.tvStock.setVisibility(View.VISIBLE);
                    OrderUtils.setStock(colorGroupItem, viewHolder.tvStock, hideStockEnable, totalHideStockEnable, isInventoryOrder, totalStock, noStockColor, hasStockColor);
                } else {
                    viewHolder.tvStock.setVisibility(View.INVISIBLE);
                }
            } else {
                // In a single-size row the remark, sale history, stock text, number and tags all
                // come from the first SKU and order item.
                if (!isRemarkEmpty) {
                    viewHolder.remark.setText(orderItem.getRemark());
                }
                viewHolder.historyLayout.setHistory(sku.getId(), orderItem.getSale_history(), false);
                // Stock text comes from the cart: plain stock in an inventory order and linked
                // stock otherwise. It also drives the number color below.
                String stock = getStock(sku, orderItem, numPerPack);
                if (viewStockEnable) {
                    viewHolder.tvStock.setVisibility(View.VISIBLE);
                    OrderUtils.setStock(orderItem, viewHolder.tvStock, hideStockEnable, totalHideStockEnable, isInventoryOrder, stock, noStockColor, hasStockColor);
                } else {
                    viewHolder.tvStock.setVisibility(View.INVISIBLE);
                }
                OrderUtils.getRealTotalNumber(colorGroupItem);

                // number column
                final String numberString;
                // In an inventory order the number column shows counted stock. On the first bind
                // of an order item the cart's stock seeds both stockNumber and stock, and
                // isFirstTime is cleared. Later binds show stockNumber as stored, not a fresh cart
                // value. Example: cart stock 8 on the first bind stores 8, and a later bind still
                // shows stockNumber even if the cart stock is now 6.
                if (isInventoryOrder) {
                    BigDecimal stockNumber;
                    if (EnableCenter.isShowInventoryHistory()) {
                        viewHolder.inventoryHistoryLayout.setHistory(sku.getId(), false);
                    }
                    if (orderItem.isFirstTime()) {
                        stockNumber = Shopcart.getInstance().getStock(sku, numPerPack);
                        orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(stockNumber));
                        orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stockNumber));
                        numberString = stockNumber.toString();
                        viewHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(stockNumber, PrecisionAndStrategy.getQUANTITY(), true));
                        orderItem.setFirstTime(false);
                    } else {
                        stockNumber = BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber());
                        numberString = orderItem.getStockNumber().toString();
                        viewHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(stockNumber, PrecisionAndStrategy.getQUANTITY(), true));
                    }
                } else {
                    // Normal orders show the ordered quantity.
                    BigDecimal number = BigDecimalUtils.doubleToBigDecimal(orderItem.getNum());
                    numberString = orderItem.getNum().toString();
                    viewHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(number, PrecisionAndStrategy.getQUANTITY(), true));
                }

                // number column color
                if (isInventoryOrder) {
                    viewHolder.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    // A zero quantity is gray. Otherwise the number is dark red when the stock
                    // check fails and stock is visible, and black in every other case. Example:
                    // numberString "0" is gray whatever the stock. The zero-stock flag appears
                    // only for non-zero quantities, with the flag setting and the view-stock
                    // permission on.
                    boolean isLimitStock = !OrderUtils.checkStock(stock);
                    int defaultTextColor = ContextCompat.getColor(context, R.color.black);
                    int numberColor = defaultTextColor;
                    if (BigDecimalUtils.equalZero(BigDecimalUtils.stringToBigdecimal(numberString))) {
                        numberColor = ContextCompat.getColor(context, R.color.grayAF);
                    } else {
                        numberColor = isLimitStock && viewStockEnable ? ContextCompat.getColor(context, R.color.dark_red) : defaultTextColor;
                        if (EnableCenter.isShowZeroStockFlag() && viewStockEnable && OrderUtils.isZeroStock(stock)) {
                            viewHolder.zeroStockTextView.setVisibility(View.VISIBLE);
                        }
                    }
                    viewHolder.tvNumber.setTextColor(numberColor);
                }

                final String finalNumberString = numberString;
                final OrderItem orderItemTemp = orderItem;
                // The dialog reads tvStock's text at tap time, so it sees what this bind wrote
                // there. Its next-row callback taps the following row's number button through
                // findHolder.
                RxView.clicks(viewHolder.btnNum).throttleFirst(300L, TimeUnit.MILLISECONDS).
                        doOnNext(o -> openSkuNumberDialog(position, colorGroupItem, orderItemTemp, sku, viewHolder, finalNumberString, o)
                        ).subscribe();
                // A long press on the sale history opens the same menu as a long press on the
                // number button.
                RxView.longClicks(viewHolder.historyLayout).
                        doOnNext(o -> openLongClickDialog(showStock, viewHolder, colorGroupItem, hidePackageNum, position, o)
                        ).subscribe();
                // RFID find shows only when the SKU has an RFID serial and RFID is enabled. The
                // click closes the swipe layout first, and it needs context to be a MainActivity,
                // or the cast throws.
                viewHolder.rfidFindTextView.setVisibility(sku.hasrfid_sn() && EnableCenter.INSTANCE.isRFIDEnable() ? View.VISIBLE : View.GONE);
                RxView.clicks(viewHolder.rfidFindTextView)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            viewHolder.swipeLayout.close();
                            FindRFIDDialogFragment.Companion.getInstance(currentProduct, orderItem).show(((MainActivity) context).getSupportFragmentManager(), "");
                        });
                // Reads the inventory-order flag from the cart again here rather than using the
                // field.
                boolean isChangeInventoryOrder = Shopcart.getInstance().current().isInventoryOrder() && !showStock;
                OrderUtils.setTags(context, viewHolder.tvColorName, colorGroupItem, isChangeInventoryOrder);
            }
            // The attribute label shows only with mutable stock display on and only-saleable-stock
            // mode off. It is INVISIBLE, keeping its space, when there is no attribute name.
            // Otherwise the label is GONE and tags are set on the name.
            if (isShowMutableStock && !DataManager.getInstance().onlySaleableStockOpen()) {
                Attributes attributes = colorGroupItem.getAttributes();
                if (attributes != null && !TextUtils.isEmpty(attributes.getName())) {
                    viewHolder.tvAttribute.setText(attributes.getName());
                    viewHolder.tvAttribute.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvAttribute.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.tvAttribute.setVisibility(View.GONE);
                boolean isSingleSizeInventoryOrder = Shopcart.getInstance().current().isInventoryOrder() && !showStock && !isOneColorMultiSize;
                OrderUtils.setTags(context, viewHolder.tvColorName, colorGroupItem, isSingleSizeInventoryOrder);
            }
            // An empty URL shows the camera icon and clears the tag, so the next real URL loads. A
            // URL loads only when it differs from the tag, so rebinding the same picture does not
            // reload it. Example: tag "a.jpg" with URL "a.jpg" skips loading.
            if (TextUtils.isEmpty(sku.getPic_url())) {
                viewHolder.image.setImageResource(R.mipmap.camera_small);
                viewHolder.image.setTag("");
            } else if (TextUtils.isEmpty((String) viewHolder.image.getTag())
                    || !TextUtils.equals(sku.getPic_url(), (String) viewHolder.image.getTag())) {
                // reload only when the image changed
                viewHolder.image.loadView(Util.getFixedImageUri(sku.getPic_url(), true), R.mipmap.zennelia_default_150);
                viewHolder.image.setTag(sku.getPic_url());
            }
            // Overrides the stock visibility set earlier, under the same condition that shows the
            // attribute label.
            if (isShowMutableStock && !DataManager.getInstance().onlySaleableStockOpen()) {
                viewHolder.tvStock.setVisibility(View.GONE);
            }
            // Tapping the image opens the image browser when a picture exists. Otherwise it
            // installs upload handlers on the shared selectHelper and opens the photo chooser. The
            // handlers look up colorGroupList.get(position) when the file arrives, so they use
            // whatever group sits at that position then.
            RxView.clicks(viewHolder.image).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (!TextUtils.isEmpty(sku.getPic_url())) {
                            FlutterJumpHelper.jumpImageBrowser((Activity) context, sku.getFullImgs(), currentProduct.getItem_ref(), 0);
                        } else {
                            selectHelper.setOnHandleImageListener(new ImageSelectHelper.HandleImageListener() {
                                @Override
                                public void handleSelectAlbum(File file) {
                                    L.e("position handleTakePhoto " + position);
                                    ColorGroupItem item = colorGroupList.get(position);
                                    uploadImg(context, currentProduct, item.getSkuList(), file, true);
                                }

                                @Override
                                public void handleTakePhoto(File file) {
                                    L.e("position handleTakePhoto " + position);
                                    ColorGroupItem item = colorGroupList.get(position);
                                    uploadImg(context, currentProduct, item.getSkuList(), file, false);
                                }

                                @Override
                                public void onFailedMessage(String message) {
                                    T.showShort(message);
                                }

                                @Override
                                public void onMultiImgClick() {
                                    FlutterJumpHelper.jumpMultiImgMode(context, sku.getImgs(), 1287);
                                }

                                @Override
                                public void onMultiImgHandleFinish(MultiImgResult result) {
                                    super.onMultiImgHandleFinish(result);
                                    // Multi-image results update the SKUs of the group captured at
                                    // bind time.
                                    mPresenter.updateSkuImage(currentProduct, colorGroupItem.getSkuList(), result.getImages());
                                }
                            });
                            new ChoosePhotoDialog(context, selectHelper).show();
                        }
                    });
            // A long press works only with the edit-goods-image permission. It replaces the
            // selectHelper handlers just as a tap does, then opens the image long-click menu,
            // whose delete calls updateSkuImage with null image data.
            RxView.longClicks(viewHolder.image).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (ConfigCenterManager.INSTANCE.getPermission().isEditGoodsImgEnable()) {
                            selectHelper.setOnHandleImageListener(new ImageSelectHelper.HandleImageListener() {
                                @Override
                                public void handleSelectAlbum(File file) {
                                    L.e("position handleTakePhoto " + position);
                                    ColorGroupItem item = colorGroupList.get(position);
                                    uploadImg(context, currentProduct, item.getSkuList(), file, true);
                                }

                                @Override
                                public void handleTakePhoto(File file) {
                                    L.e("position handleTakePhoto " + position);
                                    ColorGroupItem item = colorGroupList.get(position);
                                    uploadImg(context, currentProduct, item.getSkuList(), file, false);
                                }

                                @Override
                                public void onFailedMessage(String message) {
                                    T.showShort(message);
                                }

                                @Override
                                public void onMultiImgClick() {
                                    FlutterJumpHelper.jumpMultiImgMode(context, sku.getImgs(), 1287);
                                }

                                @Override
                                public void onMultiImgHandleFinish(MultiImgResult result) {
                                    super.onMultiImgHandleFinish(result);
                                    mPresenter.updateSkuImage(currentProduct, colorGroupItem.getSkuList(), result.getImages());
                                }
                            });
                            ImageUtil.getInstance().longClick(context, sku.getImgs(), selectHelper, new ImageUtil.ImageItemClickListener() {
                                @Override
                                public void delete() {
                                    mPresenter.updateSkuImage(currentProduct, colorGroupItem.getSkuList(), null, null, false, false);
                                }
                            });
                        }
                    });
            // Plus and minus go through numIncrease and numDecrease with this bind's position.
            viewHolder.btnAdd.setCallBack(o -> numIncrease(position));
            viewHolder.btnSub.setCallBack(o -> numDecrease(position));
            // The package button closes the swipe layout, then CheckHelper decides whether the
            // package dialog may open. Any exception while opening is logged rather than thrown,
            // and context must be a MainActivity.
            RxView.clicks(viewHolder.btnPacket).throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {// open the package number editor
                        viewHolder.swipeLayout.close();
                        try {
                            new CheckHelper().checkChangePackageEnable(context, currentProduct.hasSizeRatio(),
                                    () -> {
                                        PackageDialogFragment.Companion
                                                .getInstance(1, false, currentProduct, colorGroupItem, null)
                                                .show(((MainActivity) context).getSupportFragmentManager(), "");
                                        return null;});
                        } catch (Exception e) {
                            L.e("\u5305\u88c5\u6570\u5f39\u7a97\u6253\u5f00\u9519\u8bef\uff1a" + e.getMessage());
                        }
                    });
            // A long press on the number button shows the row menu; unlike taps it is not
            // throttled.
            RxView.longClicks(viewHolder.btnNum)
                    .doOnNext(o -> showLongClickDialog(isInventoryOrder, showStock, viewHolder, colorGroupItem, hidePackageNum, position))
                    .subscribe();
        } else {
            ((ButtonHolder) holder).addcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fromMask blocks adding colors with a toast; otherwise the listener, if one
                    // is set, handles the add.
                    if (fromMask) {
                        ToastUtils.showShort(context, R.string.Product_goodsForm11CanNotAddColor);
                    } else {
                        if (listener != null) {
                            listener.onColorAdd();
                        }
                    }
                }
            });

        }
    }




    /**
     * The extra button row is counted only with the add-purchase-order permission and a supplier
     * customer. Example: 4 groups give 5 rows and position 4 binds the add-color button; without
     * both conditions there are 4 rows and no button.
     */
    @Override
    public int getItemCount() {// one extra row for the add-color button
        if (ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable() && Shopcart.getInstance().customer().isSupplier()) {
            return colorGroupList.size() + 1;
        } else {
            return colorGroupList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the list is the button row, which matches
        // getItemCount adding exactly one.
        if (position >= colorGroupList.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getKeyText(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * OrderUtils.ColorGroupItemAdd returns a code. For 1 the auto-attribute dialog shows and
     * listener.onIncrease is skipped; any other code notifies the listener.
     */
    public void numIncrease(int position) {
        ColorGroupItem colorGroupItem = colorGroupList.get(position);
        if (1 == OrderUtils.ColorGroupItemAdd(context, colorGroupItem, position, autoAttributeEnable)) {
            OrderUtils.showAutoAttributeIllegalDialog(context);
            return;
        }

        if (listener != null) {
            listener.onIncrease();
        }
    }

    /**
     * A result of 3 from OrderUtils.ColorGroupItemSub shows a no-permission alert and skips
     * listener.onDecrease; other results notify the listener.
     */
    public void numDecrease(int position) {
        ColorGroupItem colorGroupItem = colorGroupList.get(position);
        if (3 == OrderUtils.ColorGroupItemSub(context, colorGroupItem, position, autoAttributeEnable, uniqueAttributeEnable)) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.order_no_permission_to_return))
                    .setPositiveButton(context.getString(R.string.Public_okay), null)
                    .show();
            return;
        }
        if (listener != null) {
            listener.onDecrease();
        }
    }

    /**
     * Builds the single-size quantity dialog from the row's data and the stock text now on screen.
     * Its next-row callback taps the following row's number button when findHolder finds that row;
     * on the last row nothing happens.
     */
    private void openSkuNumberDialog(int position, ColorGroupItem colorGroupItem, OrderItem orderItemTemp, Sku sku,
                                     ColorGroupHolder viewHolder, String finalNumberString, Object o) {
        SkuNumberDialog dialog = new SkuNumberDialog(context, true, position, currentProduct, colorGroupItem, orderItemTemp, sku
                , viewHolder.tvStock.getText().toString(), finalNumberString,
                true,
                new SkuNumberDialog.SkuNumberDialogListener() {
                    @Override
                    public void setNextSkuNum(int position) {
                        int nextPosition = position + 1;
                        ColorGroupHolder nextHolder = findHolder(nextPosition);
                        if (nextHolder != null) {
                            nextHolder.btnNum.performClick();
                        }
                    }
                });
    }


    /**
     * Linear scan of the recorded holders by adapter position. It returns the first match, or null
     * when no recorded holder has that position, as for the row after the last one.
     */
    private ColorGroupHolder findHolder(int position) {
        for (ColorGroupHolder holder : viewHolderList) {
            if (holder.getAdapterPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Lets a long-click stream call showLongClickDialog with the field isInventoryOrder; the
     * emitted item is ignored.
     */
    private void openLongClickDialog(boolean showConfirmStock,ColorGroupHolder viewHolder, ColorGroupItem colorGroupItem, boolean hidePackageNum, int pos, Object o) {
        showLongClickDialog(isInventoryOrder,showConfirmStock,viewHolder, colorGroupItem,hidePackageNum,pos);
    }

    /**
     * Inventory orders use the plain stock string for the SKU and pack size; other orders use the
     * linked stock string for the order item.
     */
    private String getStock(Sku sku, OrderItem orderItem, int numPerPack) {
        String stockString = isInventoryOrder ? Shopcart.getInstance().getStockString(sku, numPerPack)
                : Shopcart.getInstance().getLinkStockString(orderItem, true, null, sku, numPerPack);
        return stockString;
    }

    /**
     * Builds the dialog on first use. If the first group had no SKUs the dialog stays null,
     * nothing is shown, and initMutableDialog is tried again on the next call.
     */
    public void showMutableDialog(int position) {
        if (dialog == null) {
            initMutableDialog();
        }
        if (dialog != null) {
            dialog.show(position);
        }
    }

    /**
     * Builds the row menu in a fixed order: mark (attribute plugin on, order type supports
     * attributes, auto attribute off), remark, package number unless hidden, then confirm-stock or
     * clear. Clicks are dispatched by title because an entry's index shifts with which entries
     * exist. Example: with only remark and the last entry present, which 1 is confirm or clear.
     */
    private void showLongClickDialog(boolean isInventory,boolean showConfirmStock,ColorGroupHolder viewHolder, ColorGroupItem colorGroupItem, boolean hidePackageNum, int pos) {
        List<String> dialogList = new ArrayList<>();
        boolean isAttrEnable = DataManager.getInstance().getPluginStatus(179);
        final String item_mark = getKeyText(R.string.item_mark);
        if (OrderUtils.isOrderTypeSupportAttribute() && isAttrEnable && !autoAttributeEnable) {
            dialogList.add(item_mark);
        }

        final String rmk_briefly = getKeyText(R.string.public_remark);
        if (OrderUtils.isOrderTypeSupportRemark()) {
            dialogList.add(rmk_briefly);
        }

        final String item_packageNum = getKeyText(R.string.item_packageNum);
        if(!hidePackageNum){
            dialogList.add(item_packageNum);
        }

        final String order_confirmInventory = getKeyText(R.string.order_confirmInventory);
        final String order_clearCart = getKeyText(R.string.order_clearCart);
        dialogList.add(showConfirmStock ? order_confirmInventory : order_clearCart);
        new AlertDialog.Builder(context)
                .setItems(dialogList.toArray(new String[dialogList.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = dialogList.get(which);
                        if (title.equals(item_mark)) {
                            AttributeDialog attributeDialog = new AttributeDialog(context, colorGroupItem.getAttributes());
                            attributeDialog.show(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the group has no attribute and a non-zero total, and
                                    // neither unique nor auto attribute mode is on, the user is
                                    // asked whether to copy the SKU or use a temporary one.
                                    // Otherwise the attribute is set directly with the last flag
                                    // true, the same as the temporary choice.
                                    if ((colorGroupItem.getAttribute_id() == null)&&(0 != colorGroupItem.getTotalNumber())
                                            && !uniqueAttributeEnable && !autoAttributeEnable) {
                                        showAttributeAddOptionDialog(colorGroupItem, attributeDialog.getSelectAttribute());
                                    } else {
                                        Shopcart.getInstance().setAttribute(colorGroupItem, attributeDialog.getSelectAttribute(), uniqueAttributeEnable, true,true,true);
                                    }
                                }
                            });
                        } else if (title.equals(rmk_briefly)) {
                            FlutterRemarkManager.getInstance().jumpToRemarkPage(context,colorGroupItem,pos,new FlutterRemarkManager.RemarkCallback(){
                                @Override
                                public void onRemarkCancel() {

                                }

                                @Override
                                public void onRemarkSet(String remark) {

                                }
                            });
                        } else if (title.equals(order_clearCart)) {
                            // Both branches use the row's current layout position at click time.
                            OrderUtils.clearColorGroupItem(colorGroupItem, viewHolder.getLayoutPosition());
                        } else if (title.equals(order_confirmInventory)) {
                            OrderUtils.confirmStockColorGroupItem(colorGroupItem, viewHolder.getLayoutPosition());
                        }else if (title.equals(item_packageNum)) {
                            try {
                                new CheckHelper().checkChangePackageEnable(context, currentProduct.hasSizeRatio(),
                                        () -> {
                                            PackageDialogFragment.Companion
                                                    .getInstance(1, false, currentProduct, colorGroupItem, null)
                                                    .show(((MainActivity) context).getSupportFragmentManager(), "");
                                            return null;});
                            } catch (Exception e) {
                                L.e("\u5305\u88c5\u6570\u5f39\u7a97\u6253\u5f00\u9519\u8bef\uff1a" + e.getMessage());
                            }
                        }
                    }
                }).show();
    }

    /**
     * Returns the live shown list, so callers see the current filter result.
     */
    public List<ColorGroupItem> getColorGroupList() {
        return colorGroupList;
    }

    /**
     * The dialog cannot be dismissed without a choice. Copy and temporary call setAttribute with
     * the same arguments except the last flag, which is false for copy and true for temporary.
     */
    public void showAttributeAddOptionDialog(final ColorGroupItem colorGroupItem, final Attributes attributes) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.attribute_sku_copy_or_add))
                .setPositiveButton(context.getResources().getString(R.string.copy_sku), (dialog, which) -> {
                    Shopcart.getInstance().setAttribute(colorGroupItem, attributes, uniqueAttributeEnable,true,true,false);
                })
                .setNegativeButton(context.getResources().getString(R.string.temp_sku), (dialog, which) -> {
                    Shopcart.getInstance().setAttribute(colorGroupItem, attributes, uniqueAttributeEnable,true,true,true);
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Focuses the number button of the first recorded holder; with no holder recorded yet, the
     * index error is caught and logged.
     */
    public void firstItemRequestFocus() {
        try {
            viewHolderList.get(0).btnNum.requestFocus();
        } catch (Exception e) {
            L.e("\u4e3b\u52a8\u83b7\u53d6\u7126\u70b9\u9519\u8bef" + e.getMessage());
        }

    }

    public void setLocalRefresh(boolean localRefresh) {
        isLocalRefresh = localRefresh;
    }

    public void fromType(boolean fromType) {
        fromMask = fromType;
    }

    /**
     * Names the image from an MD5 of company name, staff name and current time, then either
     * uploads it directly or scales it into a local file. In the new-upload path, success and
     * error both call updateSkuImage with the same arguments; error also shows a toast.
     */
    private void uploadImg(Context context, Product product, List<Sku> relatedSkus, File file, boolean albumOpen) {
        boolean newImgUpload = DataManager.getInstance().getConfig().isNewImageUpload();
        Config config = DataManager.getInstance().getConfig();
        if (newImgUpload) {
            // The extension comes from the upload configuration's image format, not from the
            // source file.
            String imgName = Util.md5(config.getCompanyName() + config.getStaffName() + System.currentTimeMillis()) + "." + DataCenterManager.INSTANCE.getUploadFileObject().getImgFormat();
            HashMap<String, String> filePathMap = new HashMap<>();
            filePathMap.put(imgName, file.getPath());
            UploadImgHelper.uploadSync(filePathMap, new UpLoadImgListener() {
                @Override
                public void success(@Nullable List<String> imgUrlList) {
                    L.i("\u56fe\u7247\u4e0a\u4f20\u6210\u529f: " + GsonUtils.getInstance().beanToJson(imgUrlList));
                    mPresenter.updateSkuImage(product, relatedSkus, file, imgName, true, true);
                }

                @Override
                public void error(@NotNull String error) {
                    T.showLong(context.getString(R.string.public_upload_image_failed));
                    mPresenter.updateSkuImage(product, relatedSkus, file, imgName, true, true);
                }
            });
        } else {
            // scale the image into a file with the new name
            String name = file.getName();
            // Keeps the source file's extension, so "IMG_1.jpg" gives "jpg". A name without a dot
            // has lastIndexOf -1, so the whole name becomes the extension.
            String newName = Util.md5(config.getCompanyName() + config.getStaffName() + System.currentTimeMillis()) + "." + name.substring(name.lastIndexOf('.') + 1);
            // !albumOpen is passed on, so camera and album files are scaled with opposite flag
            // values.
            File scaledFile = Util.scaleImage(context, file, newName, !albumOpen);
            mPresenter.updateSkuImage(product, relatedSkus, scaledFile, newName, true, false);
        }
    }

    /**
     * Lower-cases and trims the query; an empty query restores every item of the snapshot.
     * Otherwise an item stays when its lower-cased name or its pinyin initials contain the query,
     * null items are skipped, and the snapshot's order is kept. notifyDataSetChanged then rebinds
     * the rows, and position 0's bind rebuilds viewHolderList unless local refresh is on. Example:
     * the name 红色 has initials hs, so the query "hs" keeps it, while the name highlight finds no
     * match.
     */
    public void filterColors(String s) {
        L.i("\u641c\u7d22\u5173\u952e\u5b57:" + s);
        currentSearchText = s.toLowerCase().trim();

        if (currentSearchText.isEmpty()) {
            colorGroupList.clear();
            colorGroupList.addAll(originalColorGroupList);
            notifyDataSetChanged();
            return;
        }

        List<ColorGroupItem> filteredList = new ArrayList<>();
        for (ColorGroupItem item : originalColorGroupList) {
            if (item == null) continue;
            String colorName = item.getOnlyColorName().toLowerCase();
            String pinyinFirstLetter = getPinyinFirstLetters(item.getOnlyColorName());

            // match the color name or the pinyin initials
            if (colorName.contains(currentSearchText) || pinyinFirstLetter.contains(currentSearchText)) {
                filteredList.add(item);
            }
        }
        colorGroupList.clear();
        colorGroupList.addAll(filteredList);
        L.i("\u641c\u7d22\u5339\u914d\u4e86\u51e0\u4e2a:" + colorGroupList.size());
        notifyDataSetChanged();
    }

    /** Full pinyin of the Chinese characters in str, other characters unchanged. */
    private String getPinyin(String str) {
        // Each character in the U+4E00 to U+9FA5 range is replaced by the first reading the
        // library returns, lower case and without tone. Characters outside that range are kept,
        // and a character with no reading is dropped. Any exception makes the result empty.
        try {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            StringBuilder pinyin = new StringBuilder();

            for (char c : str.toCharArray()) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyinArray != null && pinyinArray.length > 0) {
                        pinyin.append(pinyinArray[0]);
                    }
                } else {
                    pinyin.append(c);
                }
            }
            return pinyin.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Pinyin initial of each Chinese character in str, other characters unchanged. */
    private String getPinyinFirstLetters(String str) {
        // Same scan as getPinyin, but it appends only the first letter of the first reading. An
        // empty result after an exception matches no non-empty query, so such items can still
        // match by name.
        try {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            StringBuilder firstLetters = new StringBuilder();

            for (char c : str.toCharArray()) {
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyinArray != null && pinyinArray.length > 0) {
                        firstLetters.append(pinyinArray[0].charAt(0));
                    }
                } else {
                    firstLetters.append(c);
                }
            }
            return firstLetters.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
