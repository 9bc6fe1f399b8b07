/*
 * Caches the display text of a fixed list of string resources in one process-wide map keyed by
 * resource id, so later lookups by id can skip the resource system. getInstance lazily creates the
 * single shared object, init fills the map from the given context, and the public getKeyText reads
 * from the map. Lookups made before init, or for ids that init does not list, fall back to the
 * resources of App.getContext() on every call. The cache changes only when init runs, so cached
 * text keeps the configuration of the context passed to the last init call.
 */
package net.selderix.mcxd.api;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;

/**
 * Keeps no reference to the context after init returns; only the resolved strings are stored.
 */
public class ConstantKeyManager {
    /**
     * The one shared instance, so whichever caller runs init fills the cache that every other
     * caller reads.
     */
    private static ConstantKeyManager instance;
    /**
     * Maps a string resource id, boxed to Integer, to its resolved text; it starts empty, so
     * before init every lookup takes the fallback path.
     */
    private Map<Integer, String> map = new HashMap<>();

    public static ConstantKeyManager getInstance(){
        // The object is created on the first call with an empty map, and later calls return that
        // same object, so the cache lasts as long as the process.
        if (instance == null){
            instance = new ConstantKeyManager();
        }
        return instance;
    }

    /**
     * Resolves one id against the passed context, so the text follows that context's locale and
     * configuration; Resources.getString throws Resources.NotFoundException for an id it does not
     * know.
     */
    private String getKeyText(Context appContext, @StringRes int id){
        return appContext.getResources().getString(id);
    }

    /**
     * Must be called with a context before the cache has any effect. Calling it again, for example
     * after the context's locale changed, rebuilds every entry from the new context. Each put
     * below resolves its text immediately, so all resource reads happen here and none happen later
     * for these ids.
     */
    public void init(Context appContext){
        // Emptying the map first means it afterwards holds only the entries put during this call,
        // with no text left over from an earlier context.
        map.clear();
        // Every entry uses the same id as its key and as the resource to read, so getKeyText(id)
        // later returns exactly what getString(id) returned during init.
        map.put(R.string.network_error_tip, getKeyText(appContext, R.string.network_error_tip));
        map.put(R.string.order_orderStatusIgnore, getKeyText(appContext, R.string.order_orderStatusIgnore));
        map.put(R.string.order_expenseOrderShort, getKeyText(appContext, R.string.order_expenseOrderShort));
        map.put(R.string.order_partDeliveredShort, getKeyText(appContext, R.string.order_partDeliveredShort));
        map.put(R.string.order_haveNotDelivered, getKeyText(appContext, R.string.order_haveNotDelivered));
        map.put(R.string.public_allItems, getKeyText(appContext, R.string.public_allItems));
        // Long and short forms of a label, such as thisMonth and shortThisMonth, are separate ids
        // and so separate entries; nothing in the map groups or orders them.
        map.put(R.string.public_thisMonth, getKeyText(appContext, R.string.public_thisMonth));
        map.put(R.string.order_exchangeOrder, getKeyText(appContext, R.string.order_exchangeOrder));
        map.put(R.string.order_allPaidShort, getKeyText(appContext, R.string.order_allPaidShort));
        map.put(R.string.public_selectDate, getKeyText(appContext, R.string.public_selectDate));
        map.put(R.string.order_partDelivered, getKeyText(appContext, R.string.order_partDelivered));
        map.put(R.string.order_paidStatusIgnore, getKeyText(appContext, R.string.order_paidStatusIgnore));
        map.put(R.string.order_bookingOrder, getKeyText(appContext, R.string.order_bookingOrder));
        map.put(R.string.order_allDeliveredShort, getKeyText(appContext, R.string.order_allDeliveredShort));
        map.put(R.string.public_editShort, getKeyText(appContext, R.string.public_editShort));
        map.put(R.string.order_purchaseOrder, getKeyText(appContext, R.string.order_purchaseOrder));
        map.put(R.string.item_outOfStock, getKeyText(appContext, R.string.item_outOfStock));
        map.put(R.string.public_labelPrint, getKeyText(appContext, R.string.public_labelPrint));
        map.put(R.string.public_shortYesterday, getKeyText(appContext, R.string.public_shortYesterday));
        map.put(R.string.order_takeStockOrderShort, getKeyText(appContext, R.string.order_takeStockOrderShort));
        map.put(R.string.order_tagIgnore, getKeyText(appContext, R.string.order_tagIgnore));
        map.put(R.string.public_tab, getKeyText(appContext, R.string.public_tab));
        map.put(R.string.public_shortThisWeek, getKeyText(appContext, R.string.public_shortThisWeek));
        map.put(R.string.public_date, getKeyText(appContext, R.string.public_date));
        map.put(R.string.option_installWXTip, getKeyText(appContext, R.string.option_installWXTip));
        map.put(R.string.item_availableInStore, getKeyText(appContext, R.string.item_availableInStore));
        map.put(R.string.public_edited, getKeyText(appContext, R.string.public_edited));
        map.put(R.string.order_bookingOrderShort, getKeyText(appContext, R.string.order_bookingOrderShort));
        map.put(R.string.public_short3Months, getKeyText(appContext, R.string.public_short3Months));
        map.put(R.string.public_shortToday, getKeyText(appContext, R.string.public_shortToday));
        map.put(R.string.public_thisWeek, getKeyText(appContext, R.string.public_thisWeek));
        map.put(R.string.client_vendor, getKeyText(appContext, R.string.client_vendor));
        map.put(R.string.order_haveNotDeliveredShort, getKeyText(appContext, R.string.order_haveNotDeliveredShort));
        map.put(R.string.public_shortThisMonth, getKeyText(appContext, R.string.public_shortThisMonth));
        map.put(R.string.public_yesterday, getKeyText(appContext, R.string.public_yesterday));
        map.put(R.string.order_adjustingOrderShort, getKeyText(appContext, R.string.order_adjustingOrderShort));
        map.put(R.string.order_allPaid, getKeyText(appContext, R.string.order_allPaid));
        map.put(R.string.order_partPaidShort, getKeyText(appContext, R.string.order_partPaidShort));
        map.put(R.string.public_thermal, getKeyText(appContext, R.string.public_thermal));
        map.put(R.string.order_expenseOrder, getKeyText(appContext, R.string.order_expenseOrder));
        map.put(R.string.order_unReturn, getKeyText(appContext, R.string.order_unReturn));
        map.put(R.string.order_unpaidMoney, getKeyText(appContext, R.string.order_unpaidMoney));
        map.put(R.string.order_partPaid, getKeyText(appContext, R.string.order_partPaid));
        map.put(R.string.item_inventory, getKeyText(appContext, R.string.item_inventory));
        map.put(R.string.client_tempCustomer, getKeyText(appContext, R.string.client_tempCustomer));
        map.put(R.string.order_purchaseOrderShort, getKeyText(appContext, R.string.order_purchaseOrderShort));
        map.put(R.string.refresh_headerDateTodayText, getKeyText(appContext, R.string.refresh_headerDateTodayText));
        map.put(R.string.order_returnPurchaseOrder, getKeyText(appContext, R.string.order_returnPurchaseOrder));
        map.put(R.string.order_returnPurchaseOrderShort, getKeyText(appContext, R.string.order_returnPurchaseOrderShort));
        map.put(R.string.public_return_goods, getKeyText(appContext, R.string.public_return_goods));
        map.put(R.string.order_retailOrder, getKeyText(appContext, R.string.order_retailOrder));
        map.put(R.string.public_saleOrder, getKeyText(appContext, R.string.public_saleOrder));
        map.put(R.string.client_tempSupplier, getKeyText(appContext, R.string.client_tempSupplier));
        map.put(R.string.public_auto_cut, getKeyText(appContext, R.string.public_auto_cut));
        map.put(R.string.public_haveBought, getKeyText(appContext, R.string.public_haveBought));
        map.put(R.string.order_replenishToolOrder, getKeyText(appContext, R.string.order_replenishToolOrder));
        map.put(R.string.order_microStoreOrder, getKeyText(appContext, R.string.order_microStoreOrder));
        map.put(R.string.order_microStoreOrderShort, getKeyText(appContext, R.string.order_microStoreOrderShort));
        map.put(R.string.stock_saleable, getKeyText(appContext, R.string.stock_saleable));
        map.put(R.string.stock_store, getKeyText(appContext, R.string.stock_store));
        map.put(R.string.stock_sold, getKeyText(appContext, R.string.stock_sold));
        map.put(R.string.stock_onway, getKeyText(appContext, R.string.stock_onway));
        map.put(R.string.order_preSellOrderShort, getKeyText(appContext, R.string.order_preSellOrderShort));
        map.put(R.string.order_preSellOrder, getKeyText(appContext, R.string.order_preSellOrder));
        map.put(R.string.order_supplierBookingOrder, getKeyText(appContext, R.string.order_supplierBookingOrder));
        map.put(R.string.order_customerBookingOrder, getKeyText(appContext, R.string.order_customerBookingOrder));
        map.put(R.string.order_partShipPluginIsOff, getKeyText(appContext, R.string.order_partShipPluginIsOff));
        map.put(R.string.order_adjustingOrder, getKeyText(appContext, R.string.order_adjustingOrder));
        map.put(R.string.public_wholesale_order, getKeyText(appContext, R.string.public_wholesale_order));
        map.put(R.string.public_cash_order, getKeyText(appContext, R.string.public_cash_order));
        map.put(R.string.option_searchKeyboardMode, getKeyText(appContext, R.string.option_searchKeyboardMode));
        map.put(R.string.option_searchShowMode, getKeyText(appContext, R.string.option_searchShowMode));
        map.put(R.string.option_language, getKeyText(appContext, R.string.option_language));
        map.put(R.string.option_printSet, getKeyText(appContext, R.string.option_printSet));
        map.put(R.string.option_default_tax, getKeyText(appContext, R.string.option_default_tax));
        map.put(R.string.option_setFont, getKeyText(appContext, R.string.option_setFont));
        map.put(R.string.option_autoSetProperty, getKeyText(appContext, R.string.option_autoSetProperty));
        map.put(R.string.public_purchase_discount, getKeyText(appContext, R.string.public_purchase_discount));
        // check_network_retry is put here and again further down. The second put replaces the
        // entry with identical text, so the 130 puts in this method leave 129 keys.
        map.put(R.string.check_network_retry, getKeyText(appContext, R.string.check_network_retry));
        map.put(R.string.public_wait, getKeyText(appContext, R.string.public_wait));
        map.put(R.string.public_remark_one, getKeyText(appContext, R.string.public_remark_one));
        map.put(R.string.public_replenishment, getKeyText(appContext, R.string.public_replenishment));
        map.put(R.string.public_print_success, getKeyText(appContext, R.string.public_print_success));
        map.put(R.string.public_sharedFailure, getKeyText(appContext, R.string.public_sharedFailure));
        map.put(R.string.order_allDelivered, getKeyText(appContext, R.string.order_allDelivered));
        map.put(R.string.public_unknownError, getKeyText(appContext, R.string.public_unknownError));
        map.put(R.string.public_file_not_exists, getKeyText(appContext, R.string.public_file_not_exists));
        map.put(R.string.public_updateing, getKeyText(appContext, R.string.public_updateing));
        map.put(R.string.public_downloading, getKeyText(appContext, R.string.public_downloading));
        map.put(R.string.public_start_download, getKeyText(appContext, R.string.public_start_download));
        map.put(R.string.public_update_failed, getKeyText(appContext, R.string.public_update_failed));
        map.put(R.string.public_to_sync, getKeyText(appContext, R.string.public_to_sync));
        map.put(R.string.public_none, getKeyText(appContext, R.string.public_none));
        map.put(R.string.public_dataAnalysisErrorMessage, getKeyText(appContext, R.string.public_dataAnalysisErrorMessage));
        map.put(R.string.public_expense, getKeyText(appContext, R.string.public_expense));
        map.put(R.string.order_storedValuePaid, getKeyText(appContext, R.string.order_storedValuePaid));
        map.put(R.string.order_unPaid, getKeyText(appContext, R.string.order_unPaid));
        map.put(R.string.order_shipmentStatusIgnore, getKeyText(appContext, R.string.order_shipmentStatusIgnore));
        map.put(R.string.public_shortSelectDate, getKeyText(appContext, R.string.public_shortSelectDate));
        map.put(R.string.public_order, getKeyText(appContext, R.string.public_order));
        map.put(R.string.public_wholesale, getKeyText(appContext, R.string.public_wholesale));
        map.put(R.string.public_add_one, getKeyText(appContext, R.string.public_add_one));
        map.put(R.string.public_retail_one, getKeyText(appContext, R.string.public_retail_one));
        map.put(R.string.public_return_one, getKeyText(appContext, R.string.public_return_one));
        map.put(R.string.public_sale_one, getKeyText(appContext, R.string.public_sale_one));
        map.put(R.string.public_invalid_good, getKeyText(appContext, R.string.public_invalid_good));
        map.put(R.string.sync_user_data, getKeyText(appContext, R.string.sync_user_data));
        map.put(R.string.sync_goods_data, getKeyText(appContext, R.string.sync_goods_data));
        map.put(R.string.sync_attribute, getKeyText(appContext, R.string.sync_attribute));
        map.put(R.string.sync_configing, getKeyText(appContext, R.string.sync_configing));
        // This repeats an earlier key; HashMap.put overwrites the value, so neither the entry
        // count nor the stored text changes.
        map.put(R.string.check_network_retry, getKeyText(appContext, R.string.check_network_retry));
        map.put(R.string.public_unknown, getKeyText(appContext, R.string.public_unknown));
        map.put(R.string.public_unKnow_price_error, getKeyText(appContext, R.string.public_unKnow_price_error));
        map.put(R.string.public_print_failed, getKeyText(appContext, R.string.public_print_failed));
        map.put(R.string.public_retail_sale_one, getKeyText(appContext, R.string.public_retail_sale_one));
        map.put(R.string.item_price, getKeyText(appContext, R.string.item_price));
        map.put(R.string.public_3Months, getKeyText(appContext, R.string.public_3Months));
        map.put(R.string.order_takeStockOrder, getKeyText(appContext, R.string.order_takeStockOrder));
        map.put(R.string.public_search, getKeyText(appContext, R.string.public_search));
        map.put(R.string.public_color, getKeyText(appContext, R.string.public_color));
        map.put(R.string.item_addColor, getKeyText(appContext, R.string.item_addColor));
        map.put(R.string.public_OK, getKeyText(appContext, R.string.public_OK));
        map.put(R.string.public_cancel, getKeyText(appContext, R.string.public_cancel));
        map.put(R.string.option_colorIsNull, getKeyText(appContext, R.string.option_colorIsNull));
        map.put(R.string.option_colorIsExist, getKeyText(appContext, R.string.option_colorIsExist));
        map.put(R.string.public_client, getKeyText(appContext, R.string.public_client));
        map.put(R.string.client_searchClient, getKeyText(appContext, R.string.client_searchClient));
        map.put(R.string.option_lessThanPriceTip, getKeyText(appContext, R.string.option_lessThanPriceTip));
        map.put(R.string.Order_sale_and_BHB, getKeyText(appContext, R.string.Order_sale_and_BHB));
        // An id not listed in this method is never cached, and every lookup of it goes through the
        // fallback in getKeyText.
        map.put(R.string.Order_PreSale_and_BHB, getKeyText(appContext, R.string.Order_PreSale_and_BHB));
    }

    /**
     * Returns the cached text when init has stored the id; otherwise the text is resolved live.
     * For example, public_OK read after init gives the text from init's context, while an unlisted
     * id gives the current text from App.getContext(). Before init, both cases take the live path.
     */
    public String getKeyText(@StringRes int key){
        if (map != null) {
            // Entries come from getString, which does not return null, so a key found here always
            // yields text.
            if (map.containsKey(key)){
                return map.get(key);
            }
        }
        // The fallback reads through App.getContext() rather than the context given to init. It
        // runs again on every call because its result is not stored in the map.
        return App.getContext().getResources().getString(key);
    }
}
