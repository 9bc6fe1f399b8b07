package net.selderix.mcxd.bean.response;

/**
 * The settlement of unpaid bills: the id of the cash document made.
 */
public class CashOrderResponse extends Response {
    private String doc_id;

    public String getDoc_id() {
        return doc_id;
    }
}
