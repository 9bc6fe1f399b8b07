/*
 * Holds one page of history orders and the totals for the whole query, parsed from a server reply;
 * the error code and message come from Response. Gson fills the fields by their JSON names. The
 * client_vip_total array is mapped to the inner ClientVipTotal entries. Totals stay as strings
 * exactly as received, and isLast turns the integer paging flag into a boolean. Setters let
 * callers fill or adjust an instance outside parsing, while the VIP list has no setter.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.Summary;

public class HistoryOrderResponse extends Response {

    /**
     * Paging flag read by isLast; it stays 0 when the key is missing, which means more pages
     * follow.
     */
    private int is_last;
    private int list_num;
    private String total_vat;
    private String total_price;
    private String total_quantity_pack;
    private String total_pack_num;
    private String total_quantity_one;
    private String total_one_num;
    /**
     * Stays null when the reply has no client_vip_total, so callers must check before iterating.
     */
    @SerializedName("client_vip_total")
    private List<ClientVipTotal> clientVipTotalList;//不同VIP等级客户的总数与总金额

    public Summary getSummary() {
        return summary;
    }

    private Summary summary;

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    private List<HistoryOrder> list;

    public String getTotal_one_num() {
        return total_one_num;
    }

    public String getTotal_quantity_one() {
        return total_quantity_one;
    }

    public String getTotal_vat() {
        return total_vat;
    }

    public List<ClientVipTotal> getClientVipTotalList() {
        return clientVipTotalList;
    }

    /**
     * 交易次数
     */
    public int getList_num() {
        return list_num;
    }

    /**
     * 每页商品
     */
    public List<HistoryOrder> getList(){
        return list;
    }

    /**
     * Only the exact value 1 marks the last page; a reply with is_last 2 still reads as not last.
     */
    public boolean isLast(){
        return is_last == 1;
    }

    /**
     * 总金额
     */
    public String getTotal_price() {
        return total_price;
    }

    /**
     * 总销量
     */
    public String getTotal_quantity_pack() {
        return total_quantity_pack;
    }

    /**
     * 总单数
     */
    public String getTotal_pack_num() {
        return total_pack_num;
    }


    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public void setList(List<HistoryOrder> list) {
        this.list = list;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setTotal_quantity_pack(String total_quantity_pack) {
        this.total_quantity_pack = total_quantity_pack;
    }

    public void setTotal_pack_num(String total_pack_num) {
        this.total_pack_num = total_pack_num;
    }

    public void setTotal_quantity_one(String total_quantity_one) {
        this.total_quantity_one = total_quantity_one;
    }

    public void setTotal_vat(String total_vat) {
        this.total_vat = total_vat;
    }

    /**
     * One entry per VIP level, holding the level label and that level's totals, read from
     * total_price and total_quantity and kept as strings.
     */
    public class ClientVipTotal{

        private String label;//vip等级名称
        @SerializedName("total_price")
        private String totalPrice;//该等级客户总销售额
        @SerializedName("total_quantity")
        private String totalQuantity;//该等级客户总数量

        public String getLabel() {
            return label;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }
    }
}
