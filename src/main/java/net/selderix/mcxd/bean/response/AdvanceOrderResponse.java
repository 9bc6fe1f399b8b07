/*
 * Response carrying AdvanceOrder items in the field ret. getList exposes them and returns null
 * when ret is absent.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.AdvanceOrder;

public class AdvanceOrderResponse extends Response {

    private List<AdvanceOrder> ret;

    public List<AdvanceOrder> getList() {
        return ret;
    }
}
