/*
 * A generic list response whose items of type T are read from either a ret or a list key.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TListResponse<T> extends Response {

    /**
     * Gson accepts either name; if both appear, the one read last wins, and writing always uses
     * ret.
     */
    @SerializedName(value = "ret", alternate = "list")
    private List<T> ret;

    public List<T> getList() {
        return ret;
    }

}
