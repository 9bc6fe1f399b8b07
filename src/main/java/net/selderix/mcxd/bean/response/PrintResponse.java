/*
 * auto_printer arrives either as a JSON primitive or as an object. getForeignResult returns the
 * primitive as a string, and getResult parses the object into Result. Each returns null in the
 * other case. Checking the shape first avoids a parse failure from reading the wrong form.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class PrintResponse extends Response {

    JsonElement auto_printer;
    String shipping_id;

    private boolean autoPrinterisJsonPrimitive() {
        return auto_printer != null && auto_printer.isJsonPrimitive();
    }

    public String getForeignResult() {
        if (autoPrinterisJsonPrimitive()) {
            return auto_printer.getAsString();
        }
        return null;
    }

    public Result getResult() {
        // A null auto_printer also reaches this branch, and Gson then returns null for the null
        // tree.
        if (!autoPrinterisJsonPrimitive()) {
            return new Gson().fromJson(auto_printer, Result.class);
        }
        return null;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public static class Result {
        int time;
        int next_print_times;

        public int getNextPrintTimes() {
            return next_print_times;
        }

        public void setNext_print_times(int next_print_times) {
            this.next_print_times = next_print_times;
        }

        public int getTime() {
            return time;
        }
    }
}
