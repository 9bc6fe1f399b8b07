/*
 * Runs three checks against the Shopcart singleton and the database that SessionHelper writes to.
 * The first builds one colour group and one line in the current order, reads the cart total and
 * feeds it to getTotalPriceBy with each discount kind. The second roams a shared document whose
 * lines name a product it did not send. The third stores a line whose stock sits in the configured
 * default warehouse, clears the order's own warehouse and counts the PDA lists. Rows are linked by
 * id, so group.getId() is read only after the insert that stores the group.
 */
package net.selderix.mcxd.api;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.dao.SkuStock;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The cart total, the order discounts and a roamed document's prices, on the cart the App sets up
 * (DataManager, database, Shopcart).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopcartTest {

    @Test
    public void cartTotal_andOrderDiscounts() {
        Shopcart cart = Shopcart.getInstance();
        Order order = cart.current();

        // One colour group of product 1 worth 100 with one counted line of a known sku.
        Sku sku = new Sku();
        sku.setId(11L);
        // The sku row is stored so that the line's skuId 11 points at a sku the database holds.
        SessionHelper.INSTANCE.insertOrReplaceSku(sku);
        ColorGroupItem group = new ColorGroupItem();
        group.setProduct_id(1L);
        group.setColor_id(1L);
        group.setOrderId(order.getId());
        group.setTotalPrice(100.0);
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(group);
        OrderItem item = new OrderItem();
        item.setOrderId(order.getId());
        item.setGroupId(group.getId());
        item.setProduct_id(1L);
        item.setColor_id(1L);
        item.setSkuId(11L);
        item.setNum(1.0);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(item);

        BigDecimal total = cart.getTotalPrice();
        // The expected 100 is the group's totalPrice for one line of one piece. compareTo is used
        // because BigDecimal.equals also compares scale, so 100 and 100.00 would count as
        // different.
        assertEquals(0, new BigDecimal("100").compareTo(total));

        // No discount: total plus shipping.
        assertEquals(new BigDecimal("110.00"), cart.getTotalPriceBy(total, 0.0, 0, 10.0));
        // A ratio discounts the total before shipping: 100 x 0.9 + 10.
        assertEquals(new BigDecimal("100.00"), cart.getTotalPriceBy(total, 0.9, 0, 10.0));
        // A negative ratio raises it: -0.1 becomes a factor of 1.1.
        assertEquals(new BigDecimal("120.00"), cart.getTotalPriceBy(total, -0.1, 0, 10.0));
        // An amount is taken off: 100 - 15 + 10.
        assertEquals(new BigDecimal("95.00"), cart.getTotalPriceBy(total, 15.0, 1, 10.0));
    }

    @Test
    public void roamedSkuOfAProductNotSharedLeavesTheSharedProductsPrice() {
        Product shirt = new Product();
        shirt.setId(101L);
        shirt.setPrice(20.0);
        // the shared document's second line is of a product it did not send
        ArrayList<SkuInfo> skus = new Gson().fromJson("[{\"goods_id\":101,\"sku_id\":1011,\"color_id\":1,\"quantity\":1,\"price\":20},"
                + "{\"goods_id\":999,\"sku_id\":9991,\"color_id\":1,\"quantity\":1,\"price\":99}]", new TypeToken<ArrayList<SkuInfo>>() {}.getType());
        // The product list is an ArrayList, like the sku lines. The second line's goods_id 999 has
        // no product in that list, and the shirt's price must still be 20 afterwards.
        Shopcart.getInstance().roam(new ArrayList<>(Collections.singletonList(shirt)), skus, false, "R-77");
        try {
            assertEquals(20.0, shirt.getPrice(), 0.001);
        } finally {
            // exitRoam runs in finally so the singleton cart leaves the roamed document R-77 even
            // when the assertion fails.
            Shopcart.getInstance().exitRoam(false);
        }
    }

    @Test
    public void pdaListOfAnOrderWithNoWarehouseShowsItsItemsInTheDefaultWarehouse() {
        Config config = DataManager.getInstance().getConfig();
        // warehouseId is set by reflection and then stored through MMKVHelper, so code that reads
        // the config sees warehouse 5 as the default.
        ReflectionHelpers.setField(config, "warehouseId", 5L);
        MMKVHelper.INSTANCE.setConfig(config);
        Order order = Shopcart.getInstance().current();
        // With no warehouse on the order, the only stock row for sku 21 is the one in the default
        // warehouse 5.
        order.setWarehouse_id(null);
        Product product = new Product();
        product.setId(2L);
        product.setItem_ref("A-2");
        SessionHelper.INSTANCE.insertOrReplaceProduct(product);
        Sku sku = new Sku();
        sku.setId(21L);
        SessionHelper.INSTANCE.insertOrReplaceSku(sku);
        SkuStock stock = new SkuStock();
        stock.setSku_id(21L);
        stock.setWarehouse_id(5L);
        SessionHelper.INSTANCE.insertOrReplaceSkuStock(stock);
        ColorGroupItem group = new ColorGroupItem();
        group.setProduct_id(2L);
        group.setOrderId(order.getId());
        SessionHelper.INSTANCE.insertOrReplaceColorGroup(group);
        OrderItem item = new OrderItem();
        item.setOrderId(order.getId());
        item.setGroupId(group.getId());
        item.setProduct_id(2L);
        item.setSkuId(21L);
        item.setNum(1.0);
        SessionHelper.INSTANCE.insertOrReplaceOrderItem(item);

        assertEquals(1, SessionHelper.INSTANCE.getPdaOrderItemList().size());
        // The PDA item list holds the one stored line, while reloadPdaItem with two nulls and true
        // yields two entries; the test pins both counts.
        assertEquals(2, SessionHelper.INSTANCE.reloadPdaItem(null, null, true).size());
    }
}
