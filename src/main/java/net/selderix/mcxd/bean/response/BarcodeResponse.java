/*
 * Response wrapping paged barcode data in a DataWrapper of BarcodeBean.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.DataWrapper;

public class BarcodeResponse extends Response {

    private DataWrapper<BarcodeBean> result;

    public DataWrapper<BarcodeBean> getResult() {
        return result;
    }

    /**
     * Holds one page of a table: header gives the column names and each row of value holds cells
     * as strings. total_page, is_last and utime describe the paging and update time.
     */
    public static class BarcodeBean {
        private String[] header;
        private int is_last;
        private int total_page;
        private long utime;
        private String[][] value;

        public String[] getHeader() {
            return header;
        }

        public int getTotalPage() {
            return total_page;
        }

        public long getUtime() {
            return utime;
        }

        public String[][] getValue() {
            return value;
        }

        /**
         * True only when is_last is exactly 1. The values 0, 2 and the default 0 all give false.
         */
        public boolean isLast() {
            return is_last == 1;
        }
    }
}
