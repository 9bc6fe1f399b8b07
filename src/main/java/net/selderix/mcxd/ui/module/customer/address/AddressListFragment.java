/*
 * Lists the addresses of the customer currently in the shopping cart in a pull-to-refresh list,
 * and lets the user pick one or add a new one. Each onResume starts a refresh, whose listener asks
 * CustomerAddressPresenter to load by that customer's id. OnLoadingSuccess then replaces the
 * contents of addressList, and hideLoading stops the refresh header. Picking a row stores the
 * address in Shopcart, broadcasts it on RxBus and closes the activity. The add button first posts
 * the whole list as a sticky event, then opens CustomerAddAddressActivity.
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
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.response.TListResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.util.RxBus;

public class AddressListFragment extends MvpBaseFragment<CustomerAddressPresenter> implements BaseLoadingView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.btn_add)
    StateButton addAddressButton;

    AddressListAdapter addressAdapter;
    /**
     * The same list instance is handed to the adapter in onViewCreated. It is changed only in
     * place, through clear and addAll, never reassigned.
     */
    List<CustomerAddress> addressList;

    /**
     * Builds a fresh list with one CustomerAddressUpload per loaded address. A null or empty
     * addressList yields an empty list, never null.
     */
    private List<CustomerAddressUpload> getAddress() {
        List<CustomerAddressUpload> list = new ArrayList<>();
        if (addressList != null && addressList.size() > 0) {
            for (CustomerAddress address : addressList) {
                list.add(new CustomerAddressUpload(address));
            }
        }
        return list;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    public static AddressListFragment newInstance(Bundle bundle) {
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment lifecycle runs this after onViewCreated has set the header and the refresh
        // listener. It runs again each time the fragment returns to the front, so the list is
        // reloaded on every return, for instance from CustomerAddAddressActivity.
        refreshLayout.startRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        addressList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)));
        addressAdapter = new AddressListAdapter(mContext, addressList) {
            @Override
            public void OnItemClick(ViewHolder holder, CustomerAddress stock, int i) {
                // The cart holds the chosen address before listeners of
                // EVENT_CUSTOMER_CHOOSE_ADDRESS receive it, and only after both steps does the
                // screen close.
                Shopcart.getInstance().resetCustomerAddress(stock);
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CUSTOMER_CHOOSE_ADDRESS, stock));
                getActivity().finish();
            }
        };
        recyclerView.setAdapter(addressAdapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Loads by the id of the customer currently in Shopcart, sent as a string.
                mPresenter.load(String.valueOf(Shopcart.getInstance().customer().getId()));
            }
        });

        // The add button is visible only when the permission config allows adding addresses.
        addAddressButton.setVisibility(!ConfigCenterManager.INSTANCE.getPermission().isAddAddressEnable() ? View.GONE : View.VISIBLE);
        getSubscriptions().add(RxView.clicks(addAddressButton).subscribe(click -> {
            // The full address list is posted as a sticky event before the add screen opens, so a
            // subscriber that registers after this post can still pick it up.
            RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CUSTOMER_ALL_ADDRESS_INFO, getAddress()));
            CustomerAddAddressActivity.getInstance(mContext, true);
        }));
    }

    @Override
    public void OnLoadingSuccess(Object response) {
        // Assumes the response is a TListResponse of CustomerAddress, and any other type throws
        // ClassCastException here. Clearing first makes a reload replace the rows instead of
        // appending to them.
        addressList.clear();
        TListResponse<CustomerAddress> temp = (TListResponse<CustomerAddress>) response;
        addressList.addAll(temp.getList());
        // A full adapter refresh, because the shared list was changed in place.
        addressAdapter.notifyDataSetChanged();
    }
}
