/*
 * Renders a grid of product cards showing image, item ref, name, price, stock and cart quantity,
 * in either a share-selection mode or a normal browse mode. Permission and display toggles are
 * read once in the constructor. Price and stock come from the session's copy of each product, and
 * the price chosen depends on the current shopcart order type. In share mode each card shows a
 * checkbox and an overlay mask backed by Product.checked; in browse mode a cart quantity badge
 * appears instead and clicks go straight to the listener.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.wansir.lib.ui.widget.SquareLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.listener.OnProductListener;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ViewHolder> {

    /**
     * Assigned by reference, not copied; getItemCount reads its size directly, so the caller's
     * later edits to this list drive the item count.
     */
    private List<Product> products;

    private OnProductListener listener;
    private boolean isShare;
    private long categoryId;
    private boolean isCustomCategory;
    private boolean viewStockEnable;
    private int padding;
    private int showMode;
    private int spanCount;
    /**
     * Captured from the first parent seen in onCreateViewHolder. The stock label and the
     * missing-photo toast read it during binding and clicks, which RecyclerView only reaches after
     * a holder has been created.
     */
    private Context context;

    private List<Long> colorIdList = new ArrayList<>();
    private List<Long> sizeIdList;
    private boolean itemRefVisible;
    private boolean nameVisible;
    private boolean priceVisible;
    private boolean stockVisible;

    public ProductGridAdapter(List<Product> products, int spanCount, boolean isShare, OnProductListener listener,
                              long categoryId, boolean isCustomCategory, List<Long> colorIdList, List<Long> sizeIdList) {
        this.listener = listener;
        this.spanCount = spanCount;
        this.products = products;
        this.isShare = isShare;
        this.categoryId = categoryId;
        this.isCustomCategory = isCustomCategory;
        this.colorIdList = colorIdList;
        this.sizeIdList = sizeIdList;
        // Read once here, so a permission change after construction is not reflected until a new
        // adapter is built.
        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        padding = (int) DimensionUtils.dip2px(5);

        LocalSettingHelper settingHelper = LocalSettingHelper.INSTANCE;
        showMode = settingHelper.getLocalKeySetting("PRODUCT_NUMBER_OR_PRICE");
        // These four visibility toggles are also fixed at construction and have no setters.
        itemRefVisible = (settingHelper.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_ITEM_REF"));
        nameVisible = (settingHelper.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_NAME"));
        priceVisible = (settingHelper.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_PRICE"));
        stockVisible = (settingHelper.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_STOCK"));

    }

    /**
     * Picks the price by order type. Types 2 and 8, and type 6 with a supplier, use price_in
     * unless the hide-purchase-price permission is on. Types 1 and 20, and type 6 with a customer,
     * use the customer price for the customer's vip level and type. Any other type uses price_1.
     * The result is 0 when the product is absent from the session or the price is hidden.
     */
    private Double getProductShowPrice(Product product) {
        Double showPrice = 0d;
        Product sessionProduct = SessionHelper.INSTANCE.getProduct(product.getId());
        if (sessionProduct != null) {
            int type = Shopcart.getInstance().current().getType();
            if (type == 2 || (type == 6 && Shopcart.getInstance().customer().isSupplier()) || type == 8) {
                if (!ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable()) {
                    showPrice = sessionProduct.getPrice_in();
                }
            } else if (type == 1 || (type == 6 && Shopcart.getInstance().customer().isCustomer()) || type == 20) {
                Customer customer = Shopcart.getInstance().customer();
                showPrice = sessionProduct.getCustomerPrice(customer.getVip(),
                        customer.getType(), null, true).doubleValue();
            } else {
                showPrice = sessionProduct.getPrice_1();
            }
        }
        // Guards against a null from the boxed getters, which would otherwise fail when unboxed by
        // BigDecimal.valueOf during binding.
        if (showPrice != null) {
            return showPrice;
        } else {
            return 0d;
        }

    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setColorIdList(List<Long> colorIdList) {
        this.colorIdList = colorIdList;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setSizeIdList(List<Long> sizeIdList) {
        this.sizeIdList = sizeIdList;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final Product product = products.get(i);
        if (isShare) {
            // The selection is re-read from the listener for this category on every bind, so a
            // recycled holder shows the listener's state rather than a stale flag.
            product.setChecked(listener.contains(product, categoryId));
        }
        // Placeholder colour alternates by position, even positions one grey and odd positions
        // another, so neighbouring empty cards stay distinguishable while images load.
        holder.image.getHierarchy().setPlaceholderImage(i % 2 == 0 ?
                new ColorDrawable(0xFFF3F3F3) : new ColorDrawable(0xFFEAEAEA));

        holder.image.loadView(Util.getFixedImageUri(product.getPic_url(), true));

        holder.tvItemRef.setVisibility(itemRefVisible?View.VISIBLE:View.GONE);
        holder.tvItemRef.setText(product.getItem_ref());
        // Both branches apply the same visibility; a null name is shown as empty text so a
        // recycled holder never keeps the previous product's name.
        if (product.getName() != null) {
            holder.tvName.setVisibility(nameVisible?View.VISIBLE:View.GONE);
            holder.tvName.setText(product.getName());
        } else {
            holder.tvName.setVisibility(nameVisible?View.VISIBLE:View.GONE);
            holder.tvName.setText("");
        }
        holder.tvPrice.setVisibility(priceVisible?View.VISIBLE:View.GONE);
        // The session lookup behind the price runs only when the price row is shown.
        if (priceVisible) {
            Double showPrice = getProductShowPrice(product);
            holder.tvPrice.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(showPrice),
                    PrecisionAndStrategy.getPRICE_GOODS()));
        }

        // The stock row needs both the view-stock permission and the local display setting.
        if (viewStockEnable &&stockVisible) {
            holder.tvStock.setVisibility(View.VISIBLE);
            double show_stock = 0d;
            final Product sessionProduct = SessionHelper.INSTANCE.getProduct(product.getId());
            if (sessionProduct != null) {
                // A setting value of 1 requests the all-stock calculation. Custom categories pass
                // empty colour and size lists so their stock is not narrowed by those filters.
                boolean isAll = LocalSettingHelper.INSTANCE.getLocalKeySetting("product_list_stock_show_mode") == 1;
                show_stock = sessionProduct.calculateShowStock(isAll,
                        isCustomCategory ? new ArrayList() : colorIdList, isCustomCategory ? new ArrayList() : sizeIdList);
            }
            // With plugin 117 enabled only an availability label is shown: any stock above 0 reads
            // as available, and 0 or below reads as out of stock.
            if (DataManager.getInstance().getPluginStatus(117)) {
                holder.tvStock.setText(show_stock > 0 ? R.string.item_availableInStore : R.string.item_outOfStock);
            } else {
                StringBuilder inventoryStringBuilder = new StringBuilder();
                // The label reads as store stock only when partial shipping is on and the current
                // order is an inventory order; otherwise it reads as inventory. The result takes
                // the form "label:quantity".
                inventoryStringBuilder.append(context.getResources().getString(
                        DataManager.getInstance().getPartShipping() && Shopcart.getInstance().current().isInventoryOrder() ? R.string.stock_store : R.string.item_inventory));
                inventoryStringBuilder.append(":");
                inventoryStringBuilder.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(show_stock),
                        PrecisionAndStrategy.getQUANTITY()));
                holder.tvStock.setText(inventoryStringBuilder.toString());
            }
        } else {
            holder.tvStock.setVisibility(View.GONE);
        }

        if (isShare) {
            holder.numbers.setVisibility(View.GONE);
        } else {
            // The tuple's _1 says whether the product is in the cart and _2 holds the total
            // quantity. _2 is cast and boxed before _1 is checked, so it must be a non-null Double
            // even when the product is not in the cart.
            Tuple2 id = SessionHelper.INSTANCE.getShopCartNumByProductId(product.getId());
            BigDecimal allNum = BigDecimal.valueOf((Double) id._2);
            if (!((Boolean) id._1)) {
                holder.numbers.setVisibility(View.GONE);
            } else {
                holder.numbers.setText(PrecisionStrategyHelper.bigDecimalToString(allNum, PrecisionAndStrategy.getQUANTITY(), true));
                holder.numbers.setVisibility(View.VISIBLE);
            }
        }

        // Checkbox and mask are set on every bind because holders are reused across products.
        holder.checkBox.setVisibility(isShare ? View.VISIBLE : View.GONE);
        holder.mask.setVisibility(product.getChecked() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(product.getChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShare) {
                    // Sharing needs an image, so a product with an empty picture URL only shows a
                    // toast and keeps its state.
                    if (TextUtils.isEmpty(product.getPic_url())) {
                        T.showShort(context.getResources().getString(R.string.public_goods_need_photo));
                        return;
                    }
                    //只有成功后才改变其状态
                    if (listener.onProductClick(product, !product.getChecked(), String.valueOf(categoryId))) {
                        if (product.getChecked()) {
                            product.setChecked(false);
                            holder.checkBox.setChecked(false);
                            holder.mask.setVisibility(View.GONE);
                        } else {
                            product.setChecked(true);
                            holder.checkBox.setChecked(true);
                            holder.mask.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Browse mode passes the current checked value unchanged and ignores the
                    // listener's return value.
                    listener.onProductClick(product, product.getChecked(),String.valueOf(categoryId));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // Inflated with attachToRoot false, as RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the card's child views once per inflated layout so binding does not repeat the
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FrescoImageView image;
        public SquareLayout squareLayout;
        public TextView tvPrice, tvItemRef,tvName, tvStock, numbers;
        public View mask;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (FrescoImageView) itemView.findViewById(R.id.image);
            squareLayout = (SquareLayout) itemView.findViewById(R.id.square_layout);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvItemRef = (TextView) itemView.findViewById(R.id.tv_item_ref);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStock = (TextView) itemView.findViewById(R.id.tv_stock);
            mask = itemView.findViewById(R.id.mask);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            numbers = (TextView) itemView.findViewById(R.id.numbers);
        }
    }
}
