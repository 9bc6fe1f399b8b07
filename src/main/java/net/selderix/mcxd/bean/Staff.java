package net.selderix.mcxd.bean;

/**
 * 员工信息对象
 **/
public class Staff {
    private long id;
    private String name;
    private long shop_id;
    /**
     * Read two ways: purchaseEnable allows any positive value, while hidePriceInEnable hides
     * prices unless the value is exactly 1. For example, a value of 2 turns purchasing on and also
     * hides purchase prices.
     */
    private int purchase;
    private int edit_doc;        //修改业务单据（销售、补货、进货、订货、退货、调拨、客户）
    private int allow_doc_cashier;
    private int allow_doc_cashier_erasing;
    private int edit_doc_sale;
    private int show_customer;
    private int show_customer_debt;
    private int add_supplier;
    private int show_doc_summary;   //是否可以看业务总额汇总
    private int shipping;           //业务单据出库
    private int edit_goods_img;
    private int view_sell_price;
    private int add_retail_order;//是否允许创建零售单0,1
    private int add_sale_order;//是否允许创建销售单	0,1
    private int add_prebuy_order;//是否允许创建进货单	0,1
    private int add_presell_order;//是否允许创建补货单	0,1
    private int add_color;//是否允许创建颜色编码（在线商品1,2,3,4层)
    private int add_expenditure_order;//是否允许创建费用单	0,1
    private int add_transfer_order;//是否允许创建调拨单	0,1
    private int other_shop_order;//是否有其他分店订单权限	0,1
    private int hide_salesdoc_stock;//是否隐藏库存及入库价
    private int allow_print_tag;
    private int allow_client_cashier_erasing;
    private int allow_client_cashier;
    /**
     * inventoryEnable allows any positive value, unlike most flags here, which need exactly 1.
     */
    private int inventory;
    private int view_stock;

    /**
     * Most permission checks grant a right only when the flag equals exactly 1; 0, any other
     * number or a key missing from the data (left at 0) reads as not granted.
     */
    public boolean isEditDocSaleEnable() {
        return edit_doc_sale == 1;
    }

    /**
     * With every flag at 0, all checks return false except hidePriceInEnable, which returns true.
     */
    public Staff() {
    }

    /**
     * Sets only identity; every permission flag stays 0, so the checks behave as for the
     * no-argument constructor.
     */
    public Staff(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean docSummaryEnable() {
        return show_doc_summary == 1;
    }

    public boolean addColorEnable() {
        return add_color == 1;
    }

    public boolean getAddExpenditureOrderEnable() {
        return add_expenditure_order == 1;
    }

    public boolean hideSalesdocStock() {
        return hide_salesdoc_stock == 1;
    }

    public boolean getAddPrintTagEnable() {
        return allow_print_tag == 1;
    }

    public boolean purchaseEnable() {
        // A positive value passes here, so 2 or more counts as having purchase rights.
        return purchase > 0;
    }

    public boolean addSupplierEnable() {
        return add_supplier == 1;
    }

    public boolean editDocEnable() {
        return edit_doc == 1;
    }

    public boolean showCustomerDebtEnable() {
        return show_customer_debt == 1;
    }

    public boolean shippingEnable() {
        return shipping == 1;
    }

    public boolean editGoodsImgEnable() {
        return edit_goods_img == 1;
    }

    public long getId() {
        return id;
    }

    public boolean isAllow_client_cashier() {
        return allow_client_cashier == 1;
    }

    public boolean isAllow_client_cashier_erasing() {
        return allow_client_cashier_erasing == 1;
    }

    public boolean isAllow_doc_cashier() {
        return allow_doc_cashier == 1;
    }

    public boolean isAllow_doc_cashier_erasing() {
        return allow_doc_cashier_erasing == 1;
    }

    public boolean hidePriceInEnable() {
        // True whenever purchase is anything but 1, including 0 and values above 1.
        return purchase != 1;
    }

    public boolean inventoryEnable() {
        // Any positive count passes, so this is not limited to the values 0 and 1.
        return inventory > 0;
    }

    public boolean isAddPreBuyOrderEnable() {
        return add_prebuy_order == 1;
    }

    public boolean isAddPreSellOrderEnable() {
        return add_presell_order == 1;
    }

    public boolean isAddRetailOrderEnable() {
        return add_retail_order == 1;
    }

    public boolean isAddSaleOrderEnable() {
        return add_sale_order == 1;
    }

    public boolean isAddTransferOrderEnable() {
        return add_transfer_order == 1;
    }

    public boolean otherShopOrderEnable() {
        return other_shop_order == 1;
    }

    public String getName() {
        return name;
    }

    public boolean viewStockEnable() {
        return view_stock == 1;
    }

    public long getShop_id() {
        return shop_id;
    }

    public boolean viewSalePriceEnable() {
        return view_sell_price == 1;
    }
}
