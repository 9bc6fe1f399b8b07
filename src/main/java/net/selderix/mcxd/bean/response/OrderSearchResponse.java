/*
 * Order search reply holding the matching history orders; the list stays null when absent.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.HistoryOrder;

public class OrderSearchResponse extends Response {

    private List<HistoryOrder> list;

    public List<HistoryOrder> getList(){
        return list;
    }

}
