/*
 * Lets the user choose which shop in DataManager's sameProductGroupShops becomes the cart's stock
 * shop, with a switch to remember the choice. The switch state lives in userSettingObject under
 * "shop_switch_remember" and the remembered id under "shop_id_remember". save sets the stock shop
 * and writes the id only while the switch is on. initView wires the checkbox, then the list, then
 * calls checkShopId, which replaces a remembered id that matches no listed shop.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Shop
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration

class ShopcartShopSelectActivity : BaseActivity() {
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    @BindView(R.id.check_box) lateinit var checkBox: CheckBox
    @BindView(R.id.toolbar) lateinit var toolbar: ToolbarCompat
    /**
     * Nullable because it is created in initView; checkShopId reaches it through a safe call.
     */
    var adapter: ShopcartShopSelectAdapter? = null

    override fun getLayoutId(): Int =
        R.layout.activity_shopcart_shop_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun checkShopId() {
        val shopId = DataCenterManager.userSettingObject.get("shop_id_remember")
        // With no remembered id there is nothing to check or replace.
        if (shopId == null || shopId.isEmpty()) {
            return
        }
        // The id is stored as text and parsed with toLong here, so a non-numeric stored value
        // would throw NumberFormatException.
        var checkShop = DataManager.getInstance().sameProductGroupShops.find { it.id == shopId.toLong() }
        // Remembered shop is no longer available: fall back to the cart's shop, or the first one
        if (checkShop == null) {
            // The first shop is the fallback, which requires the list to be non-empty.
            checkShop = DataManager.getInstance().sameProductGroupShops[0]
            val oldShopId = Shopcart.getInstance().current().shop_id

            // A cart shop id overrides the first-shop fallback. If that id matches no listed shop,
            // checkShop ends up null and nothing is saved.
            if (oldShopId != null) {
                checkShop = DataManager.getInstance().sameProductGroupShops.find { it.id == oldShopId.toLong() }
            }
            checkShop?.let {
                save(it)
                // Redraws the rows, because the adapter reads the cart's shop_id for each row's
                // mark.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun finishAndNotify() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun initView() {

        var rememberCheck = DataCenterManager.userSettingObject.isOpen("shop_switch_remember")
        // The listener is attached before isChecked is assigned. When the switch starts on, that
        // assignment runs it and stores the cart's current shop, if it has one, as the remembered one.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            DataCenterManager.userSettingObject.setBoolean(
                "shop_switch_remember",
                isChecked
            )
            // Only turning the switch on writes an id; turning it off leaves the stored id in
            // place.
            val cartShopId = Shopcart.getInstance().current().shop_id
            if (isChecked && cartShopId != null) {
                DataCenterManager.userSettingObject.set(
                    "shop_id_remember", cartShopId.toString()
                )
            }
        }
        checkBox.isChecked = rememberCheck

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(mContext, R.color.line)
            )
        )
        adapter = ShopcartShopSelectAdapter(this.mContext, DataManager.getInstance().sameProductGroupShops)
        adapter?.onItemClickListener = object : ShopcartShopSelectAdapter.OnItemClickListener {
            override fun onClick(position: Int, shop: Shop) {
                // Saves before closing, so the cart already holds the new stock shop when this
                // screen finishes.
                save(shop)
                finish()
            }
        }
        recyclerView.adapter = adapter
        // Runs after the adapter is attached so its notifyDataSetChanged reaches the list.
        checkShopId()
    }

    private fun save(shop: Shop){
        Shopcart.getInstance().setStockShop(shop)
        var shopId = shop.id
        var userSettingObject = DataCenterManager.userSettingObject
        // Reads the stored switch, which the checkbox listener keeps in step with the checkbox.
        if (userSettingObject.isOpen("shop_switch_remember")) {
            userSettingObject.set("shop_id_remember", shopId.toString())
        }
    }
}
