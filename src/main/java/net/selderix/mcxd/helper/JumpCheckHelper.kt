/*
 * Chooses between native activities and Flutter pages (through FlutterJumpHelper) for creating or
 * editing customers, suppliers and products, and for opening customer details. The choice rests on
 * five flags copied from DataManager config, plugin status and ConfigCenterManager permission. The
 * init block copies them once; later setting changes are seen only after refresh() is called.
 * Request codes depend on the action and on isMust, so callers can tell results apart.
 * Non-Activity contexts either start without a result or open nothing, depending on the method.
 */
package net.selderix.mcxd.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity
import net.selderix.mcxd.ui.module.customer.CustomerDetailActivity
import net.selderix.mcxd.ui.module.customer.QueryCompanyInfoActivity
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.product.create.ProductCreateActivity
import net.selderix.mcxd.ui.module.product.edit.EditProductActivity
import com.solriro.common.gmbase.bean.Plugin

class JumpCheckHelper constructor() {
    /**
     * True sends product create and edit to Flutter pages; false uses the native product
     * activities.
     */
    private var isNewEditWayProduct = false
    /**
     * Customer and supplier screens use the native activities only when this flag and
     * brandChainEnable are both false.
     */
    private var isNewEditWayClientSupplier = false
    /**
     * Together with showCustomerDebtEnable, this flag decides whether onCustomerDetailClick opens
     * the detail screen.
     */
    private var clientTradingAnalysis = false
    private var showCustomerDebtEnable = false
    private var brandChainEnable = false

    init {
        refresh()
    }

    fun refresh() {
        isNewEditWayProduct = DataManager.getInstance().config.isCustomizedBatchAttributeProduct
        isNewEditWayClientSupplier = DataManager.getInstance().config.isCustomizedBatchAttributeClientSupplier
        // Plugin states are looked up by numeric id from DataManager.
        clientTradingAnalysis = DataManager.getInstance().getPluginStatus(113)
        brandChainEnable = DataManager.getInstance().getPluginStatus(165)
        showCustomerDebtEnable = ConfigCenterManager.permission.showCustomerDebtEnable()
    }

    /**
     * The group id is resolved first. An explicit clientGroupId wins. Otherwise a config holding
     * exactly one group uses it; for example [7] gives 7. Any other count, such as [3, 5] or an
     * empty list, opens group selection instead and creates nothing.
     */
    fun onCustomerCreateClick(mContext: Context, scene: CustomerCreateScene, clientGroupId: Long? = null, clientName: String? = null,isMust: Boolean=false) {

        (clientGroupId ?: DataManager.getInstance().config.clientGroupIds.let {
            if (it.size == 1)
                it[0]
            else {
                FlutterJumpHelper.jumpSelectClientGroup(mContext, null)
                // Non-local return out of onCustomerCreateClick, since let is inline; the create
                // screen is never opened in this case.
                return
            }
        }).let { truClientGroupId ->
            if (!brandChainEnable && !isNewEditWayClientSupplier) {
                ConfigHelper.toCreateCustomerClass(mContext).run {
                    // Type 1 marks a customer; onSupplierCreateClick uses 2.
                    putExtra("CUSTOMER_TYPE", 1)
                    when (scene) {
                        // Only the shopping-cart scene passes the resolved group id and the
                        // current cart's order type. Other scenes drop the group id on this path.
                        CustomerCreateScene.SHOP_CART -> {
                            putExtra("ORDER_TYPE", Shopcart.getInstance().current().type)
                            putExtra("CLIENT_GROUP_ID", truClientGroupId)
                            clientName?.run {
                                putExtra("CUSTOMER_QUERY", this)
                            }
                        }
                        CustomerCreateScene.CUSTOMER_MANAGER -> {
                            putExtra("EDIT_MANAGER", true)
                        }
                        CustomerCreateScene.CUSTOMER_SEARCH -> {
                            clientName?.run {
                                putExtra("CUSTOMER_QUERY", this)
                            }
                        }
                        else -> {
                        }
                    }
                    if (mContext is Activity) {
                        // isMust selects 1553, otherwise 1536. A non-Activity context gets a plain
                        // start with no result.
                        mContext.startActivityForResult(this, if (isMust) 1553 else 1536)
                    } else {
                        mContext.startActivity(this)
                    }
                }
            } else {
                // When a company-info query is required, that screen opens first with only the
                // client name; the resolved group id is not passed to it.
                if (EnableCenter.isNeedQueryCompanyInfo())
                    Intent(mContext, QueryCompanyInfoActivity::class.java).run {
                        putExtra("client_name", clientName)
                        if (mContext is Activity) {
                            mContext.startActivityForResult(this, if (isMust) 1553 else 1536)
                        } else {
                            mContext.startActivity(this)
                        }
                    }
                else
                    FlutterJumpHelper.jumpCustomerCreate(mContext, clientName, truClientGroupId, null, if (isMust) 1553 else 1536)
            }
        }


    }

    /**
     * Both flags must be true for the detail screen; otherwise this falls through to the edit
     * flow. toLong() throws for an id that is not numeric.
     */
    fun onCustomerDetailClick(mContext: Context, clientId: String) {
        if (clientTradingAnalysis && showCustomerDebtEnable) {
            Intent(mContext, CustomerDetailActivity::class.java).apply {
                putExtra("CUSTOMER_ID", clientId.toLong())
            }.run {
                mContext.startActivity(this)
            }
        } else {
            onCustomerEditClick(mContext, clientId)
        }
    }

    fun onCustomerEditClick(mContext: Context, clientId: String) {
        if (!brandChainEnable && !isNewEditWayClientSupplier) {
            // The native edit is started without a result, while the Flutter edit uses request
            // code 1537.
            Intent(mContext, CustomerCreateActivity::class.java).run {
                putExtra("EDIT_CUSTOMER", true)
                putExtra("CUSTOMER_ID", clientId.toLong())
                mContext.startActivity(this)
            }
        } else {
            FlutterJumpHelper.jumpCustomerEdit(mContext, clientId, requestCode = 1537)
        }
    }

    fun onProductCreateClick(mContext: Context, productName: String, isCreateOnlyOne: Boolean, isSupportEnterStock: Boolean = false) {
        if (isNewEditWayProduct) {
            // The Flutter page takes its group id and shop name from config, and its result
            // arrives under request code 34.
            FlutterJumpHelper.jumpGoodsCreate(mContext,
                    goodsGroupId = DataManager.getInstance().config.goodsGroupId.toLong(),
                    shopName = DataManager.getInstance().config.shopName,
                    requestCode = 34,
                    itemRef = productName,
                    isModifyStock = isSupportEnterStock
            )
        } else {
            Intent(mContext, ProductCreateActivity::class.java).run {
                // The action string decides whether the native screen creates one product or
                // several.
                action = if (isCreateOnlyOne) "net.selderix.mcxd.product.create.one" else "net.selderix.mcxd.product.create.more"
                putExtra("ITEM_REF", productName)
                putExtra("IS_SUPPORT_ENTER_STOCK", isSupportEnterStock)
                // Outside an Activity, the native product screen is not opened at all.
                if (mContext is Activity) {
                    mContext.startActivityForResult(this, 34)
                }
            }
        }
    }

    fun onSupplierCreateClick(mContext: Context, scene: CustomerCreateScene, clientName: String? = null, isMust: Boolean = false) {
        if (!brandChainEnable && !isNewEditWayClientSupplier) {
            Intent(mContext, CustomerCreateActivity::class.java).apply {
                putExtra("CUSTOMER_TYPE", 2)
                clientName?.run {
                    putExtra("CUSTOMER_QUERY", this)
                }
            }.run {
                if (mContext is Activity) {
                    // Supplier results use 1554 when isMust is set, otherwise 1538, on both paths.
                    mContext.startActivityForResult(this, if (isMust) 1554 else 1538)
                } else {
                    mContext.startActivity(this)
                }
            }
        } else {
            FlutterJumpHelper.jumpSupplierCreate(mContext, clientName = clientName, requestCode = if (isMust) 1554 else 1538)
        }
    }

    /**
     * Takes a Long id, unlike onCustomerEditClick. Both paths use request code 1537, and the
     * native one starts only from an Activity.
     */
    fun toEditClient(mContext: Context, clientId: Long) {
        if (!brandChainEnable && !isNewEditWayClientSupplier) {
            Intent(mContext, CustomerCreateActivity::class.java).apply {
                putExtra("FROM_CART_EDIT_CLIENT", true)
                putExtra("CUSTOMER_ID", clientId)
            }.run {
                if (mContext is Activity)
                    mContext.startActivityForResult(this, 1537)
            }
        } else {
            FlutterJumpHelper.jumpCustomerEdit(mContext, clientId.toString(), requestCode = 1537)
        }
    }

    /**
     * fromSaleEdit defaults to true and is forwarded only to the Flutter page. The native path
     * uses request code 1539 and starts only from an Activity.
     */
    fun toEditGoods(mContext: Context, productId: Long, fromSaleEdit: Boolean? = true) {
        if (isNewEditWayProduct) {
            FlutterJumpHelper.jumpGoodsEditWithResult(mContext, goodsId =productId.toString() , fromSaleEdit = fromSaleEdit)
        } else {
            Intent(mContext, EditProductActivity::class.java).apply {
                putExtra("PRODUCT_ID", productId)
                putExtra("FROM_EDIT_GOODS", true)
            }.run {
                if (mContext is Activity)
                    mContext.startActivityForResult(this, 1539)
            }
        }
    }
}
