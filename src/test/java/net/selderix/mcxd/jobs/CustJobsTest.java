package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ShopBackend;
import com.solriro.common.letterSearch.comment.SortModel;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity;
import net.selderix.mcxd.ui.module.customer.CustomerDetailActivity;
import net.selderix.mcxd.ui.module.customer.CustomerHistoryFragment;
import net.selderix.mcxd.ui.module.customer.CustomerManagerActivity;
import net.selderix.mcxd.ui.module.customer.address.CustomerAddAddressActivity;
import net.selderix.mcxd.ui.module.customer.address.CustomerAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer and supplier jobs (CUST-n of the job inventory). */
@RunWith(RobolectricTestRunner.class)
public class CustJobsTest {

    @Test
    public void cust1_customerListShowsTheShopsCustomersByName() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerManagerActivity activity = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
            CartJobsTest.await(() -> activity.getSourceData().size() == 2);

            List<String> names = new ArrayList<>();
            for (SortModel model : activity.getSourceData()) {
                names.add(model.getName());
            }
            assertEquals(List.of("Atlântico Lda", "Marta Reis"), names);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust2_createCustomerStoresTheServersNewRecord() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class)
                    .putExtra("CUSTOMER_TYPE", 1);
            CustomerCreateActivity activity = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.et_name)).setText("Nuno Lopes");
            activity.findViewById(R.id.btn_finish).performClick();
            CartJobsTest.await(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // the shop's customers end at 502: the server gives the next id, read back into the database
            Customer created = SessionHelper.INSTANCE.getCustomer(503L);
            assertEquals("Nuno Lopes", created.getName());
            assertEquals(Customer.TYPE_CUSTOMER, (int) created.getType());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust2_editOpensTheCustomerWithItsDefaultAddress() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class)
                    .putExtra("EDIT_CUSTOMER", true).putExtra("CUSTOMER_ID", 501L);
            CustomerCreateActivity activity;
            synchronized (backend.store) { // the customer arrives once the form is laid out, as over a network
                activity = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            EditText name = activity.findViewById(R.id.et_name);
            CartJobsTest.await(() -> name.getText().length() > 0);

            assertEquals("Marta Reis", name.getText().toString());
            List<CustomerAddressUpload> addresses = null;
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                addresses = page instanceof CustomerAddressFragment ? ((CustomerAddressFragment) page).getAddressList() : addresses;
            }
            assertEquals("Avenida da Boavista 100", addresses.get(0).getAddress());
            assertTrue(addresses.get(0).isDefault());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust5_addAddressSavesItToTheCartCustomerOnTheServer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Customer marta = new Customer(501L);
            marta.setName("Marta Reis");
            marta.setType(Customer.TYPE_CUSTOMER);
            marta.setVip(1);
            SessionHelper.INSTANCE.insertOrReplaceCustomer(marta);
            Shopcart.getInstance().setCustomer(marta, false);
            Activity form = Robolectric.buildActivity(Activity.class).setup().get();
            CustomerAddAddressActivity.getInstance(form, true);
            CustomerAddAddressActivity activity = Robolectric.buildActivity(CustomerAddAddressActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            ((EditText) activity.findViewById(R.id.et_receiver)).setText("Marta Reis");
            ((EditText) activity.findViewById(R.id.et_address)).setText("Rua das Flores 12");
            activity.findViewById(R.id.toolbar_rightButton).performClick();
            CartJobsTest.await(activity::isFinishing);

            List<CustomerAddress> saved = Zennelia.Customer()
                    .getCustomerAddress(new Zennelia.ParamsBuilder().put("client_id", 501).build()).blockingFirst().getList();
            // after the address the shop holds for her
            assertEquals(2, saved.size());
            assertEquals("Rua das Flores 12", saved.get(1).getAddress());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust4_customerDetailShowsTheCustomerAndItsOrders() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                    .putExtra("CUSTOMER_ID", 502L);
            CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
            TextView name = activity.findViewById(R.id.name);
            CartJobsTest.await(() -> name.getText().length() > 0);

            assertEquals("Atlântico Lda", name.getText().toString());
            int historyRows = -1;
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof CustomerHistoryFragment) {
                    historyRows = ((CustomerHistoryFragment) page).getRecyclerView().getAdapter().getItemCount();
                }
            }
            assertEquals(1, historyRows);
        } finally {
            backend.stop();
        }
    }
}
