/*
 * Response holding one Customer, a page of that customer's OrderDetail records and paging fields.
 * isLast reads the last-page flag.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.dao.Customer;

public class CustomerDetailResponse extends Response {

    private Customer client;
    private List<OrderDetail> info;
    /**
     * is_last works as a flag for whether this page is the final one. list_num is passed through
     * as received.
     */
    private int is_last;
    private int list_num;

    public Customer getClient() {
        return client;
    }

    /**
     * May be null when the reply omits info. Callers paging through records should check isLast
     * before asking for more.
     */
    public List<OrderDetail> getInfo() {
        return info;
    }

    public int getList_num() {
        return list_num;
    }

    /**
     * True only when is_last is exactly 1; any other value means more pages may follow.
     */
    public boolean isLast() {
        return is_last == 1;
    }

    public void setClient(Customer client) {
        this.client = client;
    }

    public void setInfo(List<OrderDetail> info) {
        this.info = info;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }
}
