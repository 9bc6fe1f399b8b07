/*
 * Reply to placing an order. It holds the new order's id and number, the receipt text, ids of
 * missing or disabled goods, and raw result and list trees that getters decode for each error
 * case. getBelowPriceInSkuList, getErrorPriceChangeSkuList and getPlaceOrderControlListByResult
 * decode result in the same way. The list getters read list as strings, longs, control SKUs or
 * return checks. Every decode reparses the tree on each call.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.util.JsonUtils;

public class PlaceOrderResponse extends Response {
    String id;
    String number;
    String receipt_url;
    @SerializedName("receipt_url_text")
    String receiptUrlText;
    private List<Long> goods_not_exist;
    private List<Long> goods_disable;
    int err_status;
    JsonElement result;
    JsonElement list;

    /**
     * Builds a reply without a server call by setting only code and message. All other fields stay
     * at their defaults, so getters that call toString on result or list throw on such an
     * instance.
     */
    public static PlaceOrderResponse createPlaceOrderResponse(int code, String msg) {
        PlaceOrderResponse placeOrderResponse = new PlaceOrderResponse();
        placeOrderResponse.setErr(code);
        placeOrderResponse.setMsg(msg);
        return placeOrderResponse;
    }

    public List<PlaceOrderControlSku> getErrorPriceChangeSkuList() {
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    public int getErrStatus() {
        return err_status;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * 销售订单中有效但不存在的itemRef列表
     */
    public List<String> getNotExistItemRefs() {
        // Unlike the toString-based getters, this returns null rather than throwing when list is
        // absent, because Gson returns null for a null tree.
        return JsonUtils.getGson().fromJson(list, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * 销售订单中有效但不存在的商品skuId列表
     */
    public List<Long> getNotExistSkuIds() {
        return JsonUtils.getGson().fromJson(list, new TypeToken<ArrayList<Long>>() {
        }.getType());
    }

    public JsonElement getResult() {
        return result;
    }

    public void setResult(JsonElement result) {
        this.result = result;
    }


    /**
     * Returns the text read from receipt_url_text, not the receipt_url field.
     */
    public String getQr_code() {
        return receiptUrlText;
    }

    public List<Long> getGoodsNotExist() {
        return goods_not_exist;
    }

    public List<Long> getGoodsDisable() {
        return goods_disable;
    }

    public List<PlaceOrderControlSku> getPlaceOrderControlList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), PlaceOrderControlSku.class);
    }

    /**
     * 以价换量爆品信息
     */
    public List<PlaceOrderControlSku> getPlaceOrderControlListByResult() {
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    public List<ReturnProductCheckInfo> getReturnSkuList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), ReturnProductCheckInfo.class);
    }

    /**
     * 获取成本价高于销售价的SKU
     */
    public List<PlaceOrderControlSku> getBelowPriceInSkuList() {
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    public JsonElement getList() {
        return list;
    }

    public List<PlaceOrderControlSku> getPreSellNumMoreThanPreBuylList() {
        return JsonUtils.getInstance().json2ObList(result.getAsJsonObject().get("list").toString(), PlaceOrderControlSku.class);
    }
}
