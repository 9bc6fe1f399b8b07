/*
 * Sends the partial shipment screen's ship, print, edit and lookup requests and passes each reply
 * to PartialShipmentView. Each method builds its parameters with Zennelia.ParamsBuilder, calls an
 * order or account endpoint, applies RxUtils.applySchedulers and subscribes with an
 * OnProgressRequestCallback bound to mView. Most callbacks add their Disposable to the inherited
 * mSubscriptions before the base handling runs. shipping and editHistoryShipping send the same
 * print parameters and handle replies the same way.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.ShopListResponse;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

import org.json.JSONObject;

public class PartialShipmentPresenter extends BaseHttpPresenter<PartialShipmentView> {

  /**
   * shippingInfo is sent as one JSON object string. remarkInfo._2 becomes is_print, and
   * remarkInfo._1 becomes remark only when it is non-empty. printTemplate is sent as times.
   * print_type is added only when the config's isPrintMode_1 holds, and print_tag_mode only when
   * AppTypeUtils.isForeign is false.
   */
  public void shipping(String orderId, Map<String, String> shippingInfo, final String printRule, Tuple2<String, String> remarkInfo, int printMode, int positionOrder, int printTemplate, int productTagMode, boolean isSelectProducts) {
    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("doc_id", orderId)
        .put("shipping_info", new JSONObject(shippingInfo).toString())
        .put("is_print", remarkInfo._2); // 是否打印
    // When printRule is null, the sn key is left out instead of being sent empty.
    if (printRule != null) builder.put("sn", printRule);
    
    builder.put("is_deducted",isSelectProducts?1:0);//排除部分商品扣减库存

    if(!TextUtils.isEmpty(remarkInfo._1)) // 发货备注
      builder.put("remark", remarkInfo._1);

        builder.put("times", printTemplate);
      if (DataManager.getInstance().getConfig().isPrintMode_1()){
          // printMode is converted by transPrintMode with false as the second argument, the same
          // call editHistoryShipping makes.
          builder.put("print_type",DataManager.getInstance().transPrintMode(printMode,false));
      }

    builder.put("position_order", positionOrder);

    if(!AppTypeUtils.isForeign()){
      builder.put("print_tag_mode",productTagMode);
    }

    Zennelia.Order().shipping(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<PrintResponse>(mView) {
          // Tracks this request with the presenter's other subscriptions before the base callback
          // sees it.
          @Override public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          @Override public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // After the base failure handling, a print connection error also triggers
            // onPrintFailed. Any other code ends with the base handling.
            if (code == Response.ERR_CONNECTION_PRINT) {
              mView.onPrintFailed();
            }
          }

          @Override public void onResponse(PrintResponse response) {
            // An ERR_PRINT reply still ends in onPrintSuccess with the reply's shipping id, after
            // the message is shown, but with an empty Result instead of the server's.
            if (response.getCode() == Response.ERR_PRINT) {
              mView.showErrorMessage(response.getMsg());
              // Foreign builds get a Result whose next_print_times is set to 0 explicitly. Other
              // builds get a freshly constructed Result.
              if (AppTypeUtils.isForeign()) {
                PrintResponse.Result result = new PrintResponse.Result();
                result.setNext_print_times(0);
                mView.onPrintSuccess(response.getShipping_id(), printRule, result);
                return;
              }
              mView.onPrintSuccess(response.getShipping_id(), printRule, new PrintResponse.Result());
            } else {
              // For any other code, foreign builds replace the server's Result with a new one
              // whose next_print_times is 0, while other builds pass response.getResult() through.
              if(AppTypeUtils.isForeign()){
                PrintResponse.Result result = new PrintResponse.Result();
                result.setNext_print_times(0);
                mView.onPrintSuccess(response.getShipping_id(), printRule, result);
                return;
              }else {
                mView.onPrintSuccess(response.getShipping_id(), printRule, response.getResult());
              }
            }
          }
        });
  }

  /**
   * Prints an existing shipment, with doc_id fixed at 0. print_times is omitted when printTimes is
   * 0, so 2 sends print_times=2 and 0 sends nothing. The view gets the shippingId passed in, not
   * one from the reply. No onFailed override exists here, so connection errors get only the base
   * handling.
   */
  public void printOrder(String shippingId, String printRule, int printTimes, int printTemplate, Tuple2<String, String> remarkInfo, int positionOrder) {
    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
    builder.put("shipping_id", shippingId);
    builder.put("doc_id", 0);
      builder.put("times", printTemplate);
    builder.put("is_print", remarkInfo._2);
    if(printTimes!= 0)
      builder.put("print_times",printTimes);
    if (printRule != null) builder.put("sn", printRule);
    builder.put("position_order", positionOrder);// 商品排序规则

    Zennelia.Order().printShippingOrder(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<PrintResponse>(mView) {
          @Override public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          @Override public void onResponse(PrintResponse response) {
            // ERR_PRINT shows the message and still reports success, with an empty Result.
            if (response.getCode() == Response.ERR_PRINT) {
              mView.showErrorMessage(response.getMsg());
              mView.onPrintSuccess(shippingId, printRule, new PrintResponse.Result());
            } else {
              mView.onPrintSuccess(shippingId, printRule, response.getResult());
            }
          }
        });
  }

  /**
   * Sends the same parameters as shipping, but it addresses an existing shipment by
   * shipping_history_id instead of doc_id, and isChecked supplies is_deducted as 1 or 0.
   */
  public void editHistoryShipping(String historyId, Map<String, String> shippingInfo, String printRule, Tuple2<String, String> remarkInfo, int printMode, int positionOrder, int printTemplate, int productTagMode,  boolean isChecked) {
    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
    builder.put("shipping_history_id", historyId).put("shipping_info", new JSONObject(shippingInfo).toString())
        .put("is_print", remarkInfo._2);
    if (printRule != null) builder.put("sn", printRule);
    if(!TextUtils.isEmpty(remarkInfo._1))
      builder.put("remark", remarkInfo._1);

    builder.put("is_deducted",isChecked?1:0);//排除部分商品扣减库存
      builder.put("times", printTemplate);

      if (DataManager.getInstance().getConfig().isPrintMode_1()){
          builder.put("print_type",DataManager.getInstance().transPrintMode(printMode,false));

      }

    builder.put("position_order", positionOrder);

    if(!AppTypeUtils.isForeign()){
      builder.put("print_tag_mode",productTagMode);
    }

    Zennelia.Order().editHistoryShipping(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<PrintResponse>(mView) {
          @Override public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          // Same as in shipping: only ERR_CONNECTION_PRINT reaches onPrintFailed.
          @Override public void onFailed(int code, String message) {
            super.onFailed(code, message);
            if (code == Response.ERR_CONNECTION_PRINT) {
              mView.onPrintFailed();
            }
          }

          // Reply handling matches shipping, with the shipping id taken from the reply rather than
          // from historyId.
          @Override public void onResponse(PrintResponse response) {
            if (response.getCode() == Response.ERR_PRINT) {
              mView.showErrorMessage(response.getMsg());
              if (AppTypeUtils.isForeign()) {
                PrintResponse.Result result = new PrintResponse.Result();
                result.setNext_print_times(0);
                mView.onPrintSuccess(response.getShipping_id(), printRule, result);
                return;
              }
              mView.onPrintSuccess(response.getShipping_id(), printRule, new PrintResponse.Result());
            } else {
              if (AppTypeUtils.isForeign()) {
                PrintResponse.Result result = new PrintResponse.Result();
                result.setNext_print_times(0);
                mView.onPrintSuccess(response.getShipping_id(), printRule, result);
                return;
              }
              mView.onPrintSuccess(response.getShipping_id(), printRule, response.getResult());
            }
          }
        });
  }

  public void getShopList() {
    Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
    // shop_with_sync is always sent as 1. The resulting list goes to the view's getShopList.
    builder.put("shop_with_sync", 1);
    Zennelia.Account().getShopList(builder.build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<ShopListResponse>(mView) {
          @Override
          public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          @Override
          public void onResponse(ShopListResponse response) {
            mView.getShopList(response.getList());
          }
        });

  }

  public void getPrinterList(long shopId) {
    Zennelia.Account().getPrinterList(new Zennelia.ParamsBuilder()
        .put("shop_id",shopId).build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<PrinterListResponse>(mView) {
          @Override public void onSubscribe(Disposable d) {
            mSubscriptions.add(d);
            super.onSubscribe(d);
          }

          @Override public void onResponse(PrinterListResponse response) {
            // The whole PrinterListResponse is handed over, not just its list.
            mView.onPrintersResult(response);
          }
        });
  }

  /**
   * 从新拉取同步数据
   */
  public void startUpSync() {
    // Sends fixed version, project and new_mask_token values. On success the reply is stored
    // through DataManager.onStartup under its own version, the local port is updated from its
    // startup info, and only then is the view told. This callback does not override onSubscribe,
    // so its Disposable never enters mSubscriptions.
    Zennelia.Account().sync(new Zennelia.ParamsBuilder()
        .put("version", "2.74.4")
        .put("project", "42")
        .put("new_mask_token", 1)
        .build())
        .compose(RxUtils.applySchedulers())
        .subscribe(new OnProgressRequestCallback<StartupResponse>(mView) {
          @Override
          public void onResponse(StartupResponse response) {
            DataManager.getInstance().onStartup(response.getVersion(), response, true);
            SwitchStaffHelper.updateLocalPort(response.getStartupInfo());
            mView.startUpSyncSuccess();
          }

          // The empty override does not call super, so the base finish handling is skipped for
          // this request.
          @Override
          public void onFinish() {
          }
        });
  }

  /**
   * Loads a saved shipment by its history id. Its result reaches the view through the same
   * onSyncSuccess that syncOrder uses.
   */
  public void getOrderShipping(String historyId) {
    Zennelia.Order().getOrderShipping(new Zennelia.ParamsBuilder()
            .put("shipping_history_id", historyId).build())
            .compose(RxUtils.applySchedulers())
            .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
              @Override public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
              }

              @Override public void onResponse(OrderDetailResponse response) {
                mView.onSyncSuccess(response.getResult());
              }
            });
  }

  public void syncOrder(String orderId) {
    // Loads the order detail by id and passes its OrderDetail result to onSyncSuccess.
    Zennelia.Order().detail(new Zennelia.ParamsBuilder()
            .put("id", orderId).build())
            .compose(RxUtils.applySchedulers())
            .subscribe(new OnProgressRequestCallback<OrderDetailResponse>(mView) {
              @Override public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
                super.onSubscribe(d);
              }

              @Override public void onResponse(OrderDetailResponse response) {
                mView.onSyncSuccess(response.getResult());
              }
            });
  }
}
