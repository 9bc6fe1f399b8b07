/*
 * Builds the customer detail tab: a list of labelled fields read from a Customer and shown through
 * CustomerDetailAdapter. onViewCreated creates the adapter, and each refresh call rebuilds the
 * whole list. The rows and their order depend on AppTypeUtils.isForeign and on plugin statuses
 * read from DataManager. A refresh that arrives before onViewCreated fills the list but hands it
 * to no adapter.
 */
package net.selderix.mcxd.ui.module.customer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class CustomerDetailFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CustomerDetailAdapter adapter;

    /**
     * This same instance is passed to the adapter. Clearing it in refresh therefore also empties
     * the adapter's data until setData redraws.
     */
    List<KeyValue> list = new ArrayList<>();

    /**
     * The label lookup needs an attached fragment. When getContext is null, the value doubles as
     * its own label: a phone "555" yields the pair ("555", "555").
     */
    private KeyValue setBean(int id, String value) {

        if (getContext() == null) {
            return new KeyValue(value, value);
        }
        return new KeyValue(getString(id), value);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CustomerDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener(RefreshState.STATE_PAGE_TWO));
    }

    public void refresh(Customer customer) {

        // A null customer leaves the previous rows untouched.
        if (customer == null) {
            return;
        }

        list.clear();

        // Read once per refresh and used only by the non-foreign branch. There it picks the VIP
        // card number over the member number.
        boolean isOpenVIPCard = DataManager.getInstance().getPluginStatus(165);
        if (AppTypeUtils.isForeign()) {
            list.add(setBean(R.string.client_tel, customer.getPhone()));
            list.add(setBean(R.string.client_landline, customer.getTel()));
            list.add(setBean(R.string.client_email, customer.getEmail()));
            list.add(setBean(R.string.client_add, customer.getInvoice_address()));
            list.add(setBean(R.string.client_city, customer.getCity()));
            list.add(setBean(R.string.client_zip, customer.getInvoice_zip()));
            list.add(setBean(R.string.client_vat, customer.getVat_number()));

            if (DataManager.getInstance().getPluginStatus(206)) {
                // This row comes from DataManager, not from the customer. It shows the surcharge
                // value with a percent sign appended.
                list.add(setBean(R.string.public_surcharge_tax, DataManager.getInstance().getSurchargeTax() + "%"));
            }

            list.add(setBean(R.string.client_enterpriseVat, customer.getTax_number()));
            list.add(setBean(R.string.public_remark, customer.getRemark()));
            list.add(setBean(R.string.client_invoiceTitle, customer.getInvoice_title()));
        } else {
            list.add(setBean(R.string.client_tel, customer.getPhone()));
            list.add(setBean(R.string.client_email, customer.getEmail()));
            list.add(setBean(R.string.client_cardNum, isOpenVIPCard ? customer.getVip_card_no() : customer.getMember_num()));
            list.add(setBean(R.string.client_add, customer.getAddress()));
            list.add(setBean(R.string.public_remark, customer.getRemark()));
        }
        // adapter stays null until onViewCreated has run.
        if (adapter != null) {
            adapter.setData(list);
        }
    }
}
