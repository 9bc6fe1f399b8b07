/*
 * Receives order, shipping and product-share requests that another app sends as intents with a
 * JSON extra, plus view intents that carry a URI. onCreate stores the intent action and runs
 * check(), which compares the JSON's account, goods group and shop with the locally stored config.
 * It then subscribes to RxBus and calls deal() either at once, when the language map is already
 * loaded, or when the language-init event arrives. deal() dispatches on the action. Most paths
 * open another screen for result, and onActivityResult passes the result code back. The overridden
 * finish() ends the whole process shortly after this screen closes.
 */
package net.selderix.mcxd.ui.module.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.api.ShareConstants;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.AttributeResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.PointRuleResponse;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.share.ProductShareActivity;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理从外部跳转进来的开单、发货、分享等请求
 */
public class GangplankActivity extends Activity {

    /**
     * 是否同一个用户
     */
    private boolean sameGoodsGroup;
    /**
     * 是否同一个店铺
     */
    private boolean isSameShop = false;
    /**
     * Created lazily by getSubscriptions(). It holds the RxBus subscription and the network
     * requests, and all of them are disposed in onDestroy.
     */
    CompositeDisposable subscription;
    /**
     * Shown by deal() before it dispatches. The order-modify and part-shipping handlers dismiss it
     * when their request ends.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the incoming intent in onCreate before check() runs. Every later branch decides
     * what to do from this value.
     */
    private String action;

    /**
     * Parses the JSON extra. "key" and "account" are required: if either is missing, getString
     * throws, the outer catch runs and the screen finishes. The other three fields are read in
     * order inside one inner try, so the first missing field skips the rest. For example, with no
     * "order_id", shopId stays 0 even when "shop_id" is present.
     */
    private void check() {
        try {
            String action = this.action;
            // View intents carry a URI instead of a JSON extra, so there is nothing to compare.
            if (Intent.ACTION_VIEW.equals(action)) {
                return;
            }
            String jsonString = getIntent().getStringExtra("json");
            Logger.json(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            String appid = jsonObject.getString("key");

            String account = jsonObject.getString("account");
            // These defaults remain when the optional fields are absent: -1 for the goods group
            // and 0 for the shop.
            long goodsGroup = -1;
            long shopId = 0;
            try {
                goodsGroup = jsonObject.getLong("goods_group_id");
                jsonObject.getString("order_id");
                shopId = jsonObject.getLong("shop_id");
            } catch (Exception e) {

            }
            // When no account is stored locally, the request is treated as matching, and the
            // account dialog in deal() is skipped.
            if (TextUtils.isEmpty(DataManager.getInstance().getConfig().getAccount())) {
                sameGoodsGroup = true;
            } else if ("net.zennelia.action.product.share".equals(this.action)) { //产品分享
                // Product sharing only needs the same account. Every other action also needs the
                // same goods group id.
                sameGoodsGroup = account.equals(DataManager.getInstance().getConfig().getAccount());
            } else {
                sameGoodsGroup = account.equals(DataManager.getInstance().getConfig().getAccount()) && goodsGroup == DataManager.getInstance().getConfig().getGoodsGroupId();
            }
            // When shop_id is missing, the request counts as the same shop only if the stored shop
            // id is also 0.
            isSameShop = DataManager.getInstance().getConfig().getShopId() == shopId;

            action = this.action;
            if ("net.zennelia.action.order.receive" != action && "net.zennelia.action.order.ship" != action) {
                String key = appid.replaceFirst("1", "2");
                DataManager.reload(getApplication(), key,shopId);
            }
        } catch (Exception e) {
            // Any failure, such as a missing "json" extra or invalid JSON, ends up here. onCreate
            // still continues after check() returns, but finish() has already scheduled the
            // process exit.
            L.e("跳转错误： " + e.getMessage());
            finish();
        }
    }

    /**
     * Returns true when a mismatch dialog was shown, and the caller must then stop. Pressing OK
     * sets the given result code and finishes, which also ends the process. Receive and ship
     * requests show the shop-mismatch message instead of the goods-group message.
     */
    private boolean checkAccount(boolean sameGoodsGroup, final int resultCode) {

        if (!sameGoodsGroup) {
            // 如果账号不相同
            String title = LanguageManager.getString("edit_order_product_group_tip");
            if ("net.zennelia.action.order.receive".equals(action) || "net.zennelia.action.order.ship".equals(action)) {
                title = LanguageManager.getString("different_shop");
            }
            // 提示用户，然后直接finish,不跳转到相应页面
            new AlertDialog.Builder(this)
                    .setTitle(LanguageManager.getString("public_tips"))
                    .setMessage(title)
                    .setPositiveButton(LanguageManager.getString("public_OK"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(resultCode);
                            finish();
                        }
                    })
                    .show();
            return true;
        }

        return false;
    }

    /**
     * 检测店铺是否一致，不一致时提示用户并关闭页面
     */
    private boolean checkShop() {
        // This uses the opposite convention to checkAccount: false means the dialog was shown and
        // the caller must stop.
        if (!isSameShop) {
            //提示用户
            new AlertDialog.Builder(this)
                    .setTitle(LanguageManager.getString("public_tips"))
                    .setMessage(LanguageManager.getString("different_shop"))
                    .setPositiveButton(LanguageManager.getString("public_OK"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Wraps the base context so the app's language settings apply to every string and dialog this
     * screen shows.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        //初始化多语言包
        super.attachBaseContext(LanguageManager.getWrapContext(newBase));
    }


    /**
     * Runs from onCreate, or from the language-init RxBus event, once the language strings are
     * available. This matters because the dialogs and messages below are read from
     * LanguageManager.
     */
    private void deal() {
        L.e("GangplankActivity:action " + action);
        if (Intent.ACTION_VIEW.equals(action)) {
            dealActionView();
            return;
        }
        if (checkAccount(sameGoodsGroup, getShareCode())) return;
        // An indeterminate dialog that cannot be cancelled, so the user cannot dismiss it while a
        // request is running.
        progressDialog = ProgressDialog.show(this, null, LanguageManager.getString("public_wait"), true, false);
        switch (action) {
            case "net.zennelia.action.order.modify":
                orderModifyFromAdmin();
                break;
            case "net.zennelia.action.order.receive":
                preOrderAction(false);
                break;
            case "net.zennelia.action.order.ship":
                preOrderAction(true);
                break;
            case "net.zennelia.action.part.shipping":
                partShippingFromAdmin();
                break;
            case "net.zennelia.action.product.share":
                goToShareProductActivity();
                break;
            default:
                // An unknown action dismisses the dialog and closes this screen. Because of the
                // overridden finish(), that also ends the process.
                progressDialog.dismiss();
                finish();
                break;
        }
    }

    /**
     * Only the "msStreamH5" host is handled: its "param" query value is passed to the browser
     * screen as "param_str". super.finish() skips the overridden finish(), so the process is not
     * killed after the browser opens. Any other URI, or no URI at all, goes through the overridden
     * finish().
     */
    private void dealActionView() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        if ("msStreamH5".equals(uri.getHost())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("param_str", uri.getQueryParameter("param"));
            FlutterJumpHelper.jumpOpenBrowser(this, map);
            super.finish();
        } else {
            finish();
        }
    }

    /**
     * Gives the result code that the account-mismatch dialog returns. Every action except order
     * modify and part shipping falls to PRODUCT_SHARE.
     */
    private int getShareCode() {
        switch (action) {
            case "net.zennelia.action.order.modify":
                return ShareConstants.Request.ORDER_MODIFY;
            case "net.zennelia.action.part.shipping":
                return ShareConstants.Request.PART_SHIPPING;
            default:
                return ShareConstants.Request.PRODUCT_SHARE;
        }
    }

    private void goToShareProductActivity() {
        Intent intent = new Intent(this, ProductShareActivity.class);
        // The share screen's result comes back through onActivityResult, which forwards it and
        // finishes.
        startActivityForResult(intent, ShareConstants.Request.PRODUCT_SHARE);
    }

    //处理事件
    private void onReceiveEvent(int tag, BaseEvent event) {
        // Every other event code is ignored. Only the language-init event starts the dispatch.
        if (tag == Event.EVENT_FLUTTER_LANGUAGE_INIT) {
            deal();
        }
    }

    /**
     * 开单 admin 端
     */
    private void orderModifyFromAdmin() {
        // getString and getLong throw JSONException when a key is missing, so "key", "account",
        // "goods_group_id" and "order_id" are all required here, even though only order_id is
        // used. Inside map, the blockingFirst calls fetch attributes and then the point rule one
        // after the other, before the order response reaches subscribe.
        try {
            Intent intent = getIntent();
            String jsonString = intent.getStringExtra("json");
            Logger.json(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getString("key");
            jsonObject.getString("account");
            jsonObject.getLong("goods_group_id");
            String orderId = jsonObject.getString("order_id");
            Disposable disposable = Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                    .map(orderDetailResponse -> {
                        AttributeResponse attributeResponse = Zennelia.attributeService().getAttribute(new Zennelia.ParamsBuilder().build()).blockingFirst();
                        // A failed attribute request is skipped and does not abort the order edit.
                        if (attributeResponse.isSuccess()) {
                            SessionHelper.INSTANCE.updateAttributes(attributeResponse.getList());
                        }
                        OrderDetail orderDetail = orderDetailResponse.getResult();
                        // The order is loaded into the shopping cart before MainActivity opens, so
                        // that screen starts with the order being edited.
                        Shopcart.getInstance().editOrder(orderDetail, false);
                        PointRuleResponse pointRuleByShopIdResponse = Zennelia.Order().getPointRuleByShopId(new Zennelia.ParamsBuilder().put("shop_id", orderDetail.getShop_id()).build()).blockingFirst();
                        // A point rule is stored only when one exists and is enabled. Otherwise
                        // any earlier stored rule is left unchanged.
                        if (pointRuleByShopIdResponse.isSuccess() && pointRuleByShopIdResponse.getPointRule() != null && pointRuleByShopIdResponse.getPointRule().isEnable()) {
                            MMKVHelper.INSTANCE.setPointRule(pointRuleByShopIdResponse.getPointRule());
                        }
                        return orderDetailResponse;
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(orderDetailResponse -> {
                                progressDialog.dismiss();
                                if (orderDetailResponse.isSuccess()) {
                                    // Reuses the incoming intent, with its action and JSON extra,
                                    // and retargets it to MainActivity.
                                    intent.setClass(this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityForResult(intent, ShareConstants.Request.ORDER_MODIFY);
                                    // notifyEdit runs 1000 ms later, after MainActivity has been
                                    // started.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Shopcart.getInstance().notifyEdit();
                                        }
                                    }, 1000);
                                } else {
                                    Toast.makeText(this, orderDetailResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                    // Every unsuccessful response is reported to the caller as
                                    // ERROR_NOT_LOGGED, whatever its message says.
                                    setResult(ShareConstants.Result.ERROR_NOT_LOGGED);
                                    finish();
                                }
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            });
            // Added so the request is disposed if this screen is destroyed before the response
            // arrives.
            getSubscriptions().add(disposable);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the JSON fails to parse or a required key is missing. The progress
            // dialog is still showing at this point, so it is dismissed before finishing.
            progressDialog.dismiss();
            finish();
        }

    }

    /**
     * 分批发货
     */
    private void partShippingFromAdmin() {
        // Needs the same four keys as orderModifyFromAdmin. The partial-shipment screen gets the
        // id from the response's order, sent as the "ORDER_ID" extra, alongside the original JSON
        // extra.
        try {
            Intent intent = getIntent();
            String jsonString = intent.getStringExtra("json");
            Logger.json(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getString("key");
            jsonObject.getString("account");
            jsonObject.getLong("goods_group_id");
            String orderId = jsonObject.getString("order_id");
            Disposable disposable = Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", orderId).build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(orderDetailResponse -> {
                                progressDialog.dismiss();
                                if (orderDetailResponse.isSuccess()) {
                                    intent.putExtra("ORDER_ID", orderDetailResponse.getResult().getId());
                                    intent.setClass(this, PartialShipmentActivity.class);
                                    startActivityForResult(intent, ShareConstants.Request.PART_SHIPPING);
                                } else {
                                    Toast.makeText(this, orderDetailResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                    setResult(ShareConstants.Result.ERROR_NOT_LOGGED);
                                    finish();
                                }
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            });
            getSubscriptions().add(disposable);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Runs in this order: login check, shop check, then posting the order event, and it stops at
     * the first check that fails. toDeliver picks the event: true posts the sell-order ship event
     * and false posts the buy-order receive event. Both carry the order id.
     */
    private void preOrderAction(boolean toDeliver) {
        //提示用户重新登录
        if (!DataManager.getInstance().hasKey()) {
            new AlertDialog.Builder(this)
                    .setMessage(LanguageManager.getString("not_logined"))
                    .setPositiveButton(LanguageManager.getString("public_OK"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            return;
        }

        if (!checkShop()) {
            return;
        }

        try {
            // Sets this flag in DataManager before any parsing, so it stays set even if parsing
            // fails.
            DataManager.getInstance().setNeedBackToMain(true);
            String jsonString = getIntent().getStringExtra("json");
            Logger.json(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.getString("key");
            jsonObject.getString("account");
            jsonObject.getLong("goods_group_id");
            String orderId = jsonObject.getString("order_id");
            RxBus.getInstance().postSticky(new BaseEvent<>(toDeliver ? Event.EVENT_PRE_SELL_ORDER_SHIP : Event.EVENT_PRE_BUY_ORDER_RECEIVE, orderId));

        } catch (Exception e) {
            L.e("预售单发货错误:" + e.getMessage());
        } finally {
            Intent intent = getIntent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, 10001);
        }
    }

    /**
     * Every finish of this screen ends the app. After the fade-out, a 500 ms delay closes all
     * tracked activities, then kills the process and exits.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInitHelper.INSTANCE.finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 500);
    }

    /**
     * Created on first use, so onDestroy may find it still null.
     */
    public CompositeDisposable getSubscriptions() {
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        return subscription;
    }

    /**
     * Whatever screen was opened for result, its result code is passed on unchanged, and this
     * screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        finish();
    }

    /**
     * The RxBus subscription is made before the language check. If the map is still empty, the
     * language-init event then triggers deal() later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = intent.getAction();
        check();
        Disposable aDisposable = RxBus.getInstance().toObservable(BaseEvent.class)
                .subscribe((baseEvent) -> {
                    onReceiveEvent(baseEvent.getEventCode(), baseEvent);
                }, e -> {
                    e.printStackTrace();
                });
        getSubscriptions().add(aDisposable);

        // 语言包已加载时直接处理
        if (LanguageManager.getLanguageMap() != null && LanguageManager.getLanguageMap().size() > 0) {
            deal();
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}
