/*
 * Lets the user pick a country and enter a VAT code, looks the company up through the presenter,
 * and then opens customer creation with or without the data found. The country list is loaded into
 * mAreaBeans and handed to a shared SearchDataManager config. The chosen row comes back as a
 * position posted on RxBus and read in onReceiveEvent, which fills mCountryCode. The query button
 * calls the presenter, whose outcome arrives in success or failed. Both of those paths, and the
 * toolbar's skip action, end in toCreateCustomer.
 */
package net.selderix.mcxd.ui.module.customer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import butterknife.BindView

import com.solriro.common.gmbase.bean.CountryAreaBean
import com.solriro.common.letterSearch.comment.SearchConfig
import com.solriro.common.letterSearch.comment.SearchDataManager
import com.solriro.common.letterSearch.comment.SearchListener
import com.solriro.zennelia.common.rxBus.RxUtils

import java.util.ArrayList

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.bean.MicroCompany
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.dialog.MicroDialog
import net.selderix.mcxd.ui.dialog.OnMicroDialogClickListener
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.widget.ClearEditText
import net.selderix.mcxd.ui.widget.ToolbarCompat
import net.selderix.mcxd.util.RxBus

class QueryCompanyInfoActivity : MvpBaseActivity<QueryCompanyInfoPresenter>(), QueryCompanyInfoView {
    @BindView(R.id.edt_vat_code)
    lateinit var vatCode: ClearEditText
    @BindView(R.id.tv_country)
    lateinit var tvCountry: TextView
    @BindView(R.id.toolbar)
    lateinit var toolBar: ToolbarCompat
    @BindView(R.id.layout_country)
    lateinit var layoutCountry: LinearLayout
    @BindView(R.id.btn_query)
    lateinit var btnQuery: Button


    /**
     * Country list shown in the chooser. Positions posted back from the chooser are read as
     * indexes into this list, so it has to be the same list that was passed as initial data.
     */
    private var mAreaBeans: List<CountryAreaBean> = ArrayList()

    /**
     * Key of the chosen country. Empty means no country is chosen yet, and the query button then
     * refuses to send a request.
     */
    private var mCountryCode: String = ""

    /**
     * 客户名称
     */
    private var clientName: String = ""

    /**
     * 客户组ID
     */
    private var clientGroupId: Long = DataManager.getInstance().config.clientGroupId

    override fun getLayoutId(): Int = R.layout.activity_query_company_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initIntent runs first so clientName and clientGroupId hold the caller's values before
        // any click can reach toCreateCustomer. updateCountryInfo runs before initClick so the
        // list is loaded before the chooser can open.
        initIntent()
        receiveEvent()
        updateCountryInfo()
        initToolbar()
        initClick()
    }

    @SuppressLint("CheckResult")
    private fun initClick() {
        RxUtils.clicks(layoutCountry).subscribe { chooseCountry() }
        RxUtils.clicks(btnQuery).subscribe {
            // The checks run in order, so a missing country is reported before the VAT code. The
            // code is trimmed first, so an input of only spaces counts as empty and no request is
            // sent.
            if (mCountryCode.isEmpty()) {
                //未选择国家
                Toast.makeText(this, R.string.unselected_country, Toast.LENGTH_SHORT).show()
            } else if (vatCode.text.toString().trim().isEmpty()) {
                //未填入vatCode
                Toast.makeText(this, R.string.unfilled_vat_code, Toast.LENGTH_SHORT).show()
            } else {
                //查询companyInfo
                mPresenter.queryCompanyInfo(mCountryCode, vatCode.text.toString().trim())
            }
        }
    }

    private fun initIntent() {
        // A missing extra becomes an empty name. A missing CLIENT_GROUP_ID falls back to the same
        // config value the field starts with.
        clientName = intent.getStringExtra("client_name") ?: ""
        clientGroupId = intent.getLongExtra("CLIENT_GROUP_ID",
                DataManager.getInstance().config.clientGroupId)
    }

    private fun initToolbar() {
        toolBar.setTitle(DataManager.getInstance().config.shopName)
        toolBar.setRightText(getString(R.string.Option_skipQuery))
        toolBar.setOnRightClickListener { toCreateCustomer(null) }
    }


    private fun toCreateCustomer(microCompany: MicroCompany?) {
        // There are two paths. The Flutter screen is opened with request code 1536, and this
        // activity stays open until onActivityResult. The native screen gets a copy of every extra
        // this activity was started with, plus the company when one was found, and this activity
        // finishes at once.
        if (EnableCenter.isFlutterClientCreateEdit()) {
            FlutterJumpHelper.jumpCustomerCreate(mContext, clientName, clientGroupId, microCompany, 1536)
        } else {
            val intent = Intent(this, CustomerCreateActivity::class.java)
            intent.putExtras(getIntent())
            if (microCompany != null) intent.putExtra("customer_microcompany", microCompany)
            startActivity(intent)
            finish()
        }
    }

    private fun updateCountryInfo() {
        mAreaBeans = DataCenterManager.countryArray.all()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        when (eventCode) {
            Event.EVENT_CHOOSE_AREA_COUNTRY_BACK -> {
                // position of the country chosen in the search list
                val index = baseEvent.data as Int
                // Negative positions are ignored and leave any earlier choice in place.
                if (index >= 0) {
                    val bean = mAreaBeans[index]
                    tvCountry.text = bean.name
                    mCountryCode = bean.key
                }
            }
            // Reloads the list. A position from a chooser opened before the reload is then read
            // against the new list.
            Event.EVENT_UPDATE_CUSTOMER_COUNTRY -> updateCountryInfo()
        }
    }

    private fun chooseCountry() {
        // The config is stored on the SearchDataManager singleton before ChooseCountryActivity
        // starts. The choice does not come back as an activity result but through the RxBus event
        // posted in onItemClick.
        val builder = SearchConfig.Builder<CountryAreaBean>()
                .setLayoutId(R.layout.item_choose_area_code)
                .showSearchView(true)
                .setSearchDetailItemFinish(true)
                .setTitle(getString(R.string.client_selectCountry))
                .setSearchItemFinish(true)
                .setInitData(mAreaBeans)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setListener(object : SearchListener<CountryAreaBean> {
                    // Returns the same empty string for every country.
                    override fun checkedUniqueness(countryAreaBean: CountryAreaBean): String {
                        return ""
                    }

                    // The country name is the sort key.
                    override fun sortBy(countryAreaBean: CountryAreaBean): String {
                        return countryAreaBean.name
                    }

                    override fun onItemClick(countryAreaBean: CountryAreaBean, formSearch: Boolean, position: Int) {
                        // Only the position is posted. onReceiveEvent turns it back into a country
                        // by indexing mAreaBeans.
                        RxBus.getInstance().post(BaseEvent<Int>(Event.EVENT_CHOOSE_AREA_COUNTRY_BACK, position))
                    }

                    override fun setItemView(view: View?, data: CountryAreaBean, position: Int, mFilter: String, formSearch: Boolean, adapter: BaseAdapter) {
                        val tv_desc = view?.findViewById<TextView>(R.id.item_desc)
                        val tv_code = view?.findViewById<TextView>(R.id.item_code)
                        tv_desc?.text = data.name
                        tv_code?.text = data.area_code
                        // The area code is set but then hidden, so only the name shows in each
                        // row.
                        tv_code?.visibility = View.GONE
                    }
                })
        builder.setRightTitle(getString(R.string.public_update))
        SearchDataManager.getInstance().setConfig(builder.build())
        startActivity(Intent(mContext, ChooseCountryActivity::class.java))
    }

    /**
     * The dialog shows the found company. Only its use-info action goes on to toCreateCustomer,
     * and it passes that company along.
     */
    override fun success(result: MicroCompany) {
        val alertDialog = MicroDialog(this, R.style.CustomDialog, result,
                object : OnMicroDialogClickListener {
                    override fun onUseCompanyInfoClick() {
                        toCreateCustomer(result)
                    }
                })
        alertDialog.show()
    }

    override fun failed(message: String) {
        // Shows a fixed no-result message. Any dismissal, by the confirm button or otherwise,
        // calls toCreateCustomer(null), so a failed lookup still leads to creating the customer by
        // hand.
        AlertDialog.Builder(this)
                .setMessage(R.string.Client_credit_noResult)
                .setOnDismissListener { toCreateCustomer(null) }
                .setPositiveButton(R.string.public_confirm) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Flutter creation result (request code 1536) is passed on to this screen's
        // caller, with the same result code and data, and then this screen closes.
        if (requestCode == 1536) {
            setResult(resultCode, data)
            finish()
        }
    }
}
