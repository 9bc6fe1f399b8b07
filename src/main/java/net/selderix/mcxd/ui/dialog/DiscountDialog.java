/*
 * Offers a single-choice list of discount options for a product, one color group of a product, or
 * one order line, and applies the chosen option through `Shopcart`. Construction reads the
 * permission status, the customer's VIP level and the current order's type, then one of three
 * builders fills two parallel lists of labels and `DiscountOption`s, or shows a no-permission
 * alert and stops. Picking a row applies that option or opens a second dialog for typing a custom
 * discount. Callers construct, may call `setOnDisMissAction`, then call `show()`; `show()` does
 * nothing when construction stopped early.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.price.DiscountOption;
import net.selderix.mcxd.bean.price.DiscountType;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.ConfigHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.FormatUtils;
import net.selderix.mcxd.util.Util;

public class DiscountDialog {
    /**
     * Used for resources, for building every dialog, and for inflating the custom-input layout, so
     * it must stay valid while any of these dialogs is open.
     */
    private Context mContext;
    private Product currentProduct;
    private ColorGroupItem colorGroupItem;
    private OrderItem orderItem;
    /**
     * Chosen only by which constructor runs, and never changes afterwards. `doSetDiscount` and
     * every range getter branch on it to pick the product, color-group or order-item source.
     */
    private int type;//0:商品 1:颜色分组 2:订单项
    private int position;
    private AlertDialog dialog;
    /**
     * Called with null whenever either the picker or the custom-input dialog is dismissed.
     * Exceptions it throws are printed and swallowed, so they never reach the dialog.
     */
    Consumer<Object> onDisMissAction;
    private String noDiscountStr;
    private String percentStr;
    /**
     * Only forwarded to `Shopcart.setDiscount` for order-item targets (type 2). The other two
     * targets ignore it.
     */
    private boolean notice;
    private boolean showDiscount = false;
    /**
     * Becomes true only after a builder returns without showing the no-permission alert. It stays
     * false when `init` exits early on a missing target or on the alert path.
     */
    private boolean hasDiscountChangePermission = false;

    /**
     * Targets the whole product (type 0). `position` is kept but is not used on this path by
     * `doSetDiscount`.
     */
    public DiscountDialog(Context context, Product currentProduct, int position) {
        this.currentProduct = currentProduct;
        mContext = context;
        this.position = position;
        this.type = 0;
        init();
    }

    /**
     * Targets one color group of the product (type 1). `position` is passed on to
     * `setDiscountByDiscountOption`.
     */
    public DiscountDialog(Context context, Product currentProduct, ColorGroupItem colorGroupItem, int position) {
        this.currentProduct = currentProduct;
        this.colorGroupItem = colorGroupItem;
        mContext = context;
        this.position = position;
        this.type = 1;
        init();
    }

    /**
     * Targets a single order line (type 2). Its SKU supplies the A–D and original ranges when
     * `SessionHelper` can find it.
     */
    public DiscountDialog(Context context, Product currentProduct, OrderItem orderItem, boolean notice, int position) {
        this.currentProduct = currentProduct;
        this.orderItem = orderItem;
        mContext = context;
        this.notice = notice;
        this.position = position;
        this.type = 2;
        init();
    }

    /**
     * The two strings are loaded before the null checks, so they are set even when construction
     * stops early. Every early return leaves `dialog` null and the permission flag false.
     */
    private void init() {
        noDiscountStr = mContext.getResources().getString(R.string.order_noDiscount);
        percentStr = mContext.getResources().getString(R.string.order_percent);
        showDiscount = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_SHOW_PRICE_MODE);
        // The type 0 check is placed ahead of the later code because every later step reads
        // `currentProduct` without checking it.
        if (type == 0 && currentProduct == null)
            return;
        if (type == 1 && (currentProduct == null || colorGroupItem == null))
            return;
        if (type == 2 && (currentProduct == null || orderItem == null))
            return;

        boolean canShowDiscountChange = DataManager.getInstance().getIsCustomerDiscountEnable(); //是否启用会员等级折扣
        // The label list and the option list are parallel: row i of the adapter must map to option
        // i. Every builder adds to both in the same order, and the click handler depends on this.
        List<String> discountStrList = new ArrayList<>();
        List<DiscountOption> discountOptionList = new ArrayList<>();
        //权限状态
        int permissionStatus = ConfigCenterManager.INSTANCE.getPermission().getPriceModifyStatus();
        // 是否允许修改折扣
        boolean isShowChangePriceItem = (permissionStatus == 1 || permissionStatus == 2);

        //VIP修改权限（改折A-D）
        // 是否允许使用 A 修改折扣
        boolean isShowPrice1 = (permissionStatus == 1 || permissionStatus == 3) || Shopcart.getInstance().customer().getVip() == 1;
        // 是否允许使用 B 修改折扣
        boolean isShowPrice2 = (permissionStatus == 1 || permissionStatus == 3) || Shopcart.getInstance().customer().getVip() == 2;
        // 是否允许使用 C 修改折扣
        boolean isShowPrice3 = (permissionStatus == 1 || permissionStatus == 3) || Shopcart.getInstance().customer().getVip() == 3;
        // 是否允许使用 D 修改折扣
        boolean isShowPrice4 = (permissionStatus == 1 || permissionStatus == 3) || Shopcart.getInstance().customer().getVip() == 4;

        // True once a builder has already shown the no-permission alert. In that case the picker
        // is never built.
        boolean alert = false;
        // The cart's current order type selects the builder. Types 1, 5, 6 and 20 normally get the
        // full list. Types 2 and 27 get the list with purchase history instead of sale history.
        // Any other type gets the list without the A–D tiers.
        switch (Shopcart.getInstance().current().getType()) {
            case 1:
            case 5:
            case 6:
            case 20:
                // The purchase-history variant is used only when the order is an advance order and
                // the customer is also a supplier. Otherwise the full list is used.
                if (!Shopcart.getInstance().current().isAdvanceOrder() || !Shopcart.getInstance().customer().isSupplier()) {
                    alert = includeAllType(discountStrList, discountOptionList, isShowChangePriceItem,
                            isShowPrice1, isShowPrice2, isShowPrice3, isShowPrice4, canShowDiscountChange);
                } else {
                    alert = notIncludeHistory(discountStrList, discountOptionList, isShowChangePriceItem,
                            isShowPrice1, isShowPrice2, isShowPrice3, isShowPrice4, canShowDiscountChange);
                }
                break;
            case 2:
                // 不显示历史售罄价格
                alert = notIncludeHistory(discountStrList, discountOptionList, isShowChangePriceItem,
                        isShowPrice1, isShowPrice2, isShowPrice3, isShowPrice4, canShowDiscountChange);
                break;
            case 27:
                // 不显示历史售罄价格
                alert = notIncludeHistory(discountStrList, discountOptionList, isShowChangePriceItem,
                        isShowPrice1, isShowPrice2, isShowPrice3, isShowPrice4, canShowDiscountChange);
                break;
            default:
                alert = notIncludeABCD(discountStrList, discountOptionList, isShowChangePriceItem);
                break;
        }

        // The builder has already shown its own alert, so returning here only skips building the
        // picker.
        if (alert) {
            return;
        }
        // Reaching this point means at least the rows for the chosen builder were added without
        // the no-permission alert.
        hasDiscountChangePermission = true;

        // A checked index of -1 means no row starts selected. Each tap applies immediately instead
        // of waiting for an OK button.
        dialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(new ArrayAdapter<>(mContext, R.layout.item_dialog_textview, discountStrList), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` is the adapter row. Because the two lists are parallel, it
                        // indexes the matching `DiscountOption` directly.
                        DiscountOption discountOption = discountOptionList.get(which);
                        if (DiscountType.DISCOUNT_CUSTOM == discountOption.getDiscountType()) {
                            // The custom dialog is a separate dialog. Dismissing the picker right
                            // after this still fires `onDisMissAction`, and it fires again when
                            // the custom dialog closes.
                            showDiscountChangeDialog();//自定义折扣
                        } else {
                            doSetDiscount(discountOption);
                        }
                        // The picker is dismissed after every choice. This happens even when
                        // `doSetDiscount` ignores the choice because roaming is on.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onDisMissAction != null) {
                            try {
                                // Receives null as its argument, so the callback can only learn
                                // that a dismissal happened, not what was chosen.
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .create();
    }


    /**
     * 显示全部折扣类型
     *
     * @return 是否提示没有操作权限
     */
    private boolean includeAllType(List<String> discountStrList, List<DiscountOption> discountOptionList,
                                   boolean isShowChangePriceItem, boolean isCustomDiscountShow1, boolean isCustomDiscountShow2,
                                   boolean isCustomDiscountShow3, boolean isCustomDiscountShow4,
                                   boolean canShowDiscountChange) {
        // Stays true until some A–D tier row is added. While it is still true, a fallback row "A
        // discount: no discount", mapped to `DISCOUNT_NONE`, is added near the end.
        boolean discountNone = true;
        // 历史折扣
        Tuple2 historyRange = getDiscountHistoryRange();
        // A sale-history row is added only for a non-default customer and only when the history
        // range is not exactly 1 at both ends. For example, (0.8, 0.9) is listed, while (1, 1) is
        // hidden.
        if (!Shopcart.getInstance().customer().isDefault() && !isDiscountOne(historyRange)) {//折扣不是1，才展示
            discountStrList.add(getKeyText(R.string.public_history_discount) + ":" + FormatUtils.getDiscountRange(historyRange));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_HISTORY));
        }
        if (canShowDiscountChange) {//启用会员折扣
            //A-D
            Tuple2 discount1Range = getDiscount1Range();
            Tuple2 discount2Range = getDiscount2Range();
            Tuple2 discount3Range = getDiscount3Range();
            Tuple2 discount4Range = getDiscount4Range();
            // Each title is the tier name from `getDiscountName` plus ":range" when price display
            // is on, for example "A discount:range". Titles are built for all four tiers even if
            // none is listed.
            String discount1Title = getDiscountName("price_1") + getDiscount(discount1Range);
            String discount2Title = getDiscountName("price_2") + getDiscount(discount2Range);
            String discount3Title = getDiscountName("price_3") + getDiscount(discount3Range);
            String discount4Title = getDiscountName("price_4") + getDiscount(discount4Range);

            // 折扣为 100% 时不必显示
            if (isShowChangePriceItem) {//没有改折权限才不加进来
                // With change permission and member discounts enabled, this row and the fallback
                // row further down can both appear, and both map to `DISCOUNT_NONE`.
                discountStrList.add(noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }

            // A tier is listed only when its range is not exactly 1 and its flag allows it. Each
            // flag is true when the permission status is 1 or 3, or when the customer's VIP level
            // equals the tier number. So status 2 with VIP 2 lists only B.
            if (!isDiscountOne(discount1Range) && isCustomDiscountShow1) {//是否允许使用 A 修改折扣
                discountStrList.add(discount1Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_1));
                // 有档位折扣显示了，就可以不显示“无折利”
                discountNone = false;
            }
            if (!isDiscountOne(discount2Range) && isCustomDiscountShow2) {//是否允许使用 B 修改折扣
                discountStrList.add(discount2Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_2));
                discountNone = false;
            }
            if (!isDiscountOne(discount3Range) && isCustomDiscountShow3) {//是否允许使用 C 修改折扣
                discountStrList.add(discount3Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_3));
                discountNone = false;
            }
            if (!isDiscountOne(discount4Range) && isCustomDiscountShow4) {//是否允许使用 D 修改折扣
                discountStrList.add(discount4Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_4));
                discountNone = false;
            }
        } else {//未启用会员折扣
            //原标准价
            Tuple2 orginRange = getDiscountRange();

            if (isShowChangePriceItem) {//没有改折权限才不加进来
                discountStrList.add(noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }

            discountStrList.add(getKeyText(R.string.order_originalDiscount) + getDiscount(orginRange));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_DEFAULT));
        }

        // With change permission, "custom discount" is always the last row. The click handler
        // relies on `DISCOUNT_CUSTOM` to open the input dialog.
        if (isShowChangePriceItem) {
            if (canShowDiscountChange && discountNone) {
                discountStrList.add("A " + getKeyText(R.string.public_discount) + ":" + noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }
            //自定义折让
            discountStrList.add(getKeyText(R.string.order_customDiscount));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_CUSTOM));
        } else {
            //无档位，提示无权限操作
            if (!canShowDiscountChange) {
                // The alert is only shown when there is neither change permission nor any member
                // tier. Rows added earlier, such as history and original, are dropped because the
                // caller never builds the picker.
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.order_changePriceNotAuth)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
                return true;//退出
            }
            // Without change permission but with member discounts enabled, this fallback row
            // appears only when no tier row was added.
            if (discountNone) {
                discountStrList.add("A " + getKeyText(R.string.public_discount) + ":" + noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }
        }
        return false;
    }

    /**
     * 显示除了历史售罄价
     *
     * @return 是否提示没有操作权限
     */
    private boolean notIncludeHistory(List<String> discountStrList, List<DiscountOption> discountOptionList,
                                      boolean isShowChangePriceItem, boolean isCustomDiscountShow1, boolean isCustomDiscountShow2,
                                      boolean isCustomDiscountShow3, boolean isCustomDiscountShow4,
                                      boolean canShowDiscountChange) {
        // Mirrors `includeAllType` with two differences. The history row comes from purchase
        // history and requires a supplier customer. The branch for disabled member discounts adds
        // no original-discount row.
        boolean discountNone = true;
        // 历史进货折扣
        Tuple2 historyRange = getDiscountInHistoryRange();
        // Besides the non-default customer and the not-exactly-1 range checks, the customer must
        // also be a supplier.
        if (Shopcart.getInstance().customer().isSupplier() && !Shopcart.getInstance().customer().isDefault() && !isDiscountOne(historyRange)) {//折扣不是1，才展示
            discountStrList.add(getKeyText(R.string.order_historyDisountIn) + ":" + FormatUtils.getDiscountRange(historyRange));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_IN_HISTORY));
        }
        if (canShowDiscountChange) {//启用会员折扣
            //A-D
            Tuple2 discount1Range = getDiscount1Range();
            Tuple2 discount2Range = getDiscount2Range();
            Tuple2 discount3Range = getDiscount3Range();
            Tuple2 discount4Range = getDiscount4Range();
            String discount1Title = getDiscountName("price_1") + getDiscount(discount1Range);
            String discount2Title = getDiscountName("price_2") + getDiscount(discount2Range);
            String discount3Title = getDiscountName("price_3") + getDiscount(discount3Range);
            String discount4Title = getDiscountName("price_4") + getDiscount(discount4Range);

            // 折扣为 100% 时不必显示

            // 判断是否有改折权限
            if (isShowChangePriceItem) {//没有改折权限才不加进来
                discountStrList.add(noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }

            if (!isDiscountOne(discount1Range) && isCustomDiscountShow1) {//是否允许使用 A 修改折扣
                discountStrList.add(discount1Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_1));
                discountNone = false;
            }
            if (!isDiscountOne(discount2Range) && isCustomDiscountShow2) {//是否允许使用 B 修改折扣
                discountStrList.add(discount2Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_2));
                discountNone = false;
            }
            if (!isDiscountOne(discount3Range) && isCustomDiscountShow3) {//是否允许使用 C 修改折扣
                discountStrList.add(discount3Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_3));
                discountNone = false;
            }
            if (!isDiscountOne(discount4Range) && isCustomDiscountShow4) {//是否允许使用 D 修改折扣
                discountStrList.add(discount4Title);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_4));
                discountNone = false;
            }
        } else {//未启用
            // Without change permission and without member discounts, nothing is added here. The
            // alert below then fires, and any purchase-history row already added is discarded.
            if (isShowChangePriceItem) {//没有改折权限才不加进来
                discountStrList.add(noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }
        }

        if (isShowChangePriceItem) {
            //ABCD
            if (canShowDiscountChange && discountNone) {
                discountStrList.add("A " + getKeyText(R.string.public_discount) + ":" + noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }
            //自定义折让
            discountStrList.add(getKeyText(R.string.order_customDiscount));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_CUSTOM));
        } else {
            //无档位，提示无权限操作
            if (!canShowDiscountChange) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.order_changePriceNotAuth)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
                return true;//无权限
            }
            if (discountNone) {
                discountStrList.add("A " + getKeyText(R.string.public_discount) + ":" + noDiscountStr);
                discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
            }
        }
        return false;
    }

    /**
     * 显示除了ABCD
     *
     * @return 是否提示没有操作权限
     */
    private boolean notIncludeABCD(List<String> discountStrList, List<DiscountOption> discountOptionList, boolean isShowChangePriceItem) {
        //无权限  直接返回

        if (!isShowChangePriceItem) {
            // Shown before any row is added. With the alert path, the picker is never built for
            // this order type.
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.order_changePriceNotAuth)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
            return true;//退出
        }


        // Rows come out in this order: sale history (if any), no discount, original discount,
        // custom discount. This builder never adds A–D tiers.
        Tuple2 historyRange = getDiscountHistoryRange();
        if (!Shopcart.getInstance().customer().isDefault() && !isDiscountOne(historyRange)) {//折扣不是1，才展示
            discountStrList.add(getKeyText(R.string.public_history_discount) + ":" + FormatUtils.getDiscountRange(historyRange));
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_HISTORY));
        }

        if (isShowChangePriceItem) {//没有改折权限才不加进来
            discountStrList.add(noDiscountStr);
            discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_NONE));
        }

        //原标准价
        Tuple2 orginRange = getDiscountRange();
        discountStrList.add(getKeyText(R.string.order_originalDiscount) + getDiscount(orginRange));
        discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_DEFAULT));

        //自定义折让
        discountStrList.add(getKeyText(R.string.order_customDiscount));
        discountOptionList.add(new DiscountOption(DiscountType.DISCOUNT_CUSTOM));

        return false;
    }

    /**
     * 应用具体的折扣设置
     */
    private void doSetDiscount(DiscountOption discountOption) {
        // While roaming status is set, every choice, including a typed custom discount, is ignored
        // without feedback. The dialog still closes.
        if (MMKVHelper.INSTANCE.getRoamStatus())
            return;
        // Dispatches on target: the whole product, the color group with its position, or the order
        // line. For the order line, only the option's discount value is passed, not its type.
        if (type == 0) {
            Shopcart.getInstance().setGlobalDiscount(currentProduct, discountOption);
        } else if (type == 1) {
            Shopcart.getInstance().setDiscountByDiscountOption(colorGroupItem, discountOption, position, true);
        } else if (type == 2) {
            Shopcart.getInstance().setDiscount(orderItem, discountOption.getDiscount(), position, notice);
        }
    }

    /**
     * 获取当前商品的折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getCurrentDiscountRange() {

        // For an order line, its current sale value is used as both ends of the range. Type 0 and
        // any unmatched case fall back to the cart's range for the whole product.
        if (type == 2 && orderItem != null) {
            return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(orderItem.getSale()), BigDecimalUtils.doubleToBigDecimal(orderItem.getSale()));
        } else if (type == 1 && colorGroupItem != null) {
            return colorGroupItem.getSaleRange();
        } else {
            return Shopcart.getInstance().getDiscountRangeBigDecimal(currentProduct);
        }
    }

    /**
     * 获取A档的折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscount1Range() {
        // For an order line, the SKU's A price is looked up as a single-value range. If the SKU is
        // not found, the code falls through to the product-wide A range at the end rather than
        // returning null.
        if (type == 2 && orderItem != null) {
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku != null) {
                return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getSale_1()), BigDecimalUtils.doubleToBigDecimal(sku.getSale_1()));
            }
        } else if (type == 1 && colorGroupItem != null) {
            // A color group uses the A range of the product's SKUs for that color only.
            return currentProduct.getSale1RangeByColorId(colorGroupItem.getColor_id());
        }
        return currentProduct.getSale1Range();
    }

    /**
     * 获取B档的折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscount2Range() {
        // Uses the same lookup and fallback order as the A tier, but with the B values.
        if (type == 2 && orderItem != null) {
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku != null) {
                return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getSale_2()), BigDecimalUtils.doubleToBigDecimal(sku.getSale_2()));
            }
        } else if (type == 1 && colorGroupItem != null) {
            return currentProduct.getSale2RangeByColorId(colorGroupItem.getColor_id());
        }
        return currentProduct.getSale2Range();
    }

    /**
     * 获取C档的折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscount3Range() {
        // Uses the same lookup and fallback order as the A tier, but with the C values.
        if (type == 2 && orderItem != null) {
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku != null) {
                return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getSale_3()), BigDecimalUtils.doubleToBigDecimal(sku.getSale_3()));
            }
        } else if (type == 1 && colorGroupItem != null) {
            return currentProduct.getSale3RangeByColorId(colorGroupItem.getColor_id());
        }
        return currentProduct.getSale3Range();
    }

    /**
     * 获取D档的折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscount4Range() {
        // Uses the same lookup and fallback order as the A tier, but with the D values.
        if (type == 2 && orderItem != null) {
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku != null) {
                return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getSale_4()), BigDecimalUtils.doubleToBigDecimal(sku.getSale_4()));
            }
        } else if (type == 1 && colorGroupItem != null) {
            return currentProduct.getSale4RangeByColorId(colorGroupItem.getColor_id());
        }
        return currentProduct.getSale4Range();
    }


    /**
     * 获取历史折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscountHistoryRange() {
        // Always product-wide, whatever the target type. It feeds the sale-history row.
        return currentProduct.getDiscountHistoryRange();
    }

    /**
     * 获取历史进货折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscountInHistoryRange() {
        // Always product-wide. It feeds the purchase-history row in `notIncludeHistory`.
        return currentProduct.getDiscountInHistoryRange();
    }

    /**
     * 获取设置的名称
     */
    private String getDiscountName(String priceName) {
        // Builds a label from the tier letter, an optional configured alias and the localized
        // "discount" text. For example, price_2 with alias "VIP" gives "B(VIP)" followed by the
        // discount text.
        String aliasName = ConfigHelper.getPriceAlias(priceName);
        boolean isAlias = !TextUtils.isEmpty(aliasName);
        String name = "";
        // A key other than price_1 to price_4 leaves the letter empty, so the label starts with
        // the alias or the discount text.
        switch (priceName) {// A B C D
            case "price_1":
                name = "A";
                break;
            case "price_2":
                name = "B";
                break;
            case "price_3":
                name = "C";
                break;
            case "price_4":
                name = "D";
                break;
        }
        if (isAlias)
            name = String.format("%s(%s)", name, aliasName);
        return name + getKeyText(R.string.public_discount);
    }

    /**
     * 获取原有折扣
     */
    private Tuple2<BigDecimal, BigDecimal> getDiscountRange() {
        // Follows the same SKU-then-color-then-product fallback as the tier getters. It feeds the
        // original-discount row and the "original" line of the custom dialog.
        if (type == 2 && orderItem != null) {
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (sku != null) {
                return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getSale()), BigDecimalUtils.doubleToBigDecimal(sku.getSale()));
            }
        } else if (type == 1 && colorGroupItem != null) {
            return currentProduct.getSaleRangeByColorId(colorGroupItem.getColor_id());
        }
        return currentProduct.getSaleRange();
    }

    private String getKeyText(@StringRes int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 获得折扣
     */
    private String getDiscount(Tuple2<BigDecimal, BigDecimal> range) {
        // With price display off, rows show only names, and the ranges are not formatted at all.
        if (showDiscount)
            return ":" + FormatUtils.getDiscountRange(range);
        return "";
    }

    /**
     * Overload for one value. It formats through `Shopcart.getDiscountTitle` instead of
     * `FormatUtils`.
     */
    private String getDiscount(BigDecimal discount) {
        if (showDiscount)
            return ":" + Shopcart.getInstance().getDiscountTitle(discount);
        return "";
    }

    /**
     * 是否是100%折扣
     */
    private boolean isDiscountOne(Tuple2<BigDecimal, BigDecimal> discount) {
        // Both ends must equal 1. For example, (1, 0.9) returns false, so a tier with that range
        // is listed.
        return BigDecimalUtils.equals(BigDecimal.ONE, discount._1) && BigDecimalUtils.equals(BigDecimal.ONE, discount._2);
    }

    /**
     * 将 % 转化为 无折扣类型
     */
    private String getRealDiscountTitle(String input) {
        // A formatted range equal to the localized percent text or a bare "%" is shown as the
        // no-discount text instead.
        if (input.equals(percentStr) || input.equals("%"))
            return noDiscountStr;
        return input;
    }

    /**
     * 自定义折扣输入框
     */
    private void showDiscountChangeDialog() {
        String orginRangeTitle = getKeyText(R.string.order_itemOrginDiscount);
        String currentRangeTitle = getKeyText(R.string.order_itemCurrentDiscount);

        // The input layout is inflated fresh for each opening, so nothing typed earlier carries
        // over.
        View view = View.inflate(mContext, R.layout.alert_edit_layout, null);
        final EditText editText = view.findViewById(R.id.et);
        //只允许输入数字和小数点
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint(R.string.product_enterDiscountTips);
        // Both ranges are formatted once, when the dialog opens, and shown in the message as
        // original and current values.
        String orginRange = getRealDiscountTitle(FormatUtils.getDiscountRange(getDiscountRange()));
        String currentRange = getRealDiscountTitle(FormatUtils.getDiscountRange(getCurrentDiscountRange()));

        //显示当前折扣和原始折扣
        new AlertDialog.Builder(mContext)
                .setView(view)
                .setTitle(getKeyText(R.string.order_setupDiscount))
                .setMessage(String.format("\n" + orginRangeTitle + ": %s\n\n" + currentRangeTitle + ": %s\n", orginRange, currentRange))
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String discountStr = editText.getText().toString();
                            // An empty field leaves the discount unchanged, and the dialog still
                            // closes.
                            if (discountStr.isEmpty())
                                return;
                            // All dots are dropped and the digits are read as a fraction. Both
                            // "85" and "8.5" become 0.85, and "9" becomes 0.9.
                            discountStr = discountStr.replace(".", "");
                            // In the foreign build, input is a percentage off. A single digit is
                            // padded, so "5" becomes 0.05, which then turns into 0.95 below.
                            if (AppTypeUtils.isForeign() && discountStr.length() == 1) {
                                discountStr = "0" + discountStr;
                            }
                            BigDecimal discount = new BigDecimal("0." + discountStr);

                            // The foreign build stores 1 minus the input, so "20" gives 0.80. The
                            // domestic build rejects a zero result, so "0" applies nothing. In the
                            // foreign build, "0" gives 1.
                            if (AppTypeUtils.isForeign()) {
                                discount = BigDecimal.ONE.subtract(discount);
                            } else if (BigDecimalUtils.equalZero(discount)) {
                                return;
                            }
                            DiscountOption disOption = new DiscountOption(DiscountType.DISCOUNT_CUSTOM, discount);
                            doSetDiscount(disOption);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Util.hideKeyBoard(editText);
                        if (onDisMissAction != null) {
                            try {
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
        // Installed after `show()` as the only filter. The text watcher below fetches it back as
        // element 0 and casts it to `MoneyValueFilter`.
        editText.setFilters(new InputFilter[]{new MoneyValueFilter().setDiscountDecimal()});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    String contentStr = s.toString();
                    // When there is no dot, the whole length counts as the integer part.
                    int dotLocation = contentStr.length();
                    if (contentStr.contains(".")) {
                        dotLocation = contentStr.indexOf(".");
                    }
                    // An integer part longer than two digits is trimmed by removing the character
                    // typed at `start`. For example, typing "123" with start 2 resets the text to
                    // "12" with the cursor at 2.
                    if (dotLocation > 2) {
                        String subStr = "";
                        if (start == 0) {
                            subStr = contentStr.substring(1);
                        } else if (start == contentStr.length() - 1) {
                            subStr = contentStr.substring(0, start);
                        } else {
                            subStr = contentStr.substring(0, start) + contentStr.substring(start + 1);
                        }
                        // `setText` calls this listener again. The shortened text passes the
                        // length check, so the recursion stops after one extra call.
                        editText.setText(subStr);
                        editText.setSelection(start);
                    } else {
                        if (AppTypeUtils.isForeign()) {
                            return;
                        }
                        // In the domestic build, the filter's decimal limit is 2 when the integer
                        // part has exactly two digits, and 3 otherwise. For example, "85" allows
                        // 2, while "8" or ".5" allows 3.
                        InputFilter inputFilter = editText.getFilters()[0];
                        if (inputFilter != null) {
                            ((MoneyValueFilter) inputFilter).setDecimal(dotLocation == 2 ? 2 : 3);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The 100 ms delay lets the dialog window appear before the keyboard is requested for the
        // field.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showKeyBoard(editText, 0);
            }
        }, 100);
    }

    /**
     * Read when a dismissal happens, so it takes effect for any later dismissal, even if set after
     * construction.
     */
    public void setOnDisMissAction(Consumer<Object> onDisMissAction) {
        this.onDisMissAction = onDisMissAction;
    }

    /**
     * No-op when construction stopped early, so callers may call it without checking permission
     * first.
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * False when construction stopped early or the no-permission alert was shown. True once the
     * picker was built.
     */
    public boolean isHasDiscountChangePermission() {
        return hasDiscountChangePermission;
    }
}
