/*
 * Base class for every server reply. Gson fills the numeric err code and the msg text, and the
 * constants name the codes that callers test for. isSuccess also treats several non-zero codes as
 * success. toString serializes the whole object back to JSON, including subclass fields.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.Gson;

public class Response {

    public static  final int ERR_CONNECTION_PRINT = 6041;//蓝牙异常
    public static  final int ERR_PRINT = 6040;
    public static  final int INVALID_MASK_TOKEN = 5;//遮罩登录与系数登录
    public static  final int ERR_PROMOTION_PRICE_CHANGE = 6045;//同步价格倒数
    public static  final int CODE_EDIT_CLIENT_TIME_OUT = 6151;//编辑订单与退货单时客户数据过期;
    public static  final int CODE_EDIT_GOODS_TIME_OUT = 6152;//编辑订单与退货单时商品数据过期;
    public static  final int ERR_GOODS_CONFLICT = 6042;//贸易漫游更新商品时本地商品与远程商品重复
    public static final int PHONE_DUPLICATED = 6054;//手机号重复
    public static final int DATA_ARCHIVE_ERROR = 10002;//归档时可能出现错误
    public static final int CODE_ERROR = 6035;
    public static final int ITEM_REF_REPEAT = 6020;//商品货号查重
    public static final int ERR_NOT_EXIST = 6022;//商品不存在

    public static final int WEIGHT_ERROR = 3640;//订单控制失败,称重
    public static final int BELOW_PRICE_IN = 3637;//订单控制失败,成本价过高
    public static final int PRE_SELL_NUM_MORE_THAN_PRE_BUY = 3639;//订单控制失败,预约周期内预约预约数大于预约最大数
    public static final int BELOW_sell_PRICE_IN = 3638;//订单控制失败,实际销售价高于参考销售价
    public static final int CART_UNIT_NUMBER_ERROR = 3626;//购物车购买数量为SKU的单位值小数
    public static final int CART_GOOD_REPEAT = 3623;//无法重复加购
    public static final int PLACE_ORDER_DEFAULT_CUSTOMER_SALE_ORDER = 6121;//默认会员下单不能使用临时购模式
    public static final int PLACE_ORDER_DEFAULT_CUSTOMER_DEBT = 6122;//默认会员欠款不为0
    public static final int PLACE_ORDER_CUSTOMER_DEBT_LIMIT = 6050;//客户最高欠款超过上限;
    public static final int PLACE_ORDER_CONTROL = 6056;//当交易价格小于成本价时单据提醒
    public static final int PLACE_ORDER_CONTROL_OVERDRAFT = 6057;//当交易价格小于成本价时 超额不可继续交易
    public static final int PLACE_RETURN_CONTROL = 6062;//退货单规则
    public static final int ORDER_CONTROL_OVERDRAFT = 6058;//单据控制中选择超额不可继续交易时,报错单据不可继续操作;
    public static final int CLIPBOARD_SHOW_MESSAGE = 6137;//以云剪切板最后一次内容为主

    public static final int ERR_LOCAL_PRICE_CHECK = -12345;//本地价格校验不一致时产生的错误，会拦截下单.
    public static final int ORDER_REPETITION = 6250;

    public static final int ERR_UNRELATED_SKU = 1007;//商品条码与规格不对应
    public static final int GOODS_RM = 1000;//商品不在购物车
    /**
     * Defaults to 0 when the reply has no err key, so such a reply counts as successful.
     */
    protected int err;
    protected String msg;

    public static final int ERR_PRICE_CHANGE = 3619;//报价计划修改

    public static final int FORCE_UPDATE = 7001;//强制更新
    public static final int NOTICE_UPDATE = 7002;//非强制更新
    public static final int UPDATE = 7003;//更新

    public static final int SYSTEM_MAINTENANCE = 10000;//系统维护
    public static final int SYSTEM_MAINTENANCE_TWO = 10001;//系统维护
    public static final int GENERIC_ERROR = 9994;//通用型错误

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Besides 0, the update codes 7001 to 7003 and ERR_PRINT 6040 count as success. For
        // example, err 7001 gives true, while ERR_CONNECTION_PRINT 6041 gives false.
        return err == 0 || err == FORCE_UPDATE || err == NOTICE_UPDATE || err == UPDATE||err == ERR_PRINT;
    }


    /**
     * @return 错误描述
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return 错误码
     */
    public int getCode() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        // Gson serializes the runtime class, so subclass fields appear in the output while the
        // static constants are left out.
        return new Gson().toJson(this);
    }
}
