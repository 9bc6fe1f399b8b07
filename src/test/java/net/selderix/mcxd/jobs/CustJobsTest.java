/*
 * Tests the customer and supplier screens against a ShopBackend started logged in through
 * CartJobsTest.startLoggedIn, and every test that starts one stops it in finally. Each test drives
 * real activities (the customer list and its search, the create and edit form, the address form,
 * the detail screen, the company lookup, the country chooser and the cart header's Flutter
 * routes). It waits with CartJobsTest.await and reads the outcome from activity state, shadows or
 * a fresh Zennelia request to the backend. editForm, flutterPage, rights and result set up the
 * edit form, find Flutter pages started for a result, and play Dart's data-sync messages and page
 * results. Singletons such as Shopcart, SearchDataManager, MMKVHelper and the Dart channels
 * outlive a test, so some tests reset them in finally.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import com.solriro.common.letterSearch.SearchDetailActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.utils.StatusUtils;
import com.solriro.zennelia.common.rxBus.BaseEvent;
import com.solriro.zennelia.common.rxBus.RxBus;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.MicroDialog;
import net.selderix.mcxd.ui.module.customer.ChooseCountryActivity;
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity;
import net.selderix.mcxd.ui.module.customer.CustomerDetailActivity;
import net.selderix.mcxd.ui.module.customer.CustomerHistoryFragment;
import net.selderix.mcxd.ui.module.customer.CustomerManagerActivity;
import net.selderix.mcxd.ui.module.customer.address.CustomerAddAddressActivity;
import net.selderix.mcxd.ui.module.customer.QueryCompanyInfoActivity;
import net.selderix.mcxd.ui.module.customer.SupplierBasicFragment;
import net.selderix.mcxd.ui.module.customer.address.CustomerAddressFragment;
import net.selderix.mcxd.ui.module.customer.search.CustomerSearchActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView;
import net.selderix.mcxd.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The customer and supplier jobs. */
@RunWith(RobolectricTestRunner.class)
public class CustJobsTest {

    @Test
    public void cust1_customerListShowsTheShopsCustomersByName() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerManagerActivity activity = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
            // The logged-in shop holds two customers, and the list loads them in the background,
            // so the test waits for both before reading names.
            CartJobsTest.await(() -> activity.getSourceData().size() == 2);

            List<String> names = new ArrayList<>();
            for (SortModel model : activity.getSourceData()) {
                names.add(model.getName());
            }
            // The expected order puts Atlântico Lda before Marta Reis, the alphabetical order of
            // their names.
            assertEquals(List.of("Atlântico Lda", "Marta Reis"), names);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust1_searchStillFindsTheOtherCustomersAfterOneIsEdited() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerManagerActivity activity = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
            CartJobsTest.await(() -> activity.getSourceData().size() == 2);
            activity.findViewById(R.id.search_customer).performClick();
            // FlutterHost.screen builds the intent the search button started into a live
            // SearchDetailActivity, so the test can type into it.
            Activity search = FlutterHost.screen(shadowOf(activity).getNextStartedActivity(), SearchDetailActivity.class);
            // what the customer form posts when Marta is edited from the customer list
            Customer marta = (Customer) activity.getSourceData().get(1).getData();
            // Index 1 is Marta, the second name in the list order checked above.
            marta.setName("Marta Reis Silva");
            // Event 999901 carries the renamed Marta. Idling afterwards lets the open list and
            // search handle it before the query is typed.
            RxBus.getInstance().post(new BaseEvent(999901, marta));
            FlutterHost.idle();

            ((EditText) search.findViewById(R.id.et_search)).setText("Atl");
            assertEquals(1, ((ListView) search.findViewById(R.id.lv)).getAdapter().getCount());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust1_whiteBarsOfTheSearchShowDarkStatusIconsAndNavigationButtons() {
        Activity search = Robolectric.buildActivity(SearchDetailActivity.class).get();
        StatusUtils.setStatusBarWhite(search); // as the search does when it opens out of the list

        int flags = search.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with both light flags ignores every other visibility bit, and both flags must be
        // set for the result to equal the mask.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
                flags & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
    }

    @Test
    public void cust1_searchOfTheListShowsTheMatchingCustomer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // CUSTOMER_TYPE 1 opens the form for a customer, as cust2 confirms by reading the
            // stored type back as TYPE_CUSTOMER.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class).putExtra("CUSTOMER_TYPE", 1);
            CustomerCreateActivity form = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            // Idling the main looper runs the form's posted setup before the name is typed into
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) form.findViewById(R.id.et_name)).setText("Jürgen Großmann");
            form.findViewById(R.id.btn_finish).performClick();
            // The form finishes once the save has come back, so waiting for isFinishing waits for
            // the new record.
            CartJobsTest.await(form::isFinishing);
            CustomerManagerActivity activity = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
            // Three entries means the two seeded customers plus the one just created.
            CartJobsTest.await(() -> activity.getSourceData().size() == 3);

            activity.findViewById(R.id.search_customer).performClick();
            Activity search = FlutterHost.screen(shadowOf(activity).getNextStartedActivity(), SearchDetailActivity.class);
            ((EditText) search.findViewById(R.id.et_search)).setText("mann");
            ListView rows = search.findViewById(R.id.lv);

            // The first row's view is built through the adapter with no view to reuse, and its
            // title is read from it.
            assertEquals("Jürgen Großmann", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_title)).getText().toString());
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

            // A RESULT_OK result code shows that the form reported a successful save before it
            // finished.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // the shop's customers end at 502: the server gives the next id, read back into the database
            Customer created = SessionHelper.INSTANCE.getCustomer(503L);
            assertEquals("Nuno Lopes", created.getName());
            // getType returns a boxed number, so it is cast to int to compare it with the
            // constant.
            assertEquals(Customer.TYPE_CUSTOMER, (int) created.getType());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust2_newSupplierFormSendsThePickedCategory() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // the shop's supplier categories, as the start keeps them
            Map<String, List<AttrDetail>> details = new HashMap<>(MMKVHelper.INSTANCE.getAttrDetails());
            // One category, id 7 named Fabrics, is stored under supplier_cat1, the key the
            // supplier form's first category picker reads.
            details.put("supplier_cat1", List.of(JsonUtils.getGson().fromJson("{\"id\":7,\"name\":\"Fabrics\"}", AttrDetail.class)));
            MMKVHelper.INSTANCE.setAttrDetails(details);
            // CUSTOMER_TYPE 2 opens the form for a supplier, whose pages include
            // SupplierBasicFragment.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class).putExtra("CUSTOMER_TYPE", 2);
            CustomerCreateActivity activity = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.layout_client_cat1).performClick();
            ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Clicking row 0 of the dialog's list picks Fabrics, the only category.
            choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);

            // what the save sends for the supplier
            SupplierBasicFragment form = null;
            // The loop keeps the last SupplierBasicFragment among the form's fragments.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                form = page instanceof SupplierBasicFragment ? (SupplierBasicFragment) page : form;
            }
            // The picked category's id is sent as the string "7".
            assertEquals("7", form.getCustomerInfo().cat1Id);
        } finally {
            backend.stop();
        }
    }

    /** The edit form of customer 501 (Marta), once its customer has been shown. */
    private static CustomerCreateActivity editForm(ShopBackend backend) throws InterruptedException {
        // EDIT_CUSTOMER with CUSTOMER_ID 501 opens Marta's record for editing rather than an empty
        // form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class)
                .putExtra("EDIT_CUSTOMER", true).putExtra("CUSTOMER_ID", 501L);
        CustomerCreateActivity activity;
        synchronized (backend.store) { // the customer arrives once the form is laid out, as over a network
            // Setup and 100 ms of main-looper time run while the test holds backend.store, and the
            // filled name is awaited only after the lock is released.
            activity = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        EditText name = activity.findViewById(R.id.et_name);
        // The form counts as loaded once the name field has text.
        CartJobsTest.await(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void cust2_editOpensTheCustomerWithItsDefaultAddress() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerCreateActivity activity = editForm(backend);
            EditText name = activity.findViewById(R.id.et_name);

            assertEquals("Marta Reis", name.getText().toString());
            List<CustomerAddressUpload> addresses = null;
            // The loop takes the address list from the CustomerAddressFragment page of the form.
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                addresses = page instanceof CustomerAddressFragment ? ((CustomerAddressFragment) page).getAddressList() : addresses;
            }
            // Marta's default address, Avenida da Boavista 100, is expected first and flagged as
            // default.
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
            // Marta, id 501, is written to the local database and made the cart's customer, so the
            // address form saves for her.
            Customer marta = new Customer(501L);
            marta.setName("Marta Reis");
            marta.setType(Customer.TYPE_CUSTOMER);
            marta.setVip(1);
            SessionHelper.INSTANCE.insertOrReplaceCustomer(marta);
            Shopcart.getInstance().setCustomer(marta, false);
            Activity form = Robolectric.buildActivity(Activity.class).setup().get();
            // getInstance starts the address form from a plain activity, and the started intent is
            // then built into a live CustomerAddAddressActivity.
            CustomerAddAddressActivity.getInstance(form, true);
            CustomerAddAddressActivity activity = Robolectric.buildActivity(CustomerAddAddressActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            ((EditText) activity.findViewById(R.id.et_receiver)).setText("Marta Reis");
            ((EditText) activity.findViewById(R.id.et_address)).setText("Rua das Flores 12");
            // The toolbar's right button saves the address, and the form finishes once the server
            // has answered.
            activity.findViewById(R.id.toolbar_rightButton).performClick();
            CartJobsTest.await(activity::isFinishing);

            // The address list is read again from the backend for client_id 501, so the check sees
            // what the server stored.
            List<CustomerAddress> saved = Zennelia.Customer()
                    .getCustomerAddress(new Zennelia.ParamsBuilder().put("client_id", 501).build()).blockingFirst().getList();
            // after the address the shop holds for her
            assertEquals(2, saved.size());
            // Index 1 is the new address, and index 0 is her existing default address.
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
            // historyRows stays -1 unless a CustomerHistoryFragment is found, and -1 fails the
            // check.
            int historyRows = -1;
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page instanceof CustomerHistoryFragment) {
                    historyRows = ((CustomerHistoryFragment) page).getRecyclerView().getAdapter().getItemCount();
                }
            }
            // The shop's records give Atlântico Lda one order row.
            assertEquals(1, historyRows);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust2_savingAnEditedCustomerChangesTheShopsCustomer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CustomerCreateActivity activity = editForm(backend);
            EditText name = activity.findViewById(R.id.et_name);
            name.setText("Marta Reis Silva");
            activity.findViewById(R.id.btn_finish).performClick();
            CartJobsTest.await(activity::isFinishing);

            // Marta is read back from the server. An unchanged default address shows that saving
            // the new name kept her address.
            Customer saved = Zennelia.Customer().getCustomer(new Zennelia.ParamsBuilder().put("id", 501).build()).blockingFirst().getCustomer();
            assertEquals("Marta Reis Silva", saved.getName());
            assertEquals("Avenida da Boavista 100", saved.getAddress());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust3_companyFoundByCountryAndVatNumberFillsTheNewCustomer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // Dart's country list: Germany first
            List<Map<String, Object>> countries = new ArrayList<>();
            // Map.of makes each country an immutable map with id, key, name and area code.
            countries.add(Map.of("id", 1, "key", "DE", "name", "Germany", "area_code", "49"));
            countries.add(Map.of("id", 2, "key", "PT", "name", "Portugal", "area_code", "351"));
            // The country list is delivered on the dataSync channel as Dart would send it, wrapped
            // in a HashMap under "data".
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "country_array", new HashMap<>(Collections.singletonMap("data", countries)));
            QueryCompanyInfoActivity lookup = Robolectric.buildActivity(QueryCompanyInfoActivity.class).setup().get();
            lookup.findViewById(R.id.layout_country).performClick();
            FlutterHost.idle();
            ChooseCountryActivity chooser = FlutterHost.screen(shadowOf(lookup).getNextStartedActivity(), ChooseCountryActivity.class);
            ListView rows = chooser.findViewById(R.id.lv);
            // Clicking item_content of row 0 picks Germany, the first country delivered.
            rows.getAdapter().getView(0, null, rows).findViewById(com.solriro.common.R.id.item_content).performClick();
            FlutterHost.idle();
            assertEquals("Germany", ((TextView) lookup.findViewById(R.id.tv_country)).getText().toString());

            ((EditText) lookup.findViewById(R.id.edt_vat_code)).setText("287345112");
            lookup.findViewById(R.id.btn_query).performClick();
            // The lookup answers with a MicroDialog that shows the company found, and its own
            // query button confirms it.
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof MicroDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_query).performClick();

            Intent form = shadowOf(lookup).getNextStartedActivity();
            assertEquals(CustomerCreateActivity.class.getName(), form.getComponent().getClassName());
            // The confirmed company reaches the new customer form as the parcelable extra
            // customer_microcompany.
            MicroCompany company = form.getParcelableExtra("customer_microcompany");
            assertEquals("Nordwind Textil GmbH", company.getName());
        } finally {
            // An empty country list is delivered again, because the channel's data outlives this
            // test.
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "country_array", Collections.singletonMap("data", Collections.emptyList()));
            backend.stop();
        }
    }

    @Test
    public void cust3_countryChooserWithoutADefaultOrderShowsTheLoadedCountries() {
        // The chooser is given a config with no default comparator, to show that loaded data still
        // appears.
        SearchDataManager.getInstance().setConfig(countryChooser().setDefaultComparator(null).build());
        ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        // "Portugal" and "Germany" are delivered in that order, and the test expects Germany first
        // in the source data.
        chooser.onGetDataSuccess(List.of("Portugal", "Germany"), true);
        assertEquals(2, ((ListView) chooser.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals("Germany", chooser.getSourceData().get(0).getName());
    }

    @Test
    public void cust3_countryChooserTurnedOnScreenKeepsItsList() {
        SearchDataManager.getInstance().setConfig(countryChooser().build());
        // recreate() rebuilds the activity as a screen rotation does, and the list must still have
        // its adapter afterwards.
        ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class).setup().recreate().get();
        assertNotNull(((ListView) chooser.findViewById(R.id.lv)).getAdapter());
    }

    private static SearchConfig.Builder<Object> countryChooser() {
        // The listener uses each country's toString as both its sort key and its uniqueness key,
        // and it binds and handles rows with no-ops.
        return new SearchConfig.Builder<Object>().setLayoutId(R.layout.item_choose_area_code).setListener(new SearchListener<Object>() {
            public String sortBy(Object country) { return country.toString(); }
            public String checkedUniqueness(Object country) { return country.toString(); }
            public void setItemView(View row, Object country, int position, String filter, boolean isSearching, BaseAdapter adapter) { }
            public void onItemClick(Object country, boolean isSearching, int position) { }
        });
    }

    @Test
    public void cust6_searchListsTheMatchingCustomersAndReturnsThePick() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // CUSTOMER_TYPE 1 limits the search to customers.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSearchActivity.class).putExtra("CUSTOMER_TYPE", 1);
            CustomerSearchActivity search = Robolectric.buildActivity(CustomerSearchActivity.class, intent).setup().get();
            RecyclerView list = search.findViewById(R.id.lv);
            ((EditText) search.findViewById(R.id.et_search)).setText("marta");
            // The wait ends once row 0 exists and has view type 0, the type of a customer row.
            CartJobsTest.await(() -> list.getChildCount() > 0 && list.getAdapter().getItemViewType(0) == 0);

            // her row alone (before the footer that offers to create the customer searched for)
            assertTrue(list.getAdapter().getItemViewType(1) > 0);
            assertEquals("Marta Reis", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            list.getChildAt(0).performClick();
            CartJobsTest.await(search::isFinishing);
            // The picked customer is returned as the parcelable extra CUSTOMER in the result
            // intent.
            Customer picked = (Customer) shadowOf(search).getResultIntent().getParcelableExtra("CUSTOMER");
            assertEquals("Marta Reis", picked.getName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cust7_customerCreatedFromTheFlutterSearchBecomesTheCartsCustomer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = null;
        try {
            screen = OrdJobsTest.mainScreen();
            MainActivity main = screen.get();
            CartJobsTest.plugins(CartJobsTest.plugin(165, "")); // the brand chain creates customers on Flutter's form
            // the cart header's customer menu: Search customer
            ShopCartHeaderView header = main.findViewById(R.id.shop_cart_head_view);
            header.onMenuItemClick(new RoboMenuItem(R.id.search_customer));
            // flutterPage waits for /search to be started for a result, and its request code is
            // used to feed Dart's answer back.
            int search = flutterPage(main, "/search");
            // Dart's search finds no Nuno Lopes and asks to create him
            Map<String, Object> create = new HashMap<>();
            create.put("keyWord", "Nuno Lopes");
            create.put("type", "client");
            // Dart's answer "search/create" with keyWord Nuno Lopes and type client makes the main
            // screen open /create_edit.
            main.onActivityResult(search, Activity.RESULT_OK, result("search", "create", create));
            int form = flutterPage(main, "/create_edit");
            // Dart's form adds him and hands back his id
            long id = Zennelia.Customer().create(new Zennelia.ParamsBuilder().put("name", "Nuno Lopes").put("type", 1).build()).blockingFirst().getId();
            // Returning params carrying that id makes the main screen load the customer and set
            // him as the cart's customer.
            main.onActivityResult(form, Activity.RESULT_OK, result("create_edit", "create", Collections.singletonMap("id", id)));
            CartJobsTest.await(() -> Shopcart.getInstance().customer().getId() == id);
            assertEquals("Nuno Lopes", Shopcart.getInstance().customer().getName());

            // created just now, he is within the day that Dart's rights let a customer be edited in
            rights(Map.of("key", "edit_client_days", "value", "1"));
            header.onMenuItemClick(new RoboMenuItem(R.id.edit_customer));
            // Editing is allowed only if this waits successfully for /create_edit to open again.
            flutterPage(main, "/create_edit");
        } finally {
            // Called with no arguments, rights() delivers an empty permission list, and plugins()
            // resets the plugins in the same way.
            rights();
            CartJobsTest.plugins();
            // the cart outlives the test in this JVM: it is cleared as the main screen clears it
            Shopcart.getInstance().clear();
            if (screen != null) {
                OrdJobsTest.close(screen);
            }
            backend.stop();
        }
    }

    @Test
    public void cust7_customerWithoutAVipCardExpiryIsStoredAsTheCartsCustomer() {
        // the server's record of a customer without a VIP card: its expiry is null
        Customer customer = JsonUtils.getGson().fromJson("{\"id\":510,\"name\":\"Rui Costa\",\"type\":1,\"vip_card_expire\":null}", Customer.class);
        // updateCustomer is expected to store a customer whose expiry is null, and the test reads
        // him back by id 510 from the database.
        Shopcart.getInstance().updateCustomer(customer);
        assertEquals("Rui Costa", SessionHelper.INSTANCE.getCustomer(510L).getName());
    }

    /** The request code under which activity opens the Flutter page of route (waiting for it). */
    private static int flutterPage(Activity activity, String route) throws InterruptedException {
        // A one-element array lets the lambda keep the request code between polls.
        int[] request = {-1};
        CartJobsTest.await(() -> {
            ShadowActivity.IntentForResult next;
            // Each poll drains the started-for-result intents until one carries the route as its
            // EXTRA_URL. Intents for other routes are consumed and dropped, and a route not
            // started yet is retried by await.
            while (request[0] < 0 && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                request[0] = route.equals(next.intent.getStringExtra(FlutterBoostActivity.EXTRA_URL)) ? next.requestCode : -1;
            }
            return request[0] >= 0;
        });
        return request[0];
    }

    /** Plays Dart's permission list (the user_permission_array data object). */
    @SafeVarargs
    private static void rights(Map<String, Object>... rights) {
        // The varargs become the "data" list, so a call with no maps sends an empty permission
        // list.
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                new HashMap<>(Collections.singletonMap("data", List.of(rights))));
    }

    /** A Flutter page's result as its popRoute hands it back (ActivityResult). */
    private static Intent result(String key, String event, Map<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("key", key);
        result.put("event", event);
        result.put("err", "0");
        // The params are copied into a HashMap so the whole result is Serializable and fits
        // putExtra's Serializable overload.
        result.put("params", new HashMap<>(params));
        return new Intent().putExtra("ActivityResult", result);
    }
}
