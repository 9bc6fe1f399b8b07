/*
 * Feeds a RecyclerView with product search results, choosing each row's kind from the product's
 * item_type: product rows, invisible spacers, a collapsible disabled-products header and a footer
 * with create and sync buttons. Product rows use one of three layouts picked by the constructor's
 * type argument, showing the reference with the query highlighted, optional price and stock, and
 * an image. Tapping the header splices the products from setDisableList into the shared list at
 * disableIndex, or takes them out again. The caller sets the query, disabled list and count before
 * rows bind. Header and footer span the whole grid under a GridLayoutManager.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.pay.utils.DensityUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.listener.OnProductListener;
import net.selderix.mcxd.ui.widget.autofitTextView.AutofitTextView;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

public class ProductSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * FOOTER, CONTENT, SPACE and DISABLE are row view types read from Product.getItem_type();
     * TYPE_IMAGE, TYPE_TEXT and TYPE_TEXT_IMAGE are compared against mType to pick the product row
     * layout.
     */
    public static final int FOOTER = 0;
    public static final int CONTENT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int SPACE = 3;
    public static final int DISABLE = 4;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TEXT_IMAGE = 1;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list passed in by the caller, mutated in place when the disabled section is expanded or
     * collapsed; adapter positions index straight into it.
     */
    private List<Product> products;
    private OnProductListener listener;

    /**
     * Current search text, highlighted in item references and written into the create button's
     * label; it starts empty.
     */
    private String query = "";
    /**
     * Row layout mode; values other than TYPE_IMAGE, TYPE_TEXT or TYPE_TEXT_IMAGE skip the layout
     * switch, so only the disabled label and the click listener get set.
     */
    private int mType;
    private int filterColor;

    private String createGoodText; //创建商品
    private String disableText;
    private OnCreateClickListener onCreateClickListener;

    private boolean priceVisible; //是否显示价格
    private boolean stockVisible; //是否显示库存
    private boolean viewStockEnable; //是否有查看库存权限
    private int screenWidth; // 屏幕宽度，用于格子布局

    /**
     * Whether disableList is currently spliced into products; each header click flips it.
     */
    private boolean showDisable = false;
    /**
     * Count written into the header label; set through setUnDisableCount.
     */
    private int disableCount = 0;

    private List<Product> disableList = new ArrayList<>();
    /**
     * Position in products where disableList is inserted on expand; the removal notification
     * starts there too.
     */
    private int disableIndex = 0;


    /**
     * The price and stock display flags and the stock permission are read once here, so later
     * changes to them show only in a new adapter. screenWidth is cached for sizing image-grid
     * cells.
     */
    public ProductSearchAdapter(Context context, List<Product> data, int type, OnProductListener listener, OnCreateClickListener createClickListener) {
        mContext = context;
        products = data;
        this.listener = listener;
        mType = type;
        filterColor = ContextCompat.getColor(context, R.color.colorPrimary);
        onCreateClickListener = createClickListener;
        inflater = LayoutInflater.from(mContext);
        screenWidth = DensityUtils.getScreenW(mContext);
        createGoodText = context.getString(R.string.product_button_create_target);
        disableText = context.getString(R.string.product_button_show_disable);
        priceVisible = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_PRICE");
        stockVisible = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK");
        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type comes from each product, the caller decides which entries are
        // headers, footers or spacers by setting item_type in the list.
        return products.get(position).getItem_type();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a grid needs span sizes; under other layout managers the span lookup is not
        // installed.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take every span and other rows take one; for example, in a
                    // 4-span grid a DISABLE row returns 4 and a product row returns 1.
                    return (isFull(getItemViewType(position))) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFull(int type) {
        return type == DISABLE || type == FOOTER;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == CONTENT) {
            final Holder holder1 = (Holder) holder;
            final Product product = products.get(position);
            // Set first from the product's flag; the TYPE_TEXT branch below hides it again
            // regardless.
            holder1.tvDisable.setVisibility(product.isDisable() ? View.VISIBLE : View.GONE);

            switch (mType) {
                case TYPE_IMAGE:
                    holder1.image.setVisibility(View.VISIBLE);
                    holder1.tvItemRef.setVisibility(View.GONE);
                    holder1.line.setVisibility(View.GONE);
                    holder1.image.loadView(Util.getFixedImageUri(product.getPic_url(), true), R.mipmap.zennelia_default_150);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder1.image.getLayoutParams();
                    // A quarter of the screen width; for example, a 1080 px wide screen gives a
                    // 270 × 270 px image.
                    layoutParams.height = screenWidth / 4;
                    layoutParams.width = screenWidth / 4;
                    holder1.image.setLayoutParams(layoutParams);
                    // The cell itself is given the same square size, so the whole row matches the
                    // image.
                    RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder1.itemView.getLayoutParams();
                    layoutParams1.height = screenWidth / 4;
                    layoutParams1.width = screenWidth / 4;
                    holder1.itemView.setLayoutParams(layoutParams1);
                    break;
                case TYPE_TEXT:
                case TYPE_TEXT_IMAGE:
                    // Adds the alternate name on a second line only when it is non-empty; for
                    // example, "A100" and "Red cup" become "A100\nRed cup".
                    String itemRef = product.getItem_ref() + (TextUtils.isEmpty(product.getFakeName()) ? "" : "\n" + product.getFakeName());
                    holder1.tvItemRef.setText(SpanUtils.setSplitMatchForeground(itemRef, query, filterColor,
                            product.getItem_ref(), product.isSplitMatch()));
                    holder1.tvPrice.setVisibility(priceVisible ? View.VISIBLE : View.GONE);
                    if (priceVisible) {
                        // getProductShowPrice never returns null, so the unboxing in
                        // BigDecimal.valueOf cannot hit null.
                        Double price = getProductShowPrice(product);
                        holder1.tvPrice.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(price), PrecisionAndStrategy.getPRICE_GOODS()));
                    }

                    // Stock is shown only when the user has the view-stock permission and the
                    // local display setting is on.
                    if (viewStockEnable && stockVisible) {
                        holder1.tvStock.setVisibility(View.VISIBLE);
                        // The second argument is true only when the local setting
                        // show_sale_history_sku_remark equals 1.
                        double stock = SessionHelper.INSTANCE.getProductStock(product.getId(),
                                1 == LocalSettingHelper.INSTANCE.getLocalKeySetting("show_sale_history_sku_remark"));
                        // With plugin 117 on, only available or out of stock is shown: any stock
                        // above 0 counts as available, and 0 or below as out of stock.
                        if (DataManager.getInstance().getPluginStatus(117)) {
                            holder1.tvStock.setText(stock > 0 ? R.string.item_availableInStore : R.string.item_outOfStock);
                        } else {
                            StringBuilder sb = new StringBuilder();
                            // The store-stock label is used only when part shipping is on and the
                            // current cart is an inventory order. The text is the label, a colon,
                            // and the stock formatted by the quantity precision strategy.
                            boolean isTransferOrder = DataManager.getInstance().getPartShipping() && Shopcart.getInstance().current().isInventoryOrder();
                            sb.append(mContext.getResources().getString(isTransferOrder ? R.string.stock_store : R.string.item_inventory)).append(":")
                                    .append(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(stock), PrecisionAndStrategy.getQUANTITY()));
                            holder1.tvStock.setText(sb.toString());
                        }
                    } else {
                        holder1.tvStock.setVisibility(View.GONE);
                    }

                    // TYPE_TEXT hides the image and also overrides the disabled label set above;
                    // TYPE_TEXT_IMAGE keeps both and loads the picture.
                    if (mType == TYPE_TEXT) {
                        holder1.image.setVisibility(View.GONE);
                        holder1.tvDisable.setVisibility(View.GONE);
                    } else {
                        holder1.image.setVisibility(View.VISIBLE);
                        holder1.image.loadView(Util.getFixedImageUri(product.getPic_url(), true), R.mipmap.zennelia_default_150);
                    }
                    break;
            }

            (holder1).itemView.setOnClickListener(view -> {
                //禁用商品不允许被选择
                if (!product.isDisable()) {
                    listener.onProductClick(product, false, "");
                }
            });

        } else if (type == SPACE) {
            // Spacer rows reuse the product row layout but stay invisible, so they keep their slot
            // without showing content.
            holder.itemView.setVisibility(View.INVISIBLE);
        } else if (type == FOOTER) {
            ButtonHolder b = (ButtonHolder) holder;
            // Unlike the sync handlers, create calls the listener without a null check, so a
            // non-null OnCreateClickListener is needed whenever a footer is bound.
            b.createButton.setOnClickListener(view -> onCreateClickListener.onCreateClick());
            // The create label is a format string filled with the current query, so setQueryText
            // must come before binding for the label to match.
            b.createButton.setText(String.format(createGoodText, query));
            //同步
            b.syncButton.setOnClickListener(view -> {
                if (onCreateClickListener != null) onCreateClickListener.onSync();
            });

            // A long press asks for confirmation before a deep sync; returning true consumes the
            // long press.
            b.syncButton.setOnLongClickListener(view -> {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.public_sync_deep)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (onCreateClickListener != null) {
                                    onCreateClickListener.onDeepSync();
                                }
                            }
                        })
                        .show();
                return true;
            });
        } else if (type == DISABLE) {
            final DisableHolder h = (DisableHolder) holder;
            // The header text is a format string filled with disableCount.
            h.tvDisable.setText(String.format(disableText, disableCount));
            // throttleFirst passes the first click and drops any others within 300 ms, so a quick
            // double tap toggles only once.
            RxView.clicks(h.itemView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS) //防止2次点击
                    .subscribe(o -> {
                        disableClick(h.imageArrow);
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // SPACE rows share the CONTENT layout and Holder; every other type, FOOTER included, gets
        // the create/sync button layout.
        if (viewType == CONTENT || viewType == SPACE) {
            View v = inflater.inflate(R.layout.item_search_list, parent, false);
            return new Holder(v);
        } else if (viewType == DISABLE) {
            View v = inflater.inflate(R.layout.layout_disable_show, parent, false);
            return new DisableHolder(v);
        } else {
            View v = inflater.inflate(R.layout.layout_btn_product_create, parent, false);
            return new ButtonHolder(v);
        }
    }

    /**
     * 获取要显示的价格
     */
    private Double getProductShowPrice(Product product) {
        // The price starts at 0.0 and is then replaced according to the current cart's type and
        // customer.
        Double price = 0.0;
        int type = Shopcart.getInstance().current().getType();
        // 这些单据类型显示入库价
        if (2 == type
                || (6 == type && Shopcart.getInstance().customer().isSupplier())
                || 8 == type) {
            // When the permission to hide the purchase price is on, the price stays 0.0.
            if (!ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable()) {
                price = product.getPrice_in();
            }
            // 这些单据类型对非零售客户显示客户价格
        } else if (Shopcart.getInstance().customer().isNotRetailCustomer() &&
                (1 == type
                        || (6 == type && Shopcart.getInstance().customer().isCustomer())
                        || 20 == type)) {
            Customer customer = Shopcart.getInstance().customer();
            // The customer price depends on the cart customer's VIP level and type.
            price = product.getCustomerPrice(customer.getVip(), customer.getType(), null, false).doubleValue();
        } else {
            price = product.getPrice_1();
        }
        // A null price from the product getters becomes 0.0, so callers never receive null.
        price = (price != null) ? price : 0.0;
        return price;
    }

    /**
     * Takes effect on the next bind; no rows are refreshed here.
     */
    public void setQueryText(String text) {
        query = text;
    }

    /**
     * Only stores where and what to splice in on expand; it neither changes products nor notifies.
     */
    public void setDisableList(int index, List<Product> list) {
        disableIndex = index;
        disableList = list;
    }

    public void setUnDisableCount(int count) {
        disableCount = count;
    }

    /**
     * Flips showDisable first, then expands or collapses, so the arrow and the list follow the new
     * state.
     */
    private void disableClick(ImageView view) {
        showDisable = !showDisable;
        if (showDisable) {
            showDisable(view);
        } else {
            hideDisable(view);
        }
    }

    private void showDisable(ImageView view) {
        // The arrow turns to 180 degrees for the expanded state; hideDisable turns it back to 0.
        view.animate().rotationX(180).setDuration(150).setInterpolator(new DecelerateInterpolator()).start();
        // Inserts at disableIndex and reports that exact range; for example, index 5 with 3
        // products adds positions 5 to 7.
        products.addAll(disableIndex, disableList);
        notifyItemRangeInserted(disableIndex, disableList.size());
    }

    private void hideDisable(ImageView view) {
        view.animate().rotationX(0).setDuration(150).setInterpolator(new DecelerateInterpolator()).start();
        // removeAll drops every element equal to a member of disableList, and the range starting
        // at disableIndex is then reported as removed.
        products.removeAll(disableList);
        notifyItemRangeRemoved(disableIndex, disableList.size());
    }

    /**
     * Lets the owner read whether the disabled section is expanded.
     */
    public boolean getShowDisable() {
        return showDisable;
    }

    /**
     * Holder for product and spacer rows; ButterKnife.bind fills its fields in the constructor.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.tv_item_ref)
        AutofitTextView tvItemRef;
        @BindView(R.id.tv_price)
        AutofitTextView tvPrice;
        @BindView(R.id.tv_stock)
        AutofitTextView tvStock;
        @BindView(R.id.item_line)
        View line;
        @BindView(R.id.tv_disable)
        TextView tvDisable;

        public Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holder for the footer row with the create and sync buttons.
     */
    public static class ButtonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_product_create)
        Button createButton;
        @BindView(R.id.btn_sync)
        Button syncButton;

        public ButtonHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the disabled-products header, with its count label and the arrow rotated on
     * toggle.
     */
    public static class DisableHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_un_disable)
        TextView tvDisable;
        @BindView(R.id.image_arrow)
        ImageView imageArrow;

        public DisableHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer callbacks: a create tap, a sync tap, and a deep sync once the long-press dialog is
     * confirmed.
     */
    public interface OnCreateClickListener {
        void onCreateClick();

        void onSync();

        void onDeepSync();
    }
}
