/*
 * Holds the raw result object and parses views of it on demand. getUserCenter builds and caches
 * the dashboard figures. hasCommission reads commission_type and threshold into public fields, so
 * call it first: commissionType and commissionThreshold stay null until it returns true.
 */
package net.selderix.mcxd.bean.response;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonObject;

import java.util.List;

import net.selderix.mcxd.util.JsonUtils;

public class UserCenterDataResponse extends Response {
    /**
     * 数据
     */
    UserCenter userCenter;
    private JsonObject result;

    /**
     * Parses result once and caches the object; later calls return it even if result has since
     * changed. A null result throws NullPointerException.
     */
    public UserCenter getUserCenter() {
        if (userCenter == null) {
            userCenter = JsonUtils.getInstance().json2Object(result.toString(), UserCenter.class);
        }
        return userCenter;
    }

    public class UserCenter {
        public List<Float> turnover_list;//成交额折线图
        public int rank_today;//今天排行
        public double turnover_sum;//本月成交额
        public double turnover_today;//今天成交额
        public Total total;//详情
        public int my_bean;//悠豆

        public ArrayMap<String, String> rank_list;//排行榜
        public double commission_sum;//本月提成
        public double commission_today;//今天提成

    }

    public class Total {
        public int doc_total;//订单数
        public int day_total;//今天订单
        public double income_total;//收入
        public double expenditure_total;// 支出
        public double order_total;//开单额
        public long goods_total;//商品点击数
    }

    public class CommissionType {
        public int accountday;
        public String name;
        public String time;
    }

    public CommissionType commissionType;
    public List<Integer> commissionThreshold;

    /**
     * If commission_type comes back as exactly the text [], this returns false and leaves both
     * fields untouched. Any other value is parsed as a CommissionType, and threshold is read as a
     * list of Integer from the top level of result.
     */
    public boolean hasCommission() {
        String result = JsonUtils.getInstance().getJson(this.result.toString(), "commission_type");
        if (TextUtils.equals("[]", result)) {
            return false;
        }
        commissionType = JsonUtils.getInstance().json2Object(result, CommissionType.class);
        commissionThreshold = JsonUtils.getInstance().json2ObList(this.result.toString(), "threshold", Integer.class);
        return true;
    }

}
