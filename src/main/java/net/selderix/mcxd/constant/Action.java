/*
 * Groups action strings, implicitly public static final, each under the net.selderix.mcxd prefix.
 * They cover scanning, login, order steps, printer binding and product creation.
 */
package net.selderix.mcxd.constant;

public interface Action {
    //微信扫码
    String CAPTURE_SCAN = "net.selderix.mcxd.scan";
    //扫码登录
    String CAPTURE_LOGIN = "net.selderix.mcxd.login";
    //点击订单加号订单准备完成
    String ORDER = "net.selderix.mcxd.order.order";
    //点击订单加号添加商品完成
    String EDIT = "net.selderix.mcxd.order.editOrder";
    /**
     * Shares the order prefix with ORDER and EDIT, so the three differ only in their last segment.
     */
    String CASH = "net.selderix.mcxd.order.cash";
    //绑定打印机
    String BIND_PORT = "net.selderix.mcxd.bind.port";
    //创建商品单个商品
    String CREATE_ONE = "net.selderix.mcxd.product.create.one";
    //创建商品多个商品
    String CREATE_MORE = "net.selderix.mcxd.product.create.more";

}
