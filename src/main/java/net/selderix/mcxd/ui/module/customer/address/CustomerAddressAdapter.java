/*
 * Shows a customer's editable list of addresses and tracks which ones the user removed. Each row
 * shows company name, phone and address, with placeholder strings for empty fields and a badge on
 * the default address. Tapping a row records its position and posts a sticky edit event carrying
 * the whole list, then opens the edit screen. The hosting fragment reads getEditPosition when the
 * edit result comes back. Removed rows that have a positive server id are flagged and collected,
 * so they can be sent along with the remaining list.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.EditCustomerAddress;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.ui.widget.shopcart.TextDrawable;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.RxBus;

public class CustomerAddressAdapter extends MRecyclerBaseAdapter<CustomerAddressUpload, CustomerAddressAdapter.ViewHolder> {
    /**
     * Holds removed addresses that have a positive id, each with is_del set to 1, so a save can
     * delete them on the server. Removed rows without such an id are simply dropped.
     */
    private List<CustomerAddressUpload> deleteList = new ArrayList<>();

    public CustomerAddressAdapter(Context mContext, List<CustomerAddressUpload> list) {
        super(mContext, list);
    }

    public List<CustomerAddressUpload> getDeleteList() {
        return deleteList;
    }

    /**
     * Position of the row tapped last; it stays 0 until any row is tapped.
     */
    private int editPos;

    public int getEditPosition() {
        return editPos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer_address;
    }

    @Override
    public void OnItemClick(ViewHolder holder, CustomerAddressUpload itemData, int pos) {
        this.editPos = pos;
        // The event is sticky and posted before startActivity, so the edit screen can still pick
        // up the list, position and item after it starts.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CUSTOMER_EDIT_ADDRESS, new EditCustomerAddress(list, pos, itemData)));
        mContext.startActivity(new Intent(mContext, CustomerEditAddressActivity.class));
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, final CustomerAddressUpload itemData, final int pos) {
        RxView.clicks(holder.btnDelete)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // At least one address must remain. With two or more rows the tapped row is
                    // removed; otherwise a dialog says one address is required and the list is
                    // left unchanged. Clicks that come within 300 ms of an accepted click are
                    // dropped.
                    if (list.size() >= 2) {
                        // An empty id, or an id of 0 or less, marks an address that was never
                        // saved, so no delete record is kept for it.
                        if (!TextUtils.isEmpty(itemData.getId()) && Long.parseLong(itemData.getId()) > 0) {
                            itemData.setIs_del(1);
                            deleteList.add(itemData);
                        }
                        list.remove(pos);
                        notifyDataSetChanged();
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.public_tips)
                                .setMessage(R.string.public_atLeastOneAddress)
                                .setNegativeButton(R.string.public_cancel, null)
                                .setPositiveButton(R.string.public_OK, null)
                                .show();
                    }
                });
        if (itemData.isDefault()) {
            if (AppTypeUtils.isForeign()) {
                holder.companyName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(mContext, R.mipmap.default_check_address_icon), null);
            } else {
                // The badge is a square whose side is the text line height (descent minus ascent),
                // so it matches the size of the name's font.
                Paint.FontMetrics fm = holder.companyName.getPaint().getFontMetrics();
                int height = (int) (fm.descent - fm.ascent);
                TextDrawable td = TextDrawable.builder().beginConfig().textColor(Color.WHITE).width(height).height(height).endConfig()
                        .roundRect((int) DimensionUtils.dip2px(2.0F))
                        .build(getKeyText(R.string.public_default_one), Color.parseColor("#F7BA2A"));
                holder.companyName.setCompoundDrawablesWithIntrinsicBounds(null, null, td, null);
            }
        } else {
            // Rows get reused, so a badge left over from a default address shown earlier must be
            // cleared here.
            holder.companyName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.companyName.getPaint().setFakeBoldText(true);
        holder.companyName.setText(TextUtils.isEmpty(itemData.getCompany_name()) ? getKeyText(R.string.no_client_consignee) : itemData.getCompany_name());
        holder.phoneNumber.setText(TextUtils.isEmpty(itemData.getPhone()) ? getKeyText(R.string.no_client_phone) : itemData.getPhone());
        holder.addressDetail.setText(TextUtils.isEmpty(itemData.getAddress()) ? getKeyText(R.string.no_client_add) : itemData.getAddress());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_delete)
        IconTextView btnDelete;
        @BindView(R.id.company_name)
        TextView companyName;
        @BindView(R.id.phone_number)
        TextView phoneNumber;
        @BindView(R.id.address_detail)
        TextView addressDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
