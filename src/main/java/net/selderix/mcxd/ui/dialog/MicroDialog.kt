/*
 * Shows a centered, cancelable dialog of one company's credit details. In onCreate, the window is
 * sized first. Then the data source is chosen: a company passed to the constructor is shown
 * together with the query button, and otherwise the button is hidden and the company stored
 * through MMKVHelper is shown, if there is one. setData fills every field, using small helpers
 * that turn status strings and booleans into text and colours. Tapping the button notifies the
 * optional listener and closes the dialog.
 */
package net.selderix.mcxd.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.solriro.zennelia.common.utils.DateUtils
import com.solriro.zennelia.common.utils.DensityUtil

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.MicroAddress
import net.selderix.mcxd.bean.MicroCompany
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.base.BaseDialog

class MicroDialog : BaseDialog {
    @BindView(R.id.btn_query)
    lateinit var btnQuery: TextView
    @BindView(R.id.tv_country)
    lateinit var tvCountry: TextView
    @BindView(R.id.tv_address)
    lateinit var tvAddress: TextView
    @BindView(R.id.tv_vat_status)
    lateinit var tvVatStatus: TextView
    @BindView(R.id.tv_status)
    lateinit var tvStatus: TextView
    @BindView(R.id.tv_type)
    lateinit var tvType: TextView
    @BindView(R.id.tv_vats)
    lateinit var tvVats: TextView
    @BindView(R.id.tv_office)
    lateinit var tvOffice: TextView
    @BindView(R.id.tv_credit_id)
    lateinit var tvCreditId: TextView
    @BindView(R.id.tv_safe)
    lateinit var tvSafe: TextView
    @BindView(R.id.tv_register)
    lateinit var tvRegister: TextView
    @BindView(R.id.tv_activity)
    lateinit var tvActivity: TextView
    @BindView(R.id.tv_utime)
    lateinit var tvUtime: TextView

    /**
     * Stays null when the two-argument constructor is used, which makes onCreate hide the button
     * and fall back to stored data.
     */
    private var microCompany: MicroCompany? = null

    private var onMicroDialogClickListener: OnMicroDialogClickListener? = null

    /**
     * Joins the non-empty street, city and postCode with a full-width comma. For example, street
     * "A", an empty city and postCode "1" give "A，1". A null address gives "".
     */
    private fun getAddress(address: MicroAddress?): String {
        var addressStr: String = "";
        address?.let {
            if (!it.street.isNullOrEmpty()) {
                addressStr = it.street;
            }

            if (!it.city.isNullOrEmpty()) {
                // The separator is added only when text already exists, so the result never starts
                // with a comma.
                addressStr += (if (addressStr.isEmpty()) "" else "，") + it.city;
            }

            if (!it.postCode.isNullOrEmpty()) {
                addressStr += (if (addressStr.isEmpty()) "" else "，") + it.postCode;
            }
        }
        return addressStr;

    }

    private fun getStatusColor(isActive: Boolean): Int {
        if (isActive) {
            return R.color.customer_activity;
        } else {
            return R.color.customer_no_activity;
        }
    }

    private fun getVatStatusText(microCompany: MicroCompany): String {
        if (microCompany.tax_number_status) {
            return context.getString(R.string.valid_VAT_number)
        } else {
            return context.getString(R.string.invalid_VAT_number)
        }
    }

    /**
     * Appends "," after each number, then cuts the last character. ["X","Y"] becomes "X,Y,", then
     * "X,Y". A null or empty list gives "".
     */
    private fun getVats(vatNumbers: List<String>?): String {
        var vats = "";
        vatNumbers?.let {
            if (!it.isNullOrEmpty()) {
                it.forEach {
                    vats += it + ","
                }
                // The list is non-empty here, so at least one trailing comma exists to remove.
                vats = vats.substring(0, vats.length - 1)
            }
        }
        return vats;
    }

    constructor(context: Context, theme: Int) : super(context, theme) {

    }

    constructor(context: Context, theme: Int, company: MicroCompany?, dialogClickListener: OnMicroDialogClickListener?) : this(context, theme) {
        this.microCompany = company
        this.onMicroDialogClickListener = dialogClickListener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_micro;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val win = window
        val params = win!!.attributes
        // The width is the screen width minus 30dp, so the centered dialog keeps a margin on both
        // sides.
        params.width = DensityUtil.getScreenW(context) - DensityUtil.dip2px(context, 30F);
        // A transparent window background lets only the layout's own background show.
        win.setBackgroundDrawable(ColorDrawable(0))
        win.setAttributes(params)
        win.setGravity(Gravity.CENTER)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        microCompany?.let {
            btnQuery.visibility = View.VISIBLE
            setData(it)
        } ?: kotlin.run {
            btnQuery.visibility = View.GONE
            // If nothing is stored, every field keeps its layout default text.
            MMKVHelper.getCustomerMicro()?.let {
                setData(it)
            }
        }

        // The dialog closes even when no listener was given.
        btnQuery.setOnClickListener {
            onMicroDialogClickListener?.onUseCompanyInfoClick()
            dismiss()
        }
    }

    /**
     * Writes to the bound views, so it must run after the dialog's views exist. It can be called
     * again to refresh the fields.
     */
    fun setData(microCompany: MicroCompany) {
        tvCountry.text = DataCenterManager.countryArray.queryCountryNameByKey(microCompany.country)
        tvAddress.text = getAddress(microCompany.address)
        tvVats.text = getVats(microCompany.vatNumbers)
        initStatus(microCompany.status)
        tvVatStatus.text = getVatStatusText(microCompany)
        // Uses the same active/inactive colour pair as the company status.
        tvVatStatus.setTextColor(ContextCompat.getColor(context, getStatusColor(microCompany.tax_number_status)))

        initType(microCompany.type)
        initOfficeType(microCompany.officeType)

        tvCreditId.text = microCompany.creditsafeId
        tvSafe.text = microCompany.safeNumber
        tvRegister.text = microCompany.regNumber
        tvActivity.text = microCompany.activityCode
        tvUtime.text = DateUtils.formatDataForeign(microCompany.dateOfLatestChange)
    }

    private fun initOfficeType(type: String?) {
        // Any value other than exactly "branch", including null, shows head office.
        tvOffice.setText(if (type == "branch") R.string.Client_credit_branch else R.string.Client_credit_headOffice)
    }

    private fun initStatus(status: String?) {
        // Only the exact string "active" counts as active. Null or any other value shows the
        // inactive text in the inactive colour.
        if (status == "active") {
            tvStatus.setText(R.string.Client_credit_active)
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.customer_activity))
        } else {
            tvStatus.setText(R.string.Client_credit_noactive)
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.customer_no_activity))
        }
    }

    private fun initType(type: String?) {
        // Null, empty or "noset" shows the not-set text. Any other value is shown as the raw type
        // string.
        var empty = type == null || type.isEmpty() || type == "noset"
        tvType.text = if (empty) context.getString(R.string.public_notSet) else type
    }
}
