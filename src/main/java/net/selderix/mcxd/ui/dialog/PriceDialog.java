/*
 * Offers a choice of prices for a product and applies the picked one to the shopping cart, either
 * for the whole product, for one colour group, or for one order item. Each constructor records
 * which of the three targets it serves and calls init. init reads permission flags and the cart
 * type, then has one of three list builders fill parallel label, range and option lists. If the
 * builder showed a refusal alert, no dialog is built. A click on an option either opens a
 * free-entry dialog or passes the chosen option to doSetPrice, which routes it to the cart method
 * for the current target.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.price.PriceOption;
import net.selderix.mcxd.bean.price.PriceType;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.ConfigHelper;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.FormatUtils;
import net.selderix.mcxd.util.Util;

public class PriceDialog {
    private AlertDialog dialog;
    private Product currentProduct;
    private ColorGroupItem colorGroupItem;
    /**
     * Forwarded to the cart only in the order-item case; the default constructor sets it true, the
     * colour-group constructor leaves it false.
     */
    private boolean notice;
    private OrderItem orderItem;
    private Context mContext;
    private int type;//0:默认设置 1:色色组 2:orderItem
    /**
     * Set true only when init gets as far as building the dialog, so it stays false if inputs were
     * missing or a refusal alert was shown.
     */
    private boolean hasPriceChangePermission;
    private int position;
    private boolean showPrice;
    private String historyPriceStr;
    /**
     * Read at dismiss time, not copied at build time, so setting it after the constructor has run
     * still takes effect.
     */
    Consumer<Object> onDisMissAction;

    //order edit商品
    public PriceDialog(Context context, Product product, OrderItem item, boolean notice, int position) {
        currentProduct = product;
        orderItem = item;
        this.mContext = context;
        this.notice = notice;
        this.position = position;
        // Mode 2 routes the result through Shopcart.setPrice with this item, and every range
        // getter then reads the item's own SKU.
        type = 2;
        init();
    }

    //款色组改价格
    public PriceDialog(Context context, Product product, ColorGroupItem item, int seletedPosition) {
        currentProduct = product;
        colorGroupItem = item;
        this.mContext = context;
        this.position = seletedPosition;
        // Mode 1 makes the range getters narrow to this colour and makes doSetPrice price the
        // whole colour group.
        type = 1;
        init();
    }

    //default设置
    public PriceDialog(Context context, Product product, int seletedPosition) {
        currentProduct = product;
        this.mContext = context;
        this.position = seletedPosition;
        // Mode 0 leaves both item fields null, so the range getters fall back to product-wide
        // ranges and doSetPrice sets a global price.
        this.notice = true;
        type = 0;
        init();
    }

    public String getKeyText(@StringRes int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Builds the option list and the single-choice dialog; called once from each constructor, so
     * the permission and cart state it reads are those at construction time.
     */
    private void init() {
        // These two values are set before the null checks, so getPrice and the history label work
        // even when init returns early.
        historyPriceStr = getKeyText(R.string.order_historyPrice);
        showPrice = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_SHOW_PRICE_MODE);
        //是否有权限
        if (type == 0 && currentProduct == null) {
            return;
        } else if (type == 1 && (currentProduct == null || colorGroupItem == null)) {
            return;
        } else if (type == 2 && (currentProduct == null || orderItem == null)) {
            return;
        }
        // itemList holds labels, priceList the matching min/max ranges and optionList the matching
        // price types; the click handler indexes all three with the same position, so every
        // builder must append to them together.
        ArrayList<String> itemList = new ArrayList<>();
        List<Tuple2<BigDecimal, BigDecimal>> priceList = new ArrayList<>();
        List<PriceOption> optionList = new ArrayList<>();

        int priceModifyStatus = ConfigCenterManager.INSTANCE.getPermission().getPriceModifyStatus();
        // Status 1 or 2 allows entering a custom price; status 1 or 3 shows all four tier prices.
        // With status 2 or any other value, only the tier matching the customer's vip level (1 to
        // 4) can be shown.
        boolean modifyDefaultPrice = 1 == priceModifyStatus || 2 == priceModifyStatus;
        //是否可以查看会员价销售价
        boolean canShowDefault = 1 == priceModifyStatus || 3 == priceModifyStatus || Shopcart.getInstance().customer().getVip() == 1;
        boolean canShowPrice2 = 1 == priceModifyStatus || 3 == priceModifyStatus || Shopcart.getInstance().customer().getVip() == 2;
        boolean canShowPrice3 = 1 == priceModifyStatus || 3 == priceModifyStatus || Shopcart.getInstance().customer().getVip() == 3;
        boolean canShowPrice4 = 1 == priceModifyStatus || 3 == priceModifyStatus || Shopcart.getInstance().customer().getVip() == 4;
        //价格显示控制
        boolean customerPriceEnabled = DataManager.getInstance().getIsCustomerPriceEnable();
        boolean hasPermission = false;
        // Cart types 1, 5, 6 and 20 get the full list unless the order is an advance order for a
        // supplier customer; types 2 and 27 get the list with purchase prices; any other type gets
        // only history, original and custom.
        switch (Shopcart.getInstance().current().getType()) {
            case 1:
            case 5:
            case 6:
            case 20:
                if (!Shopcart.getInstance().current().isAdvanceOrder() || !Shopcart.getInstance().customer().isSupplier()) {
                    hasPermission = includeAllType(itemList, priceList, optionList, modifyDefaultPrice, canShowDefault, canShowPrice2, canShowPrice3, canShowPrice4, customerPriceEnabled);
                } else {
                    hasPermission = notIncludeHistory(itemList, priceList, optionList, modifyDefaultPrice, canShowDefault, canShowPrice2, canShowPrice3, canShowPrice4, customerPriceEnabled);
                }
                break;
            case 2:
            case 27:
                hasPermission = notIncludeHistory(itemList, priceList, optionList, modifyDefaultPrice, canShowDefault, canShowPrice2, canShowPrice3, canShowPrice4, customerPriceEnabled);
                break;
            default:
                hasPermission = notIncludeABCD(itemList, priceList, optionList, modifyDefaultPrice);
                break;
        }

        // The builders return true only after they have shown a refusal alert, so here true means
        // stop without creating the price dialog.
        if (hasPermission) {
            return;
        }

        hasPriceChangePermission = true;
        dialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(new ArrayAdapter<>(mContext, R.layout.item_dialog_textview, itemList), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PriceOption price = optionList.get(which);
                        // The custom option opens the free-entry dialog; its (0,0) range in
                        // priceList is never used for the comparison below.
                        if (PriceType.price_custom == price.getPriceType()) {//自定义价格
                            openPriceChangeDialog(PriceDialog.this);
                        } else {
                            // printOrder is true when the product has a positive promotion price
                            // that is at least the chosen range's lower bound, e.g. promotion 50
                            // with range (45, 60) gives true, with range (55, 60) gives false.
                            boolean printOrder = getCurrentProduct(PriceDialog.this).getPromotionPrice() != null
                                    && getCurrentProduct(PriceDialog.this).getPromotionPrice() > 0 //大于0才判断是否大于
                                    && BigDecimalUtils.moreThanEquals(BigDecimalUtils.doubleToBigDecimal(getCurrentProduct(PriceDialog.this).getPromotionPrice()), priceList.get(which)._1);
                            applyPrice(PriceDialog.this, price, printOrder);
                        }
                        // The list dialog is dismissed even when the custom dialog was just
                        // opened, so onDisMissAction fires here and again when the custom dialog
                        // closes.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onDisMissAction != null) {
                            try {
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
     * Always the product-wide purchase-price history, whatever the mode; used only by
     * notIncludeHistory.
     */
    private Tuple2<BigDecimal, BigDecimal> getPriceInHistoryRange() {
        return currentProduct.getPriceInHistoryRange();
    }

    /**
     * Each range getter follows the same order: in order-item mode it returns the SKU's single
     * value as a (v, v) range, in colour mode the range over that colour, otherwise the
     * product-wide range. A missing SKU falls through to the product range.
     */
    private Tuple2<BigDecimal, BigDecimal> getPriceInRange() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku((orderItem).getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in()), BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getPriceInRangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getPriceInRange();
    }

    /**
     * Same lookup order as getPriceInRange, applied to the tier-2 price.
     */
    private Tuple2<BigDecimal, BigDecimal> getPrice2Range() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku((orderItem).getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_2()), BigDecimalUtils.doubleToBigDecimal(sku.getPrice_2()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getPrice2RangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getPrice2Range();
    }

    /**
     * Same lookup order as getPriceInRange, applied to the tier-3 price.
     */
    private Tuple2<BigDecimal, BigDecimal> getPrice3Range() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku((orderItem).getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_3()), BigDecimalUtils.doubleToBigDecimal(sku.getPrice_3()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getPrice3RangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getPrice3Range();
    }

    /**
     * Same lookup order as getPriceInRange, applied to the tier-4 price.
     */
    private Tuple2<BigDecimal, BigDecimal> getPrice4Range() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku((orderItem).getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_4()), BigDecimalUtils.doubleToBigDecimal(sku.getPrice_4()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getPrice4RangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getPrice4Range();
    }


    /**
     * Same lookup order, applied to the promotion price; a range of (0,0) keeps the promotion
     * option out of the list.
     */
    private Tuple2<BigDecimal, BigDecimal> getPromotionPriceRange() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPromotionPrice()), BigDecimalUtils.doubleToBigDecimal(sku.getPromotionPrice()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getPromotionPriceRangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getPromotionPriceRange();
    }


    /**
     * Same lookup order, applied to the default (tier 1) price; this range also labels the
     * free-entry dialog for customers who are not suppliers.
     */
    private Tuple2<BigDecimal, BigDecimal> getDefaultPriceRange() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getDefaultPrice()), BigDecimalUtils.doubleToBigDecimal(sku.getDefaultPrice()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getDefaultPriceRangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getDefaultPriceRange();
    }


    /**
     * Same lookup order, applied to the price history; the history option itself only appears when
     * the product has a last price.
     */
    private Tuple2<BigDecimal, BigDecimal> getHistoryPriceRange() {
        if (2 == type) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku != null) {
                    return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sku.getPrice_history()), BigDecimalUtils.doubleToBigDecimal(sku.getPrice_history()));
                }
            }
        } else if (1 == type) {
            if (colorGroupItem != null) {
                return currentProduct.getHistoryPriceRangeByColor(colorGroupItem.getColor_id());
            }
        }
        return currentProduct.getHistoryPriceRange();
    }


    /**
     * The consumer receives null and any exception it throws is caught and printed, so it cannot
     * stop the dismiss.
     */
    public void setOnDisMissAction(Consumer<Object> onDisMissAction) {
        this.onDisMissAction = onDisMissAction;
    }

    /**
     * Fills the lists for cart types 1, 5, 6 and 20. isC stays true while no tier, original or
     * promotion option has been added; history and custom do not count.
     */
    private boolean includeAllType(ArrayList<String> itemList, List<Tuple2<BigDecimal, BigDecimal>> priceList, List<PriceOption> optionList, boolean modifyDefaultPrice, boolean canShowDefault, boolean canShowPrice2, boolean canShowPrice3, boolean canShowPrice4, boolean customerPriceEnabled) {
        boolean isC = true;
        Tuple2<BigDecimal, BigDecimal> priceObj = getHistoryPriceRange();

        // History is offered only for a non-default customer and only when the product has a last
        // price.
        if (!Shopcart.getInstance().customer().isDefault()) {
            if (isShowPriceHistory()) {
                String itemStr = historyPriceStr + getPrice(priceObj);
                itemList.add(itemStr);
                optionList.add(new PriceOption(PriceType.price_history));
                priceList.add(priceObj);
            }
        }
        // With customer pricing on, each tier A to D is listed only if its range is not (0,0) and
        // the vip or status rule allows it. Otherwise the original (default) price is always
        // listed, even when it is zero.
        if (customerPriceEnabled) {

            priceObj = getDefaultPriceRange();
            if (!isPriceZero(priceObj) && canShowDefault) {
                itemList.add(String.format(getPriceName("price_1") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_default));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice2Range();
            if (!isPriceZero(priceObj) && canShowPrice2) {
                itemList.add(String.format(getPriceName("price_2") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_2));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice3Range();
            if (!isPriceZero(priceObj) && canShowPrice3) {
                itemList.add(String.format(getPriceName("price_3") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_3));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice4Range();
            if (!isPriceZero(priceObj) && canShowPrice4) {
                itemList.add(String.format(getPriceName("price_4") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_4));
                priceList.add(priceObj);
                isC = false;
            }
        } else {
            priceObj = getDefaultPriceRange();
            itemList.add(getKeyText(R.string.item_originalPrice) + getPrice(priceObj));
            optionList.add(new PriceOption(PriceType.price_default));
            priceList.add(priceObj);
            isC = false;
        }
        priceObj = getPromotionPriceRange();
        if (!isPriceZero(priceObj)) {
            if (Shopcart.getInstance().canShowPromotion()) {
                itemList.add(String.format(getKeyText(R.string.Product_promotionPrice) + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_promotion));
                priceList.add(priceObj);
                isC = false;
            }
        }
        //是否有修改价格的权限
        if (modifyDefaultPrice) {
            itemList.add(getKeyText(R.string.order_customPrice));
            optionList.add(new PriceOption(PriceType.price_custom));
            priceList.add(new Tuple2<>(BigDecimal.ZERO, BigDecimal.ZERO));
        } else {
            if (!customerPriceEnabled) {
                new AlertDialog.Builder(mContext).setMessage(R.string.order_changePriceNotAuth)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, null).show();
                return true;
            }
            //没有权限  默认价格为0
            if (isC) {
                itemList.add(getPriceName("price_1") + ": 0.00");
                optionList.add(new PriceOption(PriceType.price_default));
                priceList.add(new Tuple2<>(BigDecimal.ZERO, BigDecimal.ZERO));
            }
        }
        return false;
    }

    /**
     * A history entry requires a non-null last price on the product; its value is not checked
     * here.
     */
    private boolean isShowPriceHistory() {
        return currentProduct.getLast_price() != null;
    }

    /**
     * Fills the lists for cart types 2 and 27, and for advance orders with a supplier in the other
     * types. Unlike includeAllType it lists the purchase price and can refuse up front when
     * purchase prices are hidden.
     */
    private boolean notIncludeHistory(ArrayList<String> itemList, List<Tuple2<BigDecimal, BigDecimal>> priceList, List<PriceOption> optionList, boolean modifyDefaultPrice, boolean canShowDefault, boolean canShowPrice2, boolean canShowPrice3, boolean canShowPrice4, boolean customerPriceEnabled) {
        boolean isC = true;

        // This check runs before anything is added, so with the setting on the user sees only the
        // refusal alert.
        if (ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable()) {
            new AlertDialog.Builder(mContext).setMessage(R.string.order_changePriceNotAuth)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, null).show();
            return true;
        }

        Tuple2<BigDecimal, BigDecimal> priceObj = getPriceInHistoryRange();//历史进货价
        // The purchase-history entry needs a supplier customer who is not the default one and a
        // nonzero lower bound; a range like (0, 8) is skipped.
        if (Shopcart.getInstance().customer().isSupplier() && !Shopcart.getInstance().customer().isDefault() && !BigDecimalUtils.equalZero(priceObj._1)) {
            String itemStr = getKeyText(R.string.order_historyPriceIn) + getPrice(priceObj);
            itemList.add(itemStr);
            optionList.add(new PriceOption(PriceType.price_in_history));
            priceList.add(priceObj);
        }


        // Tier prices appear here only if the config allows viewing sale prices and the permission
        // allows customer prices, on top of customerPriceEnabled.
        boolean canShowSale = DataManager.getInstance().getConfig().getViewSalePriceEnable() && ConfigCenterManager.INSTANCE.getPermission().isUseCustomerPriceEnable();

        if (customerPriceEnabled && canShowSale) {
            priceObj = getDefaultPriceRange();  //默认销售价
            if (!isPriceZero(priceObj) && canShowDefault) {
                itemList.add(String.format(getPriceName("price_1") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_default));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice2Range(); //会员价
            if (!isPriceZero(priceObj) && canShowPrice2) {
                itemList.add(String.format(getPriceName("price_2") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_2));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice3Range();//会员销售价C
            if (!isPriceZero(priceObj) && canShowPrice3) {
                itemList.add(String.format(getPriceName("price_3") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_3));
                priceList.add(priceObj);
                isC = false;
            }

            priceObj = getPrice4Range();//会员销售价传D
            if (!isPriceZero(priceObj) && canShowPrice4) {
                itemList.add(String.format(getPriceName("price_4") + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_4));
                priceList.add(priceObj);
                isC = false;
            }
        }

        priceObj = getPromotionPriceRange();//打印价格
        if (!isPriceZero(priceObj)) {
            if (Shopcart.getInstance().canShowPromotion()) {
                itemList.add(String.format(getKeyText(R.string.Product_promotionPrice) + "%s", getPrice(priceObj)));
                optionList.add(new PriceOption(PriceType.price_promotion));
                priceList.add(priceObj);
                isC = false;
            }
        }

        //可以直接显示进货价
        priceObj = getPriceInRange();
        // The purchase price is always added, even when its range is (0,0).
        itemList.add(getKeyText(R.string.item_purchasePrice) + getPrice(priceObj));
        optionList.add(new PriceOption(PriceType.price_in));
        priceList.add(priceObj);

        //是否有修改价格的权限
        if (modifyDefaultPrice) {
            itemList.add(getKeyText(R.string.order_customPrice));
            optionList.add(new PriceOption(PriceType.price_custom));
            priceList.add(new Tuple2<>(BigDecimal.ZERO, BigDecimal.ZERO));
        } else {
            // Refusal happens only when custom entry is not allowed and customer pricing is off;
            // the listed options are then dropped.
            if (!customerPriceEnabled) {
                new AlertDialog.Builder(mContext).setMessage(R.string.order_changePriceNotAuth)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, null).show();
                return true;
            }
            //没有权限  默认显示A价
            if (isC && canShowSale) {
                itemList.add(getKeyText(R.string.item_A_price) + getPrice(getDefaultPriceRange()));
                optionList.add(new PriceOption(PriceType.price_default));
                priceList.add(getDefaultPriceRange());
            }
        }
        return false;
    }

    /**
     * Fills the lists for every other cart type; tier prices and purchase prices are never
     * offered. Without modify permission it only shows the refusal alert and returns true.
     */
    private boolean notIncludeABCD(ArrayList<String> itemList, List<Tuple2<BigDecimal, BigDecimal>> priceList, List<PriceOption> optionList, boolean modifyDefaultPrice) {
        //是否有修改价格的权限
        if (!modifyDefaultPrice) {
            new AlertDialog.Builder(mContext).setMessage(R.string.order_changePriceNotAuth)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, null).show();
            return true;
        }

        Tuple2<BigDecimal, BigDecimal> priceObj = getHistoryPriceRange();//历史出货价
        if (!Shopcart.getInstance().customer().isDefault()) {
            if (isShowPriceHistory()) {
                String itemStr = historyPriceStr + getPrice(priceObj);
                itemList.add(itemStr);
                optionList.add(new PriceOption(PriceType.price_history));
                priceList.add(priceObj);
            }
        }

        priceObj = getDefaultPriceRange();
        itemList.add(getKeyText(R.string.item_originalPrice) + getPrice(priceObj));
        optionList.add(new PriceOption(PriceType.price_default));
        priceList.add(priceObj);

        // Custom entry always comes last, so with no history the list has exactly two options:
        // original price and custom.
        itemList.add(getKeyText(R.string.order_customPrice));
        optionList.add(new PriceOption(PriceType.price_custom));
        priceList.add(new Tuple2<>(BigDecimal.ZERO, BigDecimal.ZERO));
        return false;
    }

    private String getFormatPrice(BigDecimal decimal) {
        return PrecisionStrategyHelper.bigDecimalToString(decimal, PrecisionAndStrategy.getPRICE_GOODS(), true);
    }

    /**
     * Returns ":" followed by FormatUtils' text for the range when the show-price setting is on;
     * otherwise "", so labels then carry only the price name.
     */
    private String getPrice(Tuple2<BigDecimal, BigDecimal> priceObj) {
        if (showPrice) {
            return ":" + FormatUtils.getPriceRange(priceObj);
        } else {
            return "";
        }
    }

    /**
     * True only when both bounds are zero; a range such as (0, 5) still counts as a price.
     */
    private boolean isPriceZero(Tuple2<BigDecimal, BigDecimal> priceObj) {
        return BigDecimalUtils.equalZero(priceObj._1) && BigDecimalUtils.equalZero(priceObj._2);
    }

    /**
     * Static accessors taking the dialog; the click handlers call them with PriceDialog.this to
     * reach the product and the private methods.
     */
    public static Product getCurrentProduct(PriceDialog dial) {
        return dial.currentProduct;
    }

    public static void openPriceChangeDialog(PriceDialog dial) {
        dial.showPriceChangeDialog();
    }

    public static void applyPrice(PriceDialog dial, PriceOption price, boolean printOrder) {
        dial.doSetPrice(price, printOrder);
    }


    /**
     * Sends the chosen option to the cart method matching the mode. Modes 0 and 1 pass the option
     * itself; mode 2 first resolves it to a number.
     */
    private void doSetPrice(PriceOption price, boolean printOrder) {
        if (type == 0) {//全局设置价格
            Shopcart.getInstance().setGlobalPrice(currentProduct, price, printOrder);
        } else if (type == 1) {
            Shopcart.getInstance().setPriceByPriceOption(currentProduct, colorGroupItem, price, true, printOrder);
        } else if (type == 2) {
            //orderitem确认价格
            BigDecimal customerPrice;
            //获取自定义价格
            if (price.isFirmPrice()) {
                customerPrice = price.getPrice();
            } else {
                customerPrice = BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().getPriceByType(orderItem.getSkuId(), price));
            }

            Shopcart.getInstance().setPrice(currentProduct, orderItem, customerPrice, notice, printOrder);
        }
    }

    /**
     * Free-entry dialog: shows the item reference and a reference price, parses the typed number
     * and applies it as a custom firm price.
     */
    private void showPriceChangeDialog() {
        View view = View.inflate(mContext, R.layout.alert_edit_layout, null);
        EditText et = view.findViewById(R.id.et);
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The reference shown is the default sale range, or the purchase range for supplier
        // customers, though both are labelled with the original-price string.
        Tuple2<BigDecimal, BigDecimal> priceObj = getDefaultPriceRange();//默认销售价
        if (Shopcart.getInstance().customer().isSupplier())
            priceObj = getPriceInRange();//进货价
        // Captured once here; the OK handler compares the typed amount against this value.
        Double promotionPrice = currentProduct.getPromotionPrice();//打印价格
        String price = mContext.getResources().getString(R.string.item_originalPrice);
        new AlertDialog.Builder(mContext).setView(view).setTitle(getKeyText(R.string.order_changePrice))
                .setMessage(String.format("\n" + getKeyText(R.string.item_Num) + "： %s\n\n" + price + "%s\n"
                        , currentProduct.getItem_ref(), getPrice(priceObj)))
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String eValStr = et.getText().toString();
                            // Empty input does nothing and the dialog just closes; non-numeric
                            // text raises NumberFormatException, which is logged and applies no
                            // price.
                            if (!eValStr.isEmpty()) {
                                Double etDouble = Double.parseDouble(eValStr);
                                // The value is rounded to the precision from
                                // getCommonPrecision(18) before comparing or applying, so the
                                // stored custom price has that scale.
                                etDouble = BigDecimalUtils.doubleScale(etDouble, PrecisionHelper.getCommonPrecision(18));
                                // As in the list dialog, printOrder needs a positive promotion
                                // price that is at least the entered amount, e.g. promotion 30
                                // with input 25 gives true, with input 35 gives false.
                                boolean printOrder = promotionPrice != null && promotionPrice > 0 && promotionPrice >= etDouble;
                                PriceOption price = new PriceOption(PriceType.price_custom, BigDecimalUtils.doubleToBigDecimal(etDouble));
                                applyPrice(PriceDialog.this, price, printOrder);
                            }
                        } catch (NumberFormatException e) {
                            L.e("自定义价格错误" + e.getMessage());
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The keyboard is hidden before the dismiss action runs, whether the user
                        // confirmed, cancelled or tapped outside.
                        Util.hideKeyBoard(et);
                        if (onDisMissAction != null) {
                            try {
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null).show();

        // Input limits use the same precision as the rounding above and are applied after show().
        EditControlHelper.editTextWrapper(true, true, et, PrecisionHelper.getCommonPrecision(18));
        // The keyboard is requested 100 ms after the dialog is shown rather than right away.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showKeyBoard(et, 0);
            }
        }, 100);

    }

    /**
     * Builds the label for tier keys price_1 to price_4: the fixed A to D text when no alias is
     * configured, otherwise the supply-label format with the alias inserted. Any other key yields
     * "".
     */
    private String getPriceName(String key) {
        String name = "";
        String alias = ConfigHelper.getPriceAlias(key);
        boolean isAliasEmpty = TextUtils.isEmpty(alias);
        switch (key) {
            case "price_1":
                name = isAliasEmpty ? getKeyText(R.string.item_A_price) : String.format(getKeyText(R.string.item_supply_A_price), alias);
                break;
            case "price_2":
                name = isAliasEmpty ? getKeyText(R.string.item_B_price) : String.format(getKeyText(R.string.item_supply_B_price), alias);
                break;
            case "price_3":
                name = isAliasEmpty ? getKeyText(R.string.item_C_price) : String.format(getKeyText(R.string.item_supply_C_price), alias);
                break;
            case "price_4":
                name = isAliasEmpty ? getKeyText(R.string.item_D_price) : String.format(getKeyText(R.string.item_supply_D_price), alias);
                break;
        }
        return name;
    }

    /**
     * Callers can use this after construction to tell whether a dialog was built; false also means
     * a refusal alert may already have been shown.
     */
    public boolean isHasPriceChangePermission() {
        return hasPriceChangePermission;
    }

    /**
     * No-op when init returned early, so it is safe to call whatever the permission outcome.
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }
}
