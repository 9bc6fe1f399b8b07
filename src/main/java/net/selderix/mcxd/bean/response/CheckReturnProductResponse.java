/*
 * Response whose ret holds a Result wrapper, and that wrapper holds the ReturnProductCheckInfo
 * list.
 */
package net.selderix.mcxd.bean.response;

import java.util.List;

import net.selderix.mcxd.bean.ReturnProductCheckInfo;

public class CheckReturnProductResponse extends Response {

    /**
     * ret and its list may each be null, so callers must check both before using the items.
     */
    Result ret;

    public Result getResult() {
        return ret;
    }


    public static class Result {
        List<ReturnProductCheckInfo> list;

        public List<ReturnProductCheckInfo> getList() {
            return list;
        }
    }
}
