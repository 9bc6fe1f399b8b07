/*
 * Order-control reply that keeps result and list as raw JsonElement trees, so each getter decodes
 * them into the shape its error case needs. The shapes are a SKU list, a return-check list, a
 * weight map, a wrapper map keyed by SKU id, or the list nested under result. Calling a getter
 * whose field is absent throws NullPointerException, because toString runs on the null field. Each
 * getter reparses its tree on every call, so callers should keep the result rather than call the
 * getter repeatedly.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PriceWrapper;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.util.JsonUtils;

public class NewPlaceOrderControlResponse extends Response {
    private List<PromotionSkuChange> promotionSkuChangeList;
    private List<Long> goods_not_exist;
    private List<Long> goods_disable;
    private JsonElement result;
    private JsonElement list;

    public void setList(JsonElement list) {
        this.list = list;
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

    public List<PromotionSkuChange> getPromotionSkuChangeList() {
        return promotionSkuChangeList;
    }

    public void setPromotionSkuChangeList(List<PromotionSkuChange> promotionSkuChangeList) {
        this.promotionSkuChangeList = promotionSkuChangeList;
    }

    public List<ReturnProductCheckInfo> getReturnSkuList() {
        return JsonUtils.getInstance().json2ObList(list.toString(), ReturnProductCheckInfo.class);
    }

    /**
     * 以价换量爆品信息
     */
    public List<PlaceOrderControlSku> getBelowPriceInSkuList() {
        // Needs result to be an object shaped like BelowPriceInList.ResultBean, and returns that
        // object's list member.
        return JsonUtils.getGson().fromJson(result.toString(), BelowPriceInList.ResultBean.class).getList();
    }

    public LinkedHashMap<String, String> getWeightMap() {
        return JsonUtils.getGson().fromJson(list.toString(), new TypeToken<LinkedHashMap<String, String>>() {
        }.getType());
    }

    /**
     * 获取在线订单和退货单(选择了按本位结算)中输入框参照单位的商品
     * 参照逻辑参照商品中包装信息(商品包装包装接口返回)
     */
    public LinkedHashMap<Long, PriceWrapper> getWrapperAttributeMap() {
        // Gson turns the object's string keys into Long, and LinkedHashMap keeps the keys in the
        // server's order.
        return JsonUtils.getGson().fromJson(list.toString(), new TypeToken<LinkedHashMap<Long, PriceWrapper>>() {
        }.getType());
    }

    public List<PlaceOrderControlSku> getPreSellNumMoreThanPreBuylList() {
        // Needs result to be a JSON object; if it has no list key, get returns null and the
        // toString call fails.
        return JsonUtils.getInstance().json2ObList(result.getAsJsonObject().get("list").toString(), PlaceOrderControlSku.class);
    }
}
