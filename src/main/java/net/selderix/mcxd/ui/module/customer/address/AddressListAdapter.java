/*
 * Shows customer delivery addresses as rows of company name, phone and address text. getLayoutId
 * and getHolder supply the row layout and its ViewHolder, and getItemView fills one holder from
 * one CustomerAddress. The default address also gets a small rounded tag drawn after the company
 * name.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.ui.widget.shopcart.TextDrawable;
import net.selderix.mcxd.util.DimensionUtils;

public class AddressListAdapter extends MRecyclerBaseAdapter<CustomerAddress, AddressListAdapter.ViewHolder> {

    public AddressListAdapter(Context mContext, List<CustomerAddress> mList) {
        super(mContext, mList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer_address_choose;
    }

    @Override
    public ViewHolder getHolder(View mView) {
        return new ViewHolder(mView);
    }

    /**
     * Both branches set the drawable, because holders are reused for other addresses. A row that
     * once showed the tag must have it removed.
     */
    @Override
    public void getItemView(AddressListAdapter.ViewHolder viewHolder, CustomerAddress customerAddress, int index) {
        if (customerAddress.isDefault()) {
            Paint.FontMetrics fontMetrics = viewHolder.companyName.getPaint().getFontMetrics();
            // The tag's side equals the line height of the name text. Ascent is negative, so for
            // example ascent -30 and descent 8 give 38, cast to int. The tag is then a 38 by 38
            // square matching the name's text size.
            int fontHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
            // Corner size for roundRect, truncated to whole pixels by the int cast.
            int borderSize = (int) DimensionUtils.dip2px(2.0F);
            TextDrawable defaultTag = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .width(fontHeight)
                    .height(fontHeight)
                    .endConfig()
                    .roundRect(borderSize)
                    .build(getKeyText(R.string.public_default_one), Color.parseColor("#F7BA2A"));
            viewHolder.companyName.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultTag, null);
        } else {
            // Clears any tag a recycled holder still carries from a default address.
            viewHolder.companyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Set on the paint on every bind, so all names draw bold whether or not the row is the
        // default.
        viewHolder.companyName.getPaint().setFakeBoldText(true);

        // TextUtils.isEmpty is true for both null and "". A missing company name, phone or address
        // therefore shows its placeholder string instead of a blank line.
        viewHolder.companyName.setText(TextUtils.isEmpty(customerAddress.getCompany_name()) ? getKeyText(R.string.no_client_consignee) : customerAddress.getCompany_name());
        viewHolder.phoneNumber.setText(TextUtils.isEmpty(customerAddress.getPhone()) ? getKeyText(R.string.no_client_phone) : customerAddress.getPhone());
        viewHolder.addressDetail.setText(TextUtils.isEmpty(customerAddress.getAddress()) ? getKeyText(R.string.no_client_add) : customerAddress.getAddress());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.company_name)
        TextView companyName;
        @BindView(R.id.phone_number)
        TextView phoneNumber;
        @BindView(R.id.address_detail)
        TextView addressDetail;

        public ViewHolder(View view) {
            super(view);
            // Fills the three fields from the row view. If any of the ids is missing from the row
            // layout, this throws.
            ButterKnife.bind(this, view);
        }
    }
}
