package net.selderix.mcxd.bean.response;

import com.google.gson.JsonElement;

import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.util.JsonUtils;

/**
 * Response for order edits whose result and list stay raw JSON until a getter parses them. Each
 * getter reparses on every call, and several getters read the same field as different types. Which
 * getter fits depends on the reply, err_status included, and the class does not check this.
 */
public class EditOrderResponse extends Response {
    JsonElement result;
    /**
     * Read only through getErrStatus; the class itself never branches on it.
     */
    int err_status;
    private JsonElement list;

    /**
     * Parses result as BelowPriceInList.ResultBean and returns its list. A null result throws at
     * toString().
     */
    public List<PlaceOrderControlSku> getBelowPriceInSkuList() {
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    public int getErrStatus() {
        return err_status;
    }

    /**
     * Does the same parse as getBelowPriceInSkuList and returns the same kind of list from result.
     */
    public List<PlaceOrderControlSku> getErrorPriceChangeSkuList() {
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    /**
     * Reads the list field as Long ids. getPlaceOrderControlList and getReturnSkuList read the
     * same field as other element types.
     */
    public List<Long> getList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), Long.class);
    }

    public List<PlaceOrderControlSku> getPlaceOrderControlList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), PlaceOrderControlSku.class);
    }

    /**
     * Expects result to be a JSON object with a "list" member. Gson's getAsJsonObject throws
     * IllegalStateException if result is not an object.
     */
    public List<PlaceOrderControlSku> getPreSellNumMoreThanPreBuylList() {
        return JsonUtils.getInstance().json2ObList(result.getAsJsonObject().get("list").toString(), PlaceOrderControlSku.class);
    }

    public JsonElement getResult() {
        return result;
    }

    public List<ReturnProductCheckInfo> getReturnSkuList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), ReturnProductCheckInfo.class);
    }

    public void setResult(JsonElement result) {
        this.result = result;
    }
}
