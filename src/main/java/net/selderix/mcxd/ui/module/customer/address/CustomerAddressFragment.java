/*
 * Holds a customer's address list and keeps it in step with the add and edit screens. The add
 * button first posts the current list. When the list is empty, it also posts an address prefilled
 * with the name and phone set earlier, and then opens the add screen. Results return as events: an
 * added address is inserted, and an edited one is reordered by its default flag. getAddressList
 * returns the kept addresses plus those the adapter marked as deleted.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.RxBus;

public class CustomerAddressFragment extends BaseFragment {
    List<CustomerAddressUpload> addressList;
    CustomerAddressAdapter addressAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_add)
    StateButton btnAdd;
    private String phone;
    private String name;

    /**
     * A new list is built, so appending the deleted entries leaves the list shown by the adapter
     * unchanged. Before the view is created, the plain field is returned, and it can be null.
     */
    public List<CustomerAddressUpload> getAddressList() {
        if (addressAdapter != null) {
            List<CustomerAddressUpload> deleteList = addressAdapter.getDeleteList();
            List<CustomerAddressUpload> result = new ArrayList<>(addressList);
            result.addAll(deleteList);
            return result;
        }
        return addressList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_customer_address;
    }

    @Override
    public void onReceiveEvent(int eventCode, BaseEvent event) {
        super.onReceiveEvent(eventCode, event);
        if (eventCode == Event.EVENT_CUSTOMER_ADD_ADDRESS_BACK) {
            //添加地址
            dealAdd((CustomerAddressUpload) event.getData());
        } else if (eventCode == Event.EVENT_CUSTOMER_EDIT_ADDRESS_BACK) {
            //编辑地址
            int i = addressAdapter.getEditPosition();
            // The position comes from the adapter's last row tap, and the bound check skips it if
            // the list has shrunk since then. The event's data is not used; the item is read from
            // the list at that position.
            if (addressList != null && addressList.size() > i) {
                dealEdit(i, addressList.get(i));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addressList = new ArrayList<>();
        receiveEvent();
        RxView.clicks(btnAdd)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // The whole list is posted first so the add screen can see the existing
                    // addresses. The prefilled address is sent only when the list is empty, so the
                    // first address starts with the customer's name and phone.
                    RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CUSTOMER_ALL_ADDRESS_INFO, addressList));
                    if (addressList == null || addressList.size() == 0) {
                        CustomerAddressUpload upload = new CustomerAddressUpload();
                        upload.setCompany_name(name);
                        upload.setPhone(phone);
                        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CUSTOMER_ADD_ADDRESS_WITH_INFO, upload));
                    }
                    CustomerAddAddressActivity.getInstance(mContext, false);
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)));
        // The adapter shares addressList, so adds here and removals in the adapter act on the same
        // list.
        addressAdapter = new CustomerAddressAdapter(mContext, addressList);
        recyclerView.setAdapter(addressAdapter);

    }

    private void dealEdit(int position, CustomerAddressUpload itemData) {
        if (itemData != null) {
            // A default address moves to the top and clears the flag on every other address in the
            // list. A non-default edit keeps its place.
            if (itemData.isDefault()) {
                addressList.remove(position);
                for (CustomerAddressUpload info : addressList) {
                    if (info != null) {
                        info.setDefault(false);
                    }
                }
                addressList.add(0, itemData);
            }
            addressAdapter.notifyDataSetChanged();
        }
    }

    private void dealAdd(CustomerAddressUpload itemData) {
        if (itemData != null) {
            if (itemData.isDefault()) {
                for (CustomerAddressUpload info : addressList) {
                    if (info != null) {
                        info.setDefault(false);
                    }
                }
                addressList.add(0, itemData);
            } else {
                addressList.add(itemData);
            }
            addressAdapter.notifyDataSetChanged();
        }
    }

    public void setAddressInfo(List<CustomerAddressUpload> addressList) {
        this.addressList = addressList;
        if (addressAdapter != null) {
            addressAdapter = new CustomerAddressAdapter(mContext, addressList);
        }
        recyclerView.setAdapter(addressAdapter);
    }

    public void setPhone(String text) {
        phone = text;
    }

    public void setName(String text) {
        name = text;
    }
}
