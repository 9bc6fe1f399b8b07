/*
 * Binds each Customer from a search result list into an item_customer_list row, and passes taps on
 * enabled rows to an OnCustomerClickListener. The adapter holds the query and search type, set by
 * setQueryText and setSearchType. getItemView reads both on every bind, so set them before the
 * list is refreshed or highlights and layout will not match. getItemView fills the row in one of
 * three ways by search type: the full customer card, an address card, or a compact card with the
 * name, one middle line and the invoice address. ConfigCenterManager permissions and DataManager
 * plugin flags decide which optional lines appear.
 */
package net.selderix.mcxd.ui.module.customer.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.base.BaseHeadFooterAdapter;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.listener.OnCustomerClickListener;
import net.selderix.mcxd.ui.widget.SlantedTextView;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

import org.jetbrains.annotations.NotNull;

public class CustomerSearchAdapter extends BaseHeadFooterAdapter<Customer, CustomerSearchAdapter.Holder> {

    private OnCustomerClickListener listener;
    /**
     * Starts empty, so rows bound before any setQueryText call still go through the span helpers;
     * text matching it is tinted filterColor.
     */
    private String query = "";
    private int filterColor;
    private int type;
    private int searchType;
    private boolean typeAll;
    /**
     * Chooses between the customer and supplier debt permissions in isShowDebt, and enables the
     * seller line in getItemView.
     */
    private boolean customerSearch;
    private Context mContext;

    public CustomerSearchAdapter(Context context, List<Customer> list, int type, boolean typeAll, OnCustomerClickListener listener, boolean customerSearch) {
        super(context, list);
        mContext = context;
        this.listener = listener;
        this.type = type;
        this.typeAll = typeAll;
        this.customerSearch = customerSearch;
        filterColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * Debt visibility uses a different permission depending on customerSearch, so one adapter can
     * serve both customer and supplier lists.
     */
    private boolean isShowDebt(){
        if(customerSearch){
            return ConfigCenterManager.INSTANCE.getPermission().showCustomerDebtEnable();
        } else {
            return ConfigCenterManager.INSTANCE.getPermission().showSupplierDebtEnable();
        }
    }

    /**
     * Suppliers get the vendor_tag mipmap and everyone else gets the bg_vip drawable. Any
     * exception from the resource lookup is swallowed, so binding goes on with the old background.
     */
    private void setVipBackGround(TextView textView, boolean isSupplier){
        try {
            textView.setBackground(mContext.getResources().getDrawable(isSupplier ? R.mipmap.vendor_tag : R.drawable.bg_vip));
        }catch (Exception e){

        }
    }
    public String getKeyText(@StringRes int key){
        return mContext.getResources().getString(key);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer_list;
    }

    public void setQueryText(String query) {
        this.query = query;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * True when type is 1 or typeAll is set, and only while searchType is the default one; a field
     * or address search never offers creation.
     */
    public boolean supportCreateCustomer() {
        return (type == 1 || typeAll) && searchType == Global.CUSTOMER_SEARCH_TYPE_DEFAULT;
    }

    /**
     * Unlike supportCreateCustomer, this also needs the add-supplier permission, ignores typeAll
     * and requires type to be exactly 2.
     */
    public boolean supportCreateSupplier() {
        return ConfigCenterManager.INSTANCE.getPermission().isAddSupplierEnable()  && (type == 2 ) && searchType == Global.CUSTOMER_SEARCH_TYPE_DEFAULT;
    }


    @NotNull
    @Override
    public Holder getHolder(@NotNull View itemView) {
        return new Holder(itemView);
    }

    @Override
    public void getItemView(@NotNull Holder holder, Customer item, int position) {
        // Each toggle here sets both states because rows are recycled and would otherwise keep the
        // previous customer's state.
        if (AppTypeUtils.isForeign() && item.isPremium()) {
            holder.premiumImageView.setVisibility(View.VISIBLE);
        } else {
            holder.premiumImageView.setVisibility(View.GONE);
        }
        // The company name and VIP card lines are hidden first, and only the default branch shows
        // them again when it has data.
        holder.tvCompanyName.setVisibility(View.GONE);
        holder.tvVipCard.setVisibility(View.GONE);
        // searchType 1 or below shows the normal layout and anything above 1 shows the address
        // layout; the branches below fill views in whichever layout is shown.
        holder.normalLayout.setVisibility(searchType > 1 ? View.GONE : View.VISIBLE);
        holder.addressLayout.setVisibility(searchType > 1 ? View.VISIBLE : View.GONE);
        holder.tvDisable.setVisibility(item.showDisable() ? View.VISIBLE : View.GONE);

        // The seller line needs both a customer search and plugin 152; a null or empty staff name
        // falls back to the public_none string.
        if (customerSearch && DataManager.getInstance().getPluginStatus(152))
        {
            holder.tvSellerBelong.setVisibility(View.VISIBLE);
            String staffShow = getKeyText(R.string.public_none);
            if (item.getStaff_name() != null && !item.getStaff_name().isEmpty())
            {
                staffShow = item.getStaff_name();
            }

            holder.tvSellerBelong.setText(getKeyText(R.string.client_belongTo) + ":" + staffShow);
        }

        if (searchType == Global.CUSTOMER_SEARCH_TYPE_DEFAULT) {
            holder.tvVip.setVisibility(View.VISIBLE);
            // Suppliers show their client_shop_id on the slanted corner tag and a blank VIP label,
            // while customers show getVipString and no tag.
            if (item.isSupplier()){
                holder.tvSubscript.setVisibility(View.VISIBLE);
                holder.tvSubscript.setText(item.getClient_shop_id());
                holder.tvVip.setText("");
            } else {
                holder.tvSubscript.setVisibility(View.GONE);
                holder.tvVip.setText(item.getVipString());
            }
            setVipBackGround(holder.tvVip, item.isSupplier());
            // If highlighting throws, the plain name is shown and the error is logged, so one bad
            // name does not break the row.
            try {
                holder.tvName.setText(SpanUtils.setForegroundCapitalization(item.getName(), query, filterColor));
            } catch (Exception e) {
                holder.tvName.setText(item.getName());
                L.e("设置过滤文字遇到错误" + e.getMessage());
            }
            // Points show only when the string is non-empty and parses to an int above zero, so
            // "0" hides the line; the string must be a valid integer for parseInt.
            if (!TextUtils.isEmpty(item.getCurrent_point()) && Integer.parseInt(item.getCurrent_point()) > 0) {
                holder.tvPoint.setVisibility(View.VISIBLE);
                holder.tvPoint.setText(String.format("(" + getKeyText(R.string.public_credits) + ": %s)", item.getCurrent_point()));
            } else {
                holder.tvPoint.setVisibility(View.GONE);
            }

            // When both are present, the VIP card number wins over the member number: card "V9"
            // and member "M3" shows V9.
            if (!TextUtils.isEmpty(item.getVip_card_no()) || !TextUtils.isEmpty(item.getMember_num())) {
                holder.tvVipCard.setVisibility(View.VISIBLE);
                String memberNum = item.getMember_num();
                if (!TextUtils.isEmpty(item.getVip_card_no())) {
                    memberNum = item.getVip_card_no();
                }
                holder.tvVipCard.setText(SpanUtils.setForeground(LanguageManager.getString("client_VIPID") + ":" + memberNum, query, filterColor));
            }

            if (TextUtils.isEmpty(item.getPhone())) {
                holder.tvPhone.setVisibility(View.GONE);
            } else {
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setText(SpanUtils.setForeground(item.getPhone(), query, filterColor));
            }

            // Only foreign builds show the invoice title line; a null title becomes empty text
            // after the label.
            if (AppTypeUtils.isForeign()) {
                holder.tvCompanyName.setVisibility(View.VISIBLE);
                holder.tvCompanyName.setText(SpanUtils.setForegroundCapitalization(getKeyText(R.string.client_invoiceTitle) + "：" + Util.NullCheck(item.getInvoice_title(), ""), query, filterColor));
            }

            if (TextUtils.isEmpty(item.getAddress())) {
                holder.tvAddress.setVisibility(View.GONE);
            } else {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(item.getAddress());
            }

            if (TextUtils.isEmpty(item.getRemark())) {
                holder.tvRemark.setVisibility(View.GONE);
            } else {
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.tvRemark.setText(item.getRemark());
            }

            boolean is_debt_switch = DataManager.getInstance().getPluginStatus(165);

            // A debt of exactly zero, or a missing permission, hides both the debt line and the
            // foreign-currency debt line.
            if (item.getDebt() != 0d && isShowDebt()) {
                holder.tvDebt.setVisibility(View.VISIBLE);
                String Debt = getKeyText(R.string.client_debt);
                // With plugin 165 on, a negative debt is relabelled as a balance and shown as its
                // absolute value: -12.5 prints under Option_pay_balance as 12.5. With the plugin
                // off, it prints under client_debt as -12.5.
                if(is_debt_switch && item.getDebt() < 0)
                {
                    Debt = getKeyText(R.string.Option_pay_balance);
                }

                double debt = item.getDebt();
                double setDebt = debt;

                //如果插件开启
                if(is_debt_switch)
                {
                    setDebt = Math.abs(debt);
                }

                holder.tvDebt.setText(Debt +":" + PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(setDebt), PrecisionAndStrategy.getPRICE()));
                //外贸版格式化欠款为外币
                if(AppTypeUtils.isForeign() && DataManager.getInstance().getPluginStatus(130)) {
                    holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getCurrency_debt()), PrecisionAndStrategy.getPRICE(), false, true) + item.getCurrency_symbol());
                }
            } else {
                holder.tvDebt.setVisibility(View.GONE);
                holder.currencyDebtTextView.setVisibility(View.GONE);
            }
            // The expiry line needs a non-foreign build, plugin 165 and hasExpire. The stored
            // value is taken as seconds and multiplied by 1000L into milliseconds for Date; the
            // long literal keeps the product in long arithmetic.
            if (!App.isForeign() && is_debt_switch && item.hasExpire()) {
                holder.tvExpire.setVisibility(View.VISIBLE);
                holder.tvExpire.setText(String.format(mContext.getResources().getString(R.string.client_vip_valid_period_to), DateUtils.formatDate(new Date(item.getVip_card_expire() * 1000L))));
            } else {
                holder.tvExpire.setVisibility(View.GONE);
            }
        } else if (searchType == Global.CUSTOMER_SEARCH_TYPE_ADDRESS) {
            // The address card hides every line used only by the customer card, so a row recycled
            // from a default bind shows nothing stale.
            holder.tvSubscript.setVisibility(View.GONE);
            holder.tvVip.setVisibility(View.GONE);
            holder.tvPoint.setVisibility(View.GONE);
            holder.tvRemark.setVisibility(View.GONE);
            holder.tvDebt.setVisibility(View.GONE);
            holder.currencyDebtTextView.setVisibility(View.GONE);
            holder.tvExpire.setVisibility(View.GONE);

            String addr = "";
            if (!TextUtils.isEmpty(item.getAddress_name())) {
                addr = item.getAddress_name();
            }
            // With an empty address name, the title is just the bracketed client part, and the
            // query highlight runs over the whole string.
            StringBuilder render = new StringBuilder(addr).append("(" + getKeyText(R.string.public_client) + ": ").append(item.getName()).append(")");
            holder.tvName.setText(SpanUtils.setForegroundCapitalization(render.toString(), query, filterColor));

            if (TextUtils.isEmpty(item.getAddress_phone())) {
                holder.tvPhone.setVisibility(View.GONE);
            } else {
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setText(SpanUtils.setForeground(item.getAddress_phone(), query, filterColor));
            }

            if (TextUtils.isEmpty(item.getAddress())) {
                holder.tvAddress.setVisibility(View.GONE);
            } else {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(SpanUtils.setForegroundCapitalization(item.getAddress(), query, filterColor));
            }
        } else {
            String name = "";
            String middle = "";
            String companyAddress = "";
            // Only zip and tax searches fill name and middle. Any other type that reaches this
            // branch shows both as empty text, but the invoice address line is still filled.
            if (searchType == Global.CUSTOMER_SEARCH_TYPE_ZIP) {
                name = Util.NullCheck(item.getName(), "");
                middle = getKeyText(R.string.client_zip) + "：" + Util.NullCheck(item.getInvoice_zip(), "");
            }else if (searchType == Global.CUSTOMER_SEARCH_TYPE_TAX) {
                // The tax card titles the row with the address name rather than the customer name.
                name = Util.NullCheck(item.getAddress_name(), "");
                middle = getKeyText(R.string.client_vat) +  "：" + Util.NullCheck(item.getVat_number(), "");
            }

            holder.tvName.setText(name);
            holder.tvMiddle.setText(SpanUtils.setForegroundCapitalization(middle, query, filterColor));

            companyAddress = getKeyText(R.string.company_address) + "：" + Util.NullCheck(item.getInvoice_address(), "");
            holder.tvCompanyAddress.setText(companyAddress);
        }
    }


    @Override
    public void onItemClick(@NotNull Holder holder, Customer item, int position) {
        // Taps do nothing without a listener, and rows where showDisable is true never reach it.
        if (listener != null) {
            if (item.showDisable()) {
                return;
            }
            listener.onCustomerClick(item);
        }
    }


    /**
     * Caches the row's views once per inflated row; the views of both the normal and the address
     * layout come from the same item layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvVip;
        SlantedTextView tvSubscript;
        TextView tvName;
        TextView tvPoint;
        TextView tvPhone;
        TextView tvCompanyName;
        TextView tvVipCard;
        TextView tvAddress;
        TextView tvRemark;
        TextView tvDebt;
        TextView currencyDebtTextView;
        TextView tvDisable;
        TextView tvSellerBelong;
        TextView tvExpire;
        RelativeLayout normalLayout;
        RelativeLayout addressLayout;
        TextView tvMiddle;
        TextView tvCompanyAddress;
        ImageView premiumImageView;

        public Holder(View view) {
            super(view);
            tvVip = (TextView) view.findViewById(R.id.tv_vip);
            tvSubscript = (SlantedTextView) view.findViewById(R.id.tv_subscript);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            tvVipCard = (TextView) view.findViewById(R.id.tv_vip_card);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            tvDebt = (TextView) view.findViewById(R.id.tv_debt);
            currencyDebtTextView = (TextView) view.findViewById(R.id.tv_currency_debt);
            tvExpire = (TextView) view.findViewById(R.id.tv_expire);
            normalLayout = view.findViewById(R.id.normal_layout);
            addressLayout = view.findViewById(R.id.address_layout);
            tvMiddle = view.findViewById(R.id.tv_middle);
            tvCompanyAddress = view.findViewById(R.id.tv_company_address);
            tvDisable = view.findViewById(R.id.tv_disable);
            tvSellerBelong = view.findViewById(R.id.tv_seller_belong);
            premiumImageView = view.findViewById(R.id.img_premium);
        }
    }
}
