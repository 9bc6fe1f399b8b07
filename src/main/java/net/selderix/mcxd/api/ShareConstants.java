/*
 * Gathers constants used for exchange with other components: action strings, result codes, request
 * codes and extra keys in nested interfaces, plus a share channel name and a copy constant at the
 * top level. Interface fields are implicitly public, static and final, so these values are
 * compile-time constants copied into the code that uses them, and changing one means recompiling
 * that code.
 */
package net.selderix.mcxd.api;

/**
 * Nested interfaces here are implicitly static, so members are reached without an instance, as in
 * ShareConstants.Request.ORDER_MODIFY. The four Request values are distinct, so each one
 * identifies exactly one request.
 */
public interface ShareConstants {

    //======================================Action==========================================

    interface Action {
        /**
         * 商品分享
         */
        String PRODUCT_SHARE = "net.zennelia.action.product.share";

        /**
         * 订单修改
         */
        String ORDER_MODIFY = "net.zennelia.action.order.modify";

        /**
         * 部分出货
         */
        String PART_SHIPPING = "net.zennelia.action.part.shipping";

        /**
         * 客户绑定
         */
        String CLIENT_BIND = "net.zennelia.action.client.bind";
        /**
         * 客户 key
         */
        String CLIENT_KEY = "net.zennelia.action.client.key";
        /**
         * 预定单收货
         */
        String PRE_BUY_ORDER_RECEIVE = "net.zennelia.action.order.receive";
        /**
         * 预售单出货
         */
        String PRE_SELL_ORDER_SHIP = "net.zennelia.action.order.ship";
    }

    //======================================Result==========================================
    interface Result {
        //信息无效
        int ERROR_INVALID = 40001;
        //未登录
        int ERROR_NOT_LOGGED = 40002;
    }

    //======================================Request==========================================
    interface Request {
        //商品分享
        int PRODUCT_SHARE = 300001;
        //订单修改
        int ORDER_MODIFY = 10001;
        //部分出货
        int PART_SHIPPING = 10002;
        //客户绑定
        int CLIENT_BIND = 20001;
    }

    //======================================Extra==========================================
    interface Extra {

        //json数据
        String JSON_DATA = "json";

        /**
         * A key distinct from JSON_DATA, so both can sit in the same extras bundle without
         * overwriting each other.
         */
        String LOGIN_DATA = "login.data";
    }

    //======================================Shared==========================================
    //分享渠道定义

    String SHARE_CHANNEL_NEW_ORIGIN = "Origin";

    //======================================Copy==========================================
    String COPY_PASSWORD = "GM";
}
