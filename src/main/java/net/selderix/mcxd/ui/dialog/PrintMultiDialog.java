/*
 * Sends print requests to the server for four kinds of job: the current shopping cart, an existing
 * order, a shipping order and a logistics tag. The show variants and other entry points store the
 * order id, doc id, type and printType in fields, then call deal(). When the config reports
 * isPrintMode_1, deal() sends the matching request at once with an empty printer serial. Otherwise
 * it fetches the shop's printer list, and onPrintersResult uses the only printer or asks the user
 * to pick one. A response that asks for further copies goes through onPrintSuccess to a
 * PrintDialog, which sends the same request again with the same serial, so those fields must stay
 * set between calls.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.web.WebOption;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.Zennelia.ParamsBuilder;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

/**
 * One instance keeps the job's ids, kind and options in fields so that callbacks running later can
 * send the same request again; callers set options with the setters before starting a print.
 */
public class PrintMultiDialog extends BaseHttpDialog {

    /**
     * Values for printType; deal() and onPrintersResult send any value other than Order, Shipping
     * or Logistics, including the default 0, to the cart print.
     */
    public static final int print_Type_Shopcart = 0;
    public static final int print_Type_Order = 1;
    public static final int print_Type_Shipping = 2;
    public static final int print_Type_Logistics = 3;

    /**
     * Marker value for printMode. showNoAskWithType does not send it as print_type: it sets
     * fromWebLogistic and resets printMode to null.
     */
    public static final String PRINT_SHIPPING_LOGISTICS = "print_shipping_logistics";


    private String orderId;
    private String docId;


    private boolean clearCart = false;
    /**
     * Sent as "times" by printLogistics; starts at 1.
     */
    private int logisticOrderNum = 1;//打印的面单数量

    private int printType;//0是购物车的打印，1是已开单的打印，2是物流单的打印
    /**
     * When non-empty, printOrder sends it as print_type in place of the value from transPrintMode;
     * print() does not read it.
     */
    private String printMode;
    private boolean isSupplier = false;
    /**
     * Null is allowed and getType() turns it into 1.
     */
    private Integer type;
    /**
     * A value of 0 means print_shop_id is left out of the request.
     */
    private long printShopId;//打印账号 id
    /**
     * Chooses which sync setting key printOrder reads, the new-order one or the history-order one.
     */
    private boolean isNewOrderPrint = false;
    /**
     * May be null; every use checks for null first.
     */
    private PrintMultiDialog.PrintMultiListener printMultiListener;
    /**
     * When set, its isPrint flag decides the last is_print value that printShipOrder puts.
     */
    WebOption webOption;
    /**
     * When true, printLogistics sends the id as shipping_record_id instead of id; nothing shown
     * sets it back to false.
     */
    private boolean fromWebLogistic = false;


    public PrintMultiDialog(Context context) {
        super(context);
    }

    /**
     * The four-argument show skips its field assignments when the order id is null, so the int
     * argument reaches no field. The dialog runs with the printType already held, which is 0 (the
     * cart print) on a new instance.
     */
    public void show(String message, int type) {
        show(message, null, null, type);
    }

    /**
     * clearCart is stored before the dialog is shown because both the Cancel button and a
     * successful printOrder read this field.
     */
    public void show(final String message, String orderId, Integer type, int printType, boolean clearCart) {
        this.clearCart = clearCart;
        show(message, orderId, type, printType);
    }

    public void show(final String message, String orderId, Integer type, int printType) {
        // The fields are only replaced when an order id is given; a null or empty id keeps the
        // earlier job's values.
        if (!TextUtils.isEmpty(orderId)) {
            this.printType = printType;
            this.orderId = orderId;
            this.type = type;
        }

        // The dialog is built once and then reused, so a later call's message is ignored and only
        // the stored fields change.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deal();
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is read when the button is clicked, so cancelling empties
                            // the cart only if the last show call asked for it.
                            if (clearCart) {
                                Shopcart.getInstance().clear();
                            }
                        }
                    }).setCancelable(false)
                    .create();
        }

        mDialog.show();
    }

    /**
     * Prints an existing order straight away with no confirmation. printShopId and isSupplier stay
     * on the instance for later prints.
     */
    public void showNoAsk(String orderId, Integer type, PrintMultiListener printMultiListener, String printMode, long printShopId, boolean isSupplier) {
        this.isSupplier = isSupplier;
        this.printShopId = printShopId;
        showNoAskWithType(orderId, type, printMultiListener, printMode, print_Type_Order);
    }

    /**
     * Skips the confirmation dialog and calls deal() at once; with an empty orderId it prints
     * whatever job the fields already hold.
     */
    public void showNoAskWithType(String orderId, Integer type, PrintMultiListener printMultiListener, String printMode, int printType) {
        if (!TextUtils.isEmpty(orderId)) {
            this.printType = printType;
            this.printMode = printMode;
            if (PRINT_SHIPPING_LOGISTICS.equals(printMode)) {
                fromWebLogistic = true;
                this.printMode = null;

            }
            this.printMultiListener = printMultiListener;
            this.orderId = orderId;
            this.type = type;
        }

        deal();
    }

    /**
     * Sets the fields without checking whether they are empty, so a null doc_id clears any earlier
     * docId.
     */
    public void showShipOrderDialog(String orderId, String doc_id) {
        this.printType = print_Type_Shipping;
        this.orderId = orderId;
        this.docId = doc_id;

        deal();
    }

    /**
     * Picks the route from the config and printType. Direct mode passes "" as the serial and 0 as
     * the print count, so the request carries an empty sn and no print_times.
     */
    private void deal() {

        if (DataManager.getInstance().getConfig().isPrintMode_1()) {//按打印机的打印

            if (printType == print_Type_Order) {
                printOrder(orderId, getType(), "", 0);
            } else if (printType == print_Type_Shipping) {//物流单打印 物流单要调另外的接口
                printShipOrder(docId, orderId, "", 0);
            } else if (printType == print_Type_Logistics) {
                printLogistics(orderId, "");

            } else {
                print("", 0);
            }
        } else {
            getPrinterList();
        }

    }


    //appserver print 接口
    public void printOrder(String id, final int type, final String sn, final int printTimes) {
        // Clears the shared subscription container before starting a new request.
        mSubscriptions.clear();

        ParamsBuilder params = new ParamsBuilder();
        params.put("id", id);
        // The local setting is converted to a string; isNewOrderPrint decides which key is read.
        params.put("sync", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting(isNewOrderPrint ? "PLUGIN_SYNC_PRINT_NEW_ORDER" : "PLUGIN_SYNC_PRINT_HISTORY_ORDER")));

        // A print count of 0 marks the first print and leaves print_times out; onNext passes the
        // count that PrintDialog chooses.
        if (printTimes != 0)
            params.put("print_times", printTimes);

        // Only null leaves sn out; the empty string from deal() is sent.
        if (sn != null)
            params.put("sn", sn);

        // In direct mode the server gets print_type, and an optional print shop; otherwise it gets
        // the raw type.
        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            params.put("print_type", (TextUtils.isEmpty(printMode)) ? DataManager.getInstance().transPrintMode(type, isSupplier) : printMode);
            if (printShopId != 0)
                params.put("print_shop_id", printShopId);
        } else {
            params.put("type", type);
        }


        // Extras are only sent when a caller has filled the map. inventory_filter is added to the
        // map itself, and onFinish clears the whole map, so extras apply to one request only.
        if (!extraMap.isEmpty()) {
            extraMap.put("inventory_filter", "1");
            L.json(GsonUtils.getInstance().toJson(extraMap));
            params.putAll(extraMap);
        }

        Zennelia.Order().print(params.build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
            }

            @Override
            public void onFailed(int code, String msg) {

                // Failures show a plain platform dialog with the server message instead of the
                // inherited error handling.
                new android.app.AlertDialog.Builder(mContext)
                        .setMessage(msg)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the map here keeps extras from leaking into the next printOrder call on
                // this instance.
                getExtraMap().clear();
            }

            @Override
            public void onResponse(PrintResponse response) {
                // The listener is called before the code is checked, so printSuccess also fires
                // for an ERR_PRINT response.
                if (printMultiListener != null) {
                    printMultiListener.printSuccess(id);
                }

                if (clearCart) {
                    Shopcart.getInstance().clear();
                }

                // On ERR_PRINT the saved default printer is cleared. Otherwise the serial used is
                // saved, which is "" in direct mode.
                if (response.getCode() == Response.ERR_PRINT) {
                    LocalSettingHelper.INSTANCE.setDefaultPrinterSN("");
                    showErrorMessage(response.getMsg());

                } else {
                    LocalSettingHelper.INSTANCE.setDefaultPrinterSN(sn);//存储
                    onPrintSuccess(sn, response.getResult());
                }
            }
        });
    }


    /**
     * Always treats the job as an order print.
     */
    public void printOrder(String id, int type, String sn, int printTimes, PrintMultiListener printMultiListener, String printMode) {
        this.printOrderWithType(id, type, sn, printTimes, printMultiListener, printMode, print_Type_Order);

    }

    /**
     * Stores the job only for a non-empty id, then sends only order and logistics prints; any
     * other printType sends nothing.
     */
    public void printOrderWithType(String id, int type, String sn, int printTimes, PrintMultiListener printMultiListener, String printMode, int printType) {
        if (!TextUtils.isEmpty(id)) {
            this.printType = printType;
            this.printMode = printMode;
            this.printMultiListener = printMultiListener;
            this.orderId = id;
            this.type = type;
        }

        if (print_Type_Order == printType) {
            this.printOrder(id, type, sn, printTimes);
        } else if (print_Type_Logistics == printType) {
            this.printLogistics(id, sn);
        }
    }


    /**
     * 物流单打印
     *
     * @param orderId 订单id
     * @param sn      打印机编号
     */
    private void printLogistics(String orderId, final String sn) {
        // Clears the shared subscription container first, as printOrder does.
        mSubscriptions.clear();

        ParamsBuilder params = new ParamsBuilder();
        // fromWebLogistic is set by the PRINT_SHIPPING_LOGISTICS marker; it decides which key
        // carries the id.
        if (fromWebLogistic) {
            params.put("shipping_record_id", orderId);
        } else {
            params.put("id", orderId);
        }

        // Foreign builds never send sn; they send the fixed print_type "17" and, when it is
        // non-zero, print_shop_id.
        if (sn != null && !AppTypeUtils.isForeign()) {
            params.put("sn", sn);
        }

        if (AppTypeUtils.isForeign()) {
            params.put("print_type", "17");
            if (printShopId != 0) {
                params.put("print_shop_id", printShopId);
            }
        }

        params.put("times", logisticOrderNum);
        Zennelia.Order().printLogisticsTag(params.build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<Response>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 1005 clears the saved logistics printer and reports an error to the
                // listener; every other code goes to the inherited failure handling.
                if (code == 1005) {
                    LocalSettingHelper.INSTANCE.setLogisticsPrinterSN("");
                    if (printMultiListener != null) {
                        printMultiListener.printLogistics(true, message);
                    }
                } else {
                    super.onFailed(code, message);
                }
            }

            @Override
            public void onResponse(Response response) {
                // Saves the serial used, which is "" when deal() started the print in direct mode.
                LocalSettingHelper.INSTANCE.setLogisticsPrinterSN(sn);//存储
                if (printMultiListener != null) {
                    printMultiListener.printLogistics(false, response.getMsg());
                }
            }
        });
    }


    public void getPrinterList() {
        // The shop id is read from the config; the list is handed to onPrintersResult.
        final long shopId = DataManager.getInstance().getConfig().getShopId();

        Zennelia.Account().getPrinterList(new ParamsBuilder().put("shop_id", shopId).build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<PrinterListResponse>(this) {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
            }

            @Override
            public void onResponse(PrinterListResponse response) {
                onPrintersResult(response);
            }
        });
    }

    public void print(String sn, int printTimes) {
        // Builds a new cart order from Shopcart's current order and customer instead of from the
        // stored orderId.
        Order order = Shopcart.getInstance().current();

        ParamsBuilder params = new ParamsBuilder();

        long warehouseId = Util.NullCheck(order.getWarehouse_id(), DataManager.getInstance().getConfig().getWarehouseId()).longValue();
        // real_shop_id comes from these order-level values, while shop_id below is always the
        // configured shop.
        long shopId = Util.NullCheck(order.getShop_id(), DataManager.getInstance().getConfig().getShopId()).longValue();

        if (sn != null)
            params.put("sn", sn);

        if (printTimes != 0)
            params.put("print_times", printTimes);


        params.put("warehouse_id", String.valueOf(warehouseId));
        params.put("real_shop_id", String.valueOf(shopId));
        params.put("shop_id", String.valueOf(DataManager.getInstance().getConfig().getShopId()));

        int type = order.getType();
        // getId() must not be null here, because longValue() is called on it directly.
        params.put("client_id", String.valueOf(Shopcart.getInstance().customer().getId().longValue()));
        params.put("client_add_id", Shopcart.getInstance().customer().getAdd_id());

        if (AppTypeUtils.isForeign()) {
            params.put("order_print", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_AUTO_PRINT_CREATE_ORDER")));
        }
        params.put("sync", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_SYNC_PRINT_NEW_ORDER")));

        String shipping_name = order.getShipping_name();
        Double shipping_price = order.getShipping_price();
        // Shipping is sent only when a name exists. A null price is then sent as "0.0", the result
        // of String.valueOf on 0d.
        if (!TextUtils.isEmpty(shipping_name)) {
            if (shipping_price == null) {
                shipping_price = 0d;
            }
            params.put("shipping_name", shipping_name);
            params.put("shipping_price", String.valueOf(shipping_price));

        }

        String advance_id = order.getAdvance_id();
        if (!TextUtils.isEmpty(advance_id)) {
            //定金ID
            params.put("reserve_id", advance_id);
        }

        // The discount is computed from the order by OrderUtils.
        params.put("sale", OrderUtils.getOrderDiscount(order));

        Long seller_id = order.getSeller_id();
        if (seller_id != null) {
            //导购员ID
            params.put("seller_id", String.valueOf(seller_id));
        }

        String remark = order.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        //订单列表
        params.put("order", Shopcart.getInstance().getAllData(false).getMessage());

        // Points are sent only when the feature is enabled and the point count is non-zero;
        // point_sale uses toPlainString, so no exponent form is sent.
        if (EnableCenter.INSTANCE.isSupportUserPoint() && Shopcart.getInstance().getSubtractMemberPoint() != 0) {
            params.put("point", Shopcart.getInstance().getSubtractMemberPoint());
            params.put("point_sale", Shopcart.getInstance().getSubtraceMemberPointPrice().toPlainString());
        }
        // Unlike printOrder, the printMode field is not consulted; print_type always comes from
        // transPrintMode using the order type.
        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            params.put("print_type", DataManager.getInstance().transPrintMode(type, isSupplier));
            if (printShopId != 0)
                params.put("print_shop_id", printShopId);
        }

        // For default or retail orders that have reduction info, promotion_ids is a JSON array
        // with that single id.
        if (order.isDefaultOrRetailOrder() && order.getOrderSet().getReductionInfo() != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(order.getOrderSet().getReductionInfo().getId());
            params.put("promotion_ids", JsonUtils.getInstance().objectToJson(arrayList));
        }
        params.put("type", String.valueOf(type));
        params.put("app_start_time", Shopcart.getInstance().getAppStartTime());

        if (AppTypeUtils.isForeign()) {
            params.put("is_vat", Shopcart.getInstance().getOrderTaxEnable() ? "1" : "0");//增值税提交
        }
        // Logs the whole params builder as JSON for debugging.
        Logger.json(new Gson().toJson(params));
        Zennelia.Order().printShopCart(params.build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(this) {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
            }

            @Override
            public void onResponse(PrintResponse response) {
                // Unlike printOrder, no printer serial is saved or cleared here.
                if (response.getCode() == Response.ERR_PRINT) {
                    showErrorMessage(response.getMsg());
                } else {
                    onPrintSuccess(sn, response.getResult());
                }
            }
        });
    }

    public void onPrintSuccess(final String sn, PrintResponse.Result result) {
        // A null result or a next count of 0 ends with a success toast. Otherwise PrintDialog is
        // shown with the next count and time.
        if (result == null || result.getNextPrintTimes() == 0) {
            T.showShort(mContext.getResources().getString(R.string.public_print_success) + "!");
            return;
        }

        new PrintDialog(mContext, result.getNextPrintTimes(), result.getTime(), new PrintDialog.OnPrintNextListener() {

            @Override
            public void onNext(int printTimes) {
                // 1 and 2 are print_Type_Order and print_Type_Shipping; any other printType sends
                // the cart again through print().
                if (PrintMultiDialog.this.printType == 1) {

                    PrintMultiDialog.this.printOrder(PrintMultiDialog.this.orderId, PrintMultiDialog.this.getType(), sn, printTimes);
                } else if (PrintMultiDialog.this.printType == 2) {
                    PrintMultiDialog.this.printShipOrder(PrintMultiDialog.this.docId, PrintMultiDialog.this.orderId, sn, printTimes);
                } else {
                    PrintMultiDialog.this.print(sn, printTimes);
                }

            }
        }).show();
    }

    public void onPrintersResult(final PrinterListResponse response) {

        // The count comes from the content list, and serials come from the sn list at the same
        // index, so both lists are expected to line up.
        int size = response.getContentList().size();
        if (size != 0) {

            // With exactly one printer, no question is asked: its serial is saved as the default
            // and used at once.
            if (size == 1) {
                final String sn = response.getSnList().get(0);
                LocalSettingHelper.INSTANCE.setDefaultPrinterSN(sn);//存储
                if (printType == print_Type_Order) {
                    printOrder(orderId, getType(), sn, 0);
                } else if (printType == print_Type_Shipping) {
                    printShipOrder(docId, orderId, sn, 0);
                } else if (printType == print_Type_Logistics) {
                    // Logistics prints also save the serial as the logistics printer.
                    LocalSettingHelper.INSTANCE.setLogisticsPrinterSN(sn);
                    printLogistics(orderId, sn);
                } else {
                    print(sn, 0);
                }
            } else {

                // With several printers, a single-choice list opens with nothing selected (-1);
                // the tapped index picks the serial from the sn list.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.public_selectPrinter))
                        .setSingleChoiceItems(response.getContentList().toArray(new String[response.getContentList().size()]), -1, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                final String sn = response.getSnList().get(which);

                                LocalSettingHelper.INSTANCE.setDefaultPrinterSN(sn);//存储

                                if (printType == print_Type_Order) {
                                    printOrder(orderId, getType(), sn, 0);
                                } else if (printType == print_Type_Shipping) {
                                    printShipOrder(docId, orderId, sn, 0);
                                } else if (printType == print_Type_Logistics) {
                                    LocalSettingHelper.INSTANCE.setLogisticsPrinterSN(sn);//存储
                                    printLogistics(orderId, sn);
                                } else {
                                    print(sn, 0);
                                }
                                // Dismissed after the request has started; cancelling the list
                                // sends nothing.
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        } else {
            // With an empty list, only a tip is shown and no request is made.
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getResources().getString(R.string.public_tips))
                    .setMessage(R.string.public_noPrinterTips)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
        }
    }


    public void printShipOrder(String docId, String orderId, final String sn, int printTimes) {
        mSubscriptions.clear();

        ParamsBuilder params = new ParamsBuilder();
        // The copy count comes from the local shipment print setting, not from logisticOrderNum.
        params.put("times", LocalSettingHelper.INSTANCE.getShipmentPrintNum());

        // is_print is put up to three times, in this order: 2 when there is a shipping id, 1 when
        // there is a doc id, then 1 or 0 from webOption when it is set.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            params.put("shipping_id", orderId);
            params.put("is_print", 2);
        }

        if (docId != null && !TextUtils.isEmpty(docId)) {
            params.put("doc_id", docId);
            params.put("is_print", 1);
        }
        if (webOption != null) {
            params.put("is_print", webOption.isPrint() ? 1 : 0);
        }
        params.put("sync", String.valueOf(LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_SYNC_PRINT_HISTORY_ORDER")));

        if (printTimes != 0)
            params.put("print_times", printTimes);

        if (sn != null)
            params.put("sn", sn);


        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            // Shipping orders always use the fixed print_type "10" in direct mode.
            params.put("print_type", "10");
            if (printShopId != 0)
                params.put("print_shop_id", printShopId);
        }

        Zennelia.Order().printShippingOrder(params.build()).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<PrintResponse>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
            }

            @Override
            public void onResponse(PrintResponse response) {
                // A non-error response goes through onPrintSuccess and may open PrintDialog, which
                // sends this request again with the same docId and orderId.
                if (response.getCode() == Response.ERR_PRINT) {
                    showErrorMessage(response.getMsg());
                } else {
                    onPrintSuccess(sn, response.getResult());
                }
            }
        });
    }


    private Integer getType() {
        // A null type gives 1; for example, show(message, id, null, print_Type_Order) prints with
        // type 1.
        return type == null ? 1 : type;
    }


    /**
     * Returns this so it can be chained before a show call.
     */
    public PrintMultiDialog setIsNewOrderPrint(boolean isNewOrderPrint) {
        this.isNewOrderPrint = isNewOrderPrint;
        return this;
    }


    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Callers fill this map through getExtraMap() before printOrder. It is only read and cleared
     * by printOrder.
     */
    Map<String, String> extraMap = new HashMap<>();
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * Returns this for chaining; the value is read only by printLogistics.
     */
    public PrintMultiDialog setLogisticOrderNum(int logisticOrderNum) {
        this.logisticOrderNum = logisticOrderNum;

        return this;
    }

    public int getLogisticOrderNum() {
        return logisticOrderNum;
    }

    /**
     * Returns this for chaining; a value of 0 leaves print_shop_id out of every request.
     */
    public PrintMultiDialog setPrintShopId(long printShopId) {
        this.printShopId = printShopId;
        return this;
    }


    /**
     * Stores printShopId and isSupplier on the instance before delegating, so later prints from
     * this dialog keep them.
     */
    public void printOrder(String id, int type, String sn, int printTimes, PrintMultiListener printMultiListener, String printMode, long printShopId, boolean isSupplier) {
        this.printShopId = printShopId;
        this.isSupplier = isSupplier;

        this.printOrder(id, type, sn, printTimes, printMultiListener, printMode);
    }


    /**
     * printSuccess is called from printOrder responses. printLogistics gets isError true for code
     * 1005 and false with the server message on success.
     */
    public interface PrintMultiListener {
        void printSuccess(String orderId);

        void printLogistics(boolean isError, String msg);
    }

    /**
     * Stored only for printShipOrder, where it decides the last is_print value.
     */
    public void setWebOption(WebOption WebOption) {
        this.webOption = WebOption;
    }
}
