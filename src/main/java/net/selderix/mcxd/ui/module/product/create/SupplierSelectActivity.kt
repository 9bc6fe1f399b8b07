/*
 * Lets the user pick a supplier from a searchable, letter-indexed list and returns the choice to
 * the caller as an activity result. Each call to getConfig builds a config with the item layout,
 * header, side bar and click handling, and stores it in the SearchDataManager singleton. The whole
 * supplier list is fetched in one request. The id passed in as CUSTOMER_ID marks the currently
 * chosen row.
 */
package net.selderix.mcxd.ui.module.product.create

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solriro.common.letterSearch.SearchActivity
import com.solriro.common.letterSearch.comment.SearchConfig
import com.solriro.common.letterSearch.comment.SearchDataManager
import com.solriro.common.letterSearch.comment.SearchListener
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.ConstantKeyManager
import net.selderix.mcxd.bean.response.CustomerManagerResponse
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback
import net.selderix.mcxd.util.RxUtils

class SupplierSelectActivity : SearchActivity<Customer>() {
    /**
     * Id of the supplier the caller already chose, or EMPTY_ID when there is none; setItemView and
     * onItemClick compare rows against it.
     */
    private var selectId = EMPTY_ID

    /**
     * The config is rebuilt and set on the shared SearchDataManager before it is read back, so the
     * returned value is the one just built.
     */
    override fun getConfig(): SearchConfig<*> {
        initSearchConfig()
        return SearchDataManager.getInstance().config
    }

    /**
     * pageIndex does not change the request: page 1 with up to 10000 suppliers (type 2, no
     * keyword) is always fetched, and pageIndex only decides the flag passed to onGetDataSuccess.
     */
    override fun getData(pageIndex: Int) {
        val params = Zennelia.ParamsBuilder()
                .put("type", "2")
                .put("keyword", "")
                .put("page", "1")
                .put("page_num", "10000")
                .build()
        Zennelia.Customer()
                .getCustomerList(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<CustomerManagerResponse>() {

                    override fun onResponse(baseResponse: CustomerManagerResponse?) {
                        onGetDataSuccess(baseResponse?.list, pageIndex == 1)
                    }

                    override fun onFinish() {
                        // Refresh is switched off once the request finishes.
                        canRefresh(false)
                    }
                })
    }

    override fun rightTitleClick() {}

    /**
     * Foreign builds get no header; otherwise the header layout is inflated with its scan row
     * hidden.
     */
    private fun initHeadView(): View? {
        if (AppTypeUtils.isForeign()) {
            return null
        }
        val headView = View.inflate(mContext, R.layout.layout_down_up_stream, null)
        headView.findViewById<LinearLayout>(R.id.layout_to_scan).visibility = View.GONE
        return headView
    }

    @SuppressLint("ResourceType")
    private fun initSearchConfig() {
        // 自定义配置
        val config = SearchConfig.Builder<Customer>()
                .setLayoutId(R.layout.item_supplier_select)
                .setHeadView(initHeadView())
                .showSearchView(true)
                .setSearchHint(ConstantKeyManager.getInstance().getKeyText(R.string.public_search))
                .setTitle(getString(R.string.select_supplier))
                .setSearchItemFinish(true)
                .setSearchDetailItemFinish(true)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setShowLableFirstLetter(true)
                .setListener(object : SearchListener<Customer> {
                    // The customer id, as text, is the key that identifies a row.
                    override fun checkedUniqueness(customer: Customer): String {
                        return customer.id.toString()
                    }

                    override fun setItemView(view: View?, data: Customer?, pressedPosition: Int, mFilter: String, isSearching: Boolean, adapter: BaseAdapter) {
                        if (null != view && null != data) {
                            val tvV = view.findViewById<TextView>(R.id.tv_color_name)
                            val ivR = view.findViewById<ImageView>(R.id.iv_color_right)
                            tvV.text = data.name
                            // Only the row matching a real preselected id is highlighted;
                            // INVISIBLE hides the check icon but keeps its space in the layout.
                            val isChecked = selectId != EMPTY_ID && data.id == selectId
                            tvV.isSelected = isChecked
                            ivR.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
                        }
                    }

                    override fun onItemClick(data: Customer, isSearching: Boolean, position: Int) {
                        // Picking a different supplier writes its id (a Long) and name into this
                        // activity's own intent as the result, and data.id!! throws if the id is
                        // null. Picking the current supplier again returns RESULT_OK with no data.
                        if (selectId == EMPTY_ID || data.id != selectId) {
                            intent.putExtra("CUSTOMER_ID", data.id!!)
                            intent.putExtra("CUSTOMER", data.name)
                            setResult(Activity.RESULT_OK, intent)
                        } else {
                            // 如果相等，只返回okd
                            setResult(Activity.RESULT_OK)
                        }
                    }

                    override fun sortBy(dataList: Customer): String {
                        // The name drives sorting and letter grouping; a null name throws
                        // NullPointerException.
                        return dataList.name!!
                    }
                })
                .build()

        SearchDataManager.getInstance().setConfig(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preselected id arrives as a string extra: a missing or empty extra gives EMPTY_ID,
        // and non-numeric text throws NumberFormatException.
        val field = intent.getStringExtra("CUSTOMER_ID")
        selectId = if (TextUtils.isEmpty(field)) {
            EMPTY_ID
        } else {
            field!!.toLong()
        }
    }

    companion object {
        /**
         * Sentinel meaning no supplier is preselected; a customer whose id equals it is treated as
         * unselected.
         */
        const val EMPTY_ID = -1314L
    }
}
