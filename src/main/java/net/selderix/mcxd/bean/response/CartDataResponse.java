/*
 * Response mapping string keys to CartDataBean entries. Each entry holds a data string and an
 * update time, both kept as strings.
 */
package net.selderix.mcxd.bean.response;

import java.util.Map;

public class CartDataResponse extends Response {
    private Map<String, CartDataBean> list;

    public Map<String, CartDataBean> getList() {
        return list;
    }

    /**
     * utime is a string here, so comparing or parsing it is left to the callers.
     */
    public static class CartDataBean {
        private String data;
        private String utime;

        public String getData() {
            return data;
        }

        public String getUtime() {
            return utime;
        }
    }
}
