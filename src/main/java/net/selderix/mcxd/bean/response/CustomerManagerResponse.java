/*
 * Response holding one page of Customer records with is_last and list_num. Setters let callers
 * build or adjust a page.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.dao.Customer;

public class CustomerManagerResponse extends Response {

    private int is_last;

    private List<Customer> list;
    private int list_num;

    public List<Customer> getList() {
        return list;
    }

    public int getList_num() {
        return list_num;
    }

    /**
     * True only when is_last equals 1. The default 0 reads as "not last", so an unset flag never
     * stops paging.
     */
    public boolean isLast() {
        return is_last == 1;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<Customer> list) {
        this.list = list;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }
}
