/*
 * Response with one page of Customer records, an update time and the is_last flag. getUtime may
 * return null.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.dao.Customer;

public class CustomersResponse extends Response {

    private int is_last;

    private List<Customer> list;
    private Long utime;

    public List<Customer> getList() {
        return list;
    }

    public Long getUtime() {
        return utime;
    }

    /**
     * Returns true only when is_last equals 1.
     */
    public boolean isLast() {
        return is_last == 1;
    }

}
