/*
 * Customer list screen built on SearchActivity. getConfig describes the row layout, side bar,
 * paging flags and item callbacks. getData fetches one page of customers ordered by name and hands
 * it back through onGetDataSuccess. The toolbar buttons open search and customer creation, and
 * tapping a row opens that customer's detail through JumpCheckHelper. A result whose key, err and
 * event match the add-customer create case reloads the list.
 */
package net.selderix.mcxd.ui.module.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchListener;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.bean.response.CustomerManagerResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.CustomerCreateScene;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.SpanUtils;

public class CustomerManagerActivity extends SearchActivity<Customer> {

  @SuppressLint("InflateParams")
  private View initRightView() {
    View rightView = View.inflate(mContext, R.layout.customer_toolbar_right_view, null);
    rightView.findViewById(R.id.search_customer).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toSearchDetailActivity();
      }
    });
    // 新建客户
    rightView.findViewById(R.id.create_customer).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            JumpCheckHelper jumpCheckHelper = new JumpCheckHelper();
            // Creation is delegated to JumpCheckHelper with the CUSTOMER_MANAGER scene.
            jumpCheckHelper.onCustomerCreateClick(mContext, CustomerCreateScene.CUSTOMER_MANAGER, null, null, false);
          }
        });
    return rightView;
  }

  @Override
  public void rightTitleClick() {

  }

  @Override
  public SearchConfig getConfig() {
    // Resolved once per getConfig call and captured by setItemView for marking the search key in
    // names.
    int color = ContextCompat.getColor(mContext, R.color.primaryBlueDark);
    View rightView = initRightView();
    return new SearchConfig.Builder<Customer>()
        .setLayoutId(R.layout.item_customer_manager)
        .showSearchView(false)
        .setToolBarRightView(rightView)
        .setTitle(ConstantKeyManager.getInstance().getKeyText(R.string.public_client))
        .setSearchHint(ConstantKeyManager.getInstance().getKeyText(R.string.client_searchClient))
        .hasAddOrUpdateEventCode(true)
        .showSideBar(true)
        .canRefresh(true)
        .canLoadMore(true)
        .setListener(new SearchListener<Customer>() {

          @Override
          public void setItemView(View view, Customer bean, int position, String searchKey, boolean needSort, BaseAdapter adapter) {
            // Null views or beans are skipped, leaving the row as it was.
            if (view != null && bean != null) {
              TextView member = view.findViewById(R.id.vip);
              TextView nameTv = view.findViewById(R.id.item_title);
              // Without sorting, the plain name is shown. Otherwise the name goes through
              // SpanUtils.setForegroundCapitalization with searchKey and the captured colour.
              if (!needSort) {
                nameTv.setText(bean.getName());
              } else {
                nameTv.setText(SpanUtils.setForegroundCapitalization(bean.getName(), searchKey, color));
              }
              member.setText(bean.getVipString());
            }
          }

          @Override
          public void onItemClick(Customer customer, boolean isNotOpenBalance, int num) {
            JumpCheckHelper jumpCheckHelper = new JumpCheckHelper();
            // Only the customer's id, as a string, is passed on; isNotOpenBalance and num are not
            // used.
            jumpCheckHelper.onCustomerDetailClick(mContext, String.valueOf(customer.getId()));
          }

          @Override
          public String sortBy(Customer bean) {
            // The name is the key returned for sorting.
            return bean.getName();
          }

          @Override
          public String checkedUniqueness(Customer bean) {
            // The id, not the name, is the uniqueness key, so two customers with the same name
            // stay distinct.
            return String.valueOf(bean.getId());
          }
        })
        .build();
  }


  @Override
  public void getData(int page) {
    // page comes from SearchActivity; every request orders by name with isasc set to "0".
    Map<String, String> params = new Zennelia.ParamsBuilder()
        .put("page", page)
        .put("order", "name")
        .put("isasc", "0")
        .build();
    Disposable disposable = Zennelia.Customer()
        .getCustomerList(params)
        .compose(RxUtils.applySchedulers())
        .subscribe((CustomerManagerResponse customerResponse) -> {
          // The second argument is true only for page 1.
          onGetDataSuccess(customerResponse.getList(), page == 1);
          if (customerResponse.isLast()) {
            // isLastPage is called only when the response reports its last page.
            isLastPage();
          }
        }, Throwable::printStackTrace);
    mSubscriptions.add(disposable);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request code 1536 that carries data is handled.
    if (resultCode == RESULT_OK && requestCode == 1536 && data != null) {
      HashMap<String, Object> result = (HashMap<String, Object>) data.getExtras().
          getSerializable("ActivityResult");
      if (result != null) {
        // All three must match: the add-customer page key, err equal to the string "0", and the
        // CREATE event. Because equals is used, an Integer 0 in err would not match.
        if (FlutterPageKey.CLIENT_AIR_ADD.getKey().equals(result.get("key"))
            && "0".equals(result.get("err"))
            && FlutterCloseAction.CREATE.getAction().equals(result.get("event"))) {
          Map<String, Object> params = (Map<String, Object>) result.get("params");
          Object id = params.get("id");
          // A result without an id throws NullPointerException here, before the list is refreshed.
          Objects.requireNonNull(id);
          Long.parseLong(id.toString());
          // refresh is inherited from SearchActivity and reloads the list, so the new customer
          // appears.
          refresh();
        }
      }
    }
  }
}
