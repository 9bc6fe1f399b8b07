/*
 * Builds the stock screen for one product, whose id comes from the intent extra "PRODUCT_ID". It
 * loads the product and its color groups from SessionHelper and takes the shops of the same
 * product group from DataManager. It reorders those shops so the configured current shop comes
 * first, followed by the shops whose ids appear in the stock-visibility list. It then fills items
 * with section headers and color-group rows, and hands the adapter the same filtered color-group
 * list that its dialog indexes by position.
 */
package net.selderix.mcxd.ui.module.product.stock

import android.os.Bundle

import butterknife.BindView

import com.solriro.zennelia.common.utils.BigDecimalUtils

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.Shop
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.ColorGroupItem
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.PinnedSectionListView

class ProductStockActivity : BaseActivity() {
    @BindView(R.id.listView)
    lateinit var listView: PinnedSectionListView
    var items: MutableList<ProductStockItem> = mutableListOf()
    lateinit var adapter: ProductStockAdapter

    override fun getLayoutId(): Int =
        R.layout.activity_product_stock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // A missing extra yields product id 0.
        val productId = intent.getLongExtra("PRODUCT_ID", 0L)
        // The adapter has to exist before initData, which calls setColorGroups and
        // notifyDataSetChanged on it.
        initListView()
        initData(productId)
    }

    private fun initListView() {
        adapter = ProductStockAdapter(items, this)
        listView.setShadowVisible(false)
        listView.adapter = adapter
    }

    private fun initData(productId: Long) {
        val sessionHelper = SessionHelper
        val product = sessionHelper.getProduct(productId)
        val colorGroups = sessionHelper.getColorGroupItemsByProduct(productId)
        val shops = DataManager.getInstance().sameProductGroupShops
        var actionBarShop: Shop? = null
        // Picks the shop whose id equals the configured shopId; actionBarShop stays null when none
        // matches.
        for (shop in shops) {
            if (shop.id == DataManager.getInstance().config.shopId) {
                actionBarShop = shop
                break
            }
        }
        val limitShops: MutableList<Shop> = ArrayList()
        val stockShopIds = ConfigCenterManager.permission.getShowStockShopList()
        for (shop in shops) {
            // The permission list holds ids as strings, so each Long id is converted before the
            // lookup.
            if (stockShopIds.contains(shop.id.toString())) {
                limitShops.add(shop)
            }
        }
        // 当前店铺排在首位，其后为有库存查看权限的店铺
        shops.clear()
        if (actionBarShop != null) {
            shops.add(actionBarShop)
            // Removing the current shop from limitShops keeps it from being listed twice when it
            // also has stock permission. For example, with shops 1, 2 and 3, current shop 2 and
            // permitted ids "2" and "3", the order becomes 2, 3.
            limitShops.remove(actionBarShop)
        }
        shops.addAll(limitShops)
        // The all-shops section is added only when at least two shops remain.
        if (shops.size > 1) {
            items.add(ProductStockItem(getString(R.string.Order_allShop), null, null, BigDecimalUtils.intToBigDecimal(product?.num_per_pack)))
            for (colorGroup in colorGroups) {
                if (colorGroup.skuList?.isNotEmpty() == true) {
                    // 仓库 id 为 -1 表示全部店铺
                    items.add(ProductStockItem("", colorGroup, -1L, BigDecimalUtils.intToBigDecimal(product?.num_per_pack)))
                }
            }
        }
        for (shop in shops) {
            items.add(ProductStockItem(shop.name, null, null, BigDecimalUtils.intToBigDecimal(product?.num_per_pack)))
            for (colorGroup in colorGroups) {
                if (colorGroup.skuList?.isNotEmpty() == true) {
                    items.add(ProductStockItem("", colorGroup, shop.warehouseId, BigDecimalUtils.intToBigDecimal(product?.num_per_pack)))
                }
            }
        }
        // Uses the same non-empty-SKU filter as the rows above, so each row's color group can be
        // found in the adapter's list by indexOf.
        val skuList: MutableList<ColorGroupItem> = mutableListOf()
        for (colorGroup in colorGroups) {
            if (colorGroup.skuList?.isNotEmpty() == true) {
                skuList.add(colorGroup)
            }
        }
        adapter.setColorGroups(skuList)
        adapter.notifyDataSetChanged()
    }
}
