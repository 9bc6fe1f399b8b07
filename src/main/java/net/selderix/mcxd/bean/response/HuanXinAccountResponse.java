/*
 * Carries chat-account fields from the reply's ret object, exposed through getResult.
 */
package net.selderix.mcxd.bean.response;

public class HuanXinAccountResponse extends Response{


    Result ret;

    public Result getResult() {
        return ret;
    }

    public static class Result{
        public String hx_uuid;
        public String hx_username;
        public String hx_nickname;
        public String password;

    }
}
