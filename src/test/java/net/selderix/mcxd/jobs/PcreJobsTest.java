/*
 * Robolectric tests that drive the product screens (create, quick create, colour picker, album
 * grid, edit, conflict, position binding and share) as a user would: they build an activity, type
 * into its views, click, and then check the local database through SessionHelper, a toast, the
 * result code or the intent the screen started. Tests that need the server start a ShopBackend and
 * always stop it in finally. Most of them then call startup() so the shop's config is stored
 * before a screen opens. synced() reads back a product by its exact ref after a productSync, and
 * conflictOfTwoProducts() seeds the database and the conflict list for the conflict screen. Global
 * state that a test changes (plugins, the attribute config, roam mode, the Rx error handler) is
 * reset in finally so later tests start clean.
 */
package net.selderix.mcxd.jobs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import io.reactivex.plugins.RxJavaPlugins;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.colorSelector.ColorSelectorActivity;
import net.selderix.mcxd.ui.module.product.create.MultiImageActivity;
import net.selderix.mcxd.ui.module.product.create.ProductCreateActivity;
import net.selderix.mcxd.ui.module.product.create.ProductFastCreateActivity;
import net.selderix.mcxd.ui.module.product.edit.EditProductActivity;
import net.selderix.mcxd.ui.module.product.edit.GoodsConflictActivity;
import net.selderix.mcxd.ui.module.product.position.ProductPositionActivity;
import net.selderix.mcxd.ui.module.product.position.ProductPositionSearchActivity;
import net.selderix.mcxd.ui.module.share.ProductShareActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of product create/edit/position/share. */
@RunWith(RobolectricTestRunner.class)
public class PcreJobsTest {
    /**
     * Channel through which the tests deliver Dart-side data (user permissions, attribute config)
     * via FlutterHost.dart().deliver.
     */
    private static final String DATA_SYNC = "com.solriro.flutter/dataSync";

    @Test
    public void pcre1_createdProductWithANewColourReachesTheNextSync() throws Exception {
        // The backend comes first because startup() fetches its config through Zennelia, which
        // needs a running server.
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
            // setup() takes the screen through create, start and resume, so its views exist and
            // are laid out before the test types into them.
            ProductCreateActivity activity = Robolectric.buildActivity(ProductCreateActivity.class).setup().get();
            // no attribute lists synced yet: brand, year and season are hidden with their rows
            assertFalse(activity.findViewById(R.id.et_brand).isShown() || activity.findViewById(R.id.et_year).isShown()
                    || activity.findViewById(R.id.et_season).isShown());
            // The ref check runs on the typed text: LS-01 is a ref the backend already holds (the
            // edit test syncs it), so the await on red text shows the form flagged it as taken.
            EditText itemRef = activity.findViewById(R.id.et_item_ref);
            itemRef.setText("LS-01");
            CartJobsTest.await(() -> itemRef.getCurrentTextColor() == Color.RED);
            // Switching to a ref the backend lacks lets the save go through; the assertions below
            // all look up TS-01.
            itemRef.setText("TS-01");
            ((EditText) activity.findViewById(R.id.et_name)).setText("Travel shirt");
            ((EditText) activity.findViewById(R.id.et_price)).setText("45");
            ((EditText) activity.findViewById(R.id.et_package)).setText("1");
            // the size page's colour picker: its "+" (Dart's rights allow it) adds Olive to the shop's colours
            FlutterHost.dart().deliver(DATA_SYNC, "user_permission_array", new HashMap<>(Collections.singletonMap("data",
                    Collections.singletonList(Map.of("key", "add_color", "value", "1")))));
            // The test builds the picker itself in edit mode with an empty select_color list, so
            // the screen starts with no colour chosen and Olive is the only one it can return.
            Intent pick = new Intent(activity, ColorSelectorActivity.class).putExtra("product_edit", true)
                    .putParcelableArrayListExtra("select_color", new ArrayList<ProductColor>());
            ActivityController<ColorSelectorActivity> picker = Robolectric.buildActivity(ColorSelectorActivity.class, pick).setup();
            picker.get().findViewById(R.id.add_color).performClick();
            // Clicking add_color opens an androidx AlertDialog; getLatestDialog returns a plain
            // Dialog, hence the cast to reach getButton.
            androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.et_remark)).setText("Olive");
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Olive appears among the selected colours only after the positive button's add has
            // completed.
            CartJobsTest.await(() -> ColorSelectorActivity.getSelectColors(picker.get()).stream().anyMatch(color -> color.getName().equals("Olive")));
            picker.pause().stop().destroy(); // it hands the chosen colours to the size page
            // Runs pending Flutter-side work so what the picker handed over is in place before the
            // form is saved.
            FlutterHost.idle();
            ((ToolbarCompat) activity.findViewById(R.id.toolbar)).getRightTextView().performClick();
            // An OK result code means the form's save succeeded and the screen set its result.
            CartJobsTest.await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);

            // Pulls the server's products into the local database, where synced() reads them.
            UpdateBaseDataManager.getInstance().productSync(null);
            // The await checks both that TS-01 arrived and that it has exactly one SKU, the one
            // built from the single colour chosen above.
            CartJobsTest.await(() -> synced("TS-01") != null && synced("TS-01").getSkus().size() == 1);
            assertEquals("Olive", synced("TS-01").getSkus().get(0).getColor_name());
            assertEquals("Travel shirt", synced("TS-01").getName());
            // Prices are doubles, so they are compared with a small tolerance; 45 typed in
            // et_price comes back as price_1.
            assertEquals(45, synced("TS-01").getPrice_1(), 0.001);
        } finally {
            // Stopping the backend in finally keeps a failed assertion from leaving a server
            // running for the next test.
            backend.stop();
        }
    }

    @Test
    public void pcre1_albumPickWithAPictureThatCannotBeReadAddsTheOthers() throws Exception {
        // This test needs no server or startup config, because the album grid only reads local
        // files.
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        MultiImageActivity activity = Robolectric.buildActivity(MultiImageActivity.class).setup().get();
        // A real 40x30 JPEG is written so the second URI points at a file that decodes; gone.jpg
        // is never created.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the album hands back a picture no longer on the device, then one that is
        activity.imagePickerResult(List.of(Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg")), Uri.fromFile(photo)));

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // One item in the grid means the unreadable URI was dropped without stopping the readable
        // one from being added.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pcre1_discountDigitTypedOverTheSelectedOneReplacesIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
            // plugin(188, "") is passed as given; finally clears the plugins again so later tests
            // see none.
            CartJobsTest.plugins(CartJobsTest.plugin(188, "")); // customer discounts: the form takes the A-D discounts
            ProductCreateActivity activity = Robolectric.buildActivity(ProductCreateActivity.class).setup().get();
            // Clicking the sale field opens the discount dialog, whose first field is et_sale_1.
            activity.findViewById(R.id.et_sale).performClick();
            EditText saleA = ShadowDialog.getLatestDialog().findViewById(R.id.et_sale_1);
            saleA.setText("85");

            // the user selects the 5 and types 0
            saleA.getText().replace(1, 2, "0");

            // Replacing index 1..2 of "85" with "0" keeps "8" and swaps "5" for "0", giving "80";
            // a different result means the field's input handling altered the replaced text.
            assertEquals("80", saleA.getText().toString());
        } finally {
            CartJobsTest.plugins();
            backend.stop();
        }
    }

    @Test
    public void pcre1_formRecreatedAfterRotationChecksWhatIsTypedInIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
            // The controller is kept so the test can call recreate() on it.
            ActivityController<ProductCreateActivity> screen = Robolectric.buildActivity(ProductCreateActivity.class).setup();
            screen.recreate(); // the device is turned
            // After recreate(), get() returns the new instance; the views typed into below belong
            // to it, not to the one built by setup().
            ProductCreateActivity activity = screen.get();
            ((EditText) activity.findViewById(R.id.et_item_ref)).setText("TS-01");
            ((ToolbarCompat) activity.findViewById(R.id.toolbar)).getRightTextView().performClick();

            // the ref is taken: the price is what is missing
            assertEquals(activity.getString(R.string.item_pleaseEnterPrice), ShadowToast.getTextOfLatestToast());
        } finally {
            // The backend is stopped even when the toast check fails.
            backend.stop();
        }
    }

    @Test
    public void pcre2_quickCreateAddsTheProductUploadsItsPhotoAndReopensTheCamera() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
            // The camera permission is granted up front so the screen can launch the camera as
            // soon as it is set up.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // FileProvider keeps the roots it read for the JVM's life, and each test has its own files dir
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field, so reflection needs setAccessible before get(null)
            // can read it.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            ProductFastCreateActivity activity = Robolectric.buildActivity(ProductFastCreateActivity.class).setup().get();
            // The first intent the screen started on setup is the camera capture, which carries
            // the output URI.
            Intent camera = shadowOf(activity).getNextStartedActivity();
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The photo is written to the cache dir under the URI's last path segment, where the
            // test expects the screen to read what the camera would have saved.
            try (OutputStream photo = new FileOutputStream(new File(activity.getCacheDir(), output.getLastPathSegment()))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            }
            // Null data matches a camera that wrote to EXTRA_OUTPUT and returned nothing else.
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
            ((EditText) activity.findViewById(R.id.product_number)).setText("QC-01");
            ((EditText) activity.findViewById(R.id.product_price)).setText("12.5");
            // Finishing with ref QC-01 and price 12.5 sends the create to the server.
            activity.findViewById(R.id.btn_finish).performClick();
            // the photo is uploaded under the name the create sent, then the camera opens for the next one
            CartJobsTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            UpdateBaseDataManager.getInstance().productSync(null);
            // QC-01 can only be found after the sync, because the check reads the local database
            // rather than the create response.
            CartJobsTest.await(() -> synced("QC-01") != null);
            // The typed "12.5" comes back as price_1 12.5.
            assertEquals(12.5, synced("QC-01").getPrice_1(), 0.001);
            // its picture is the uploaded photo
            assertTrue(WebJobsTest.read(Util.getFixedImageUri(synced("QC-01").getPic_url(), true).toString()).length() > 0);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pcre3_editFromTheCartSavesOnTheServerAndTheNextSyncUpdatesTheProduct() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            // The sync fills the local database with the server's products, so the edit screen can
            // load LS-01 under id 101.
            UpdateBaseDataManager.getInstance().productSync(null);
            CartJobsTest.await(() -> synced("LS-01") != null);
            // as JumpCheckHelper.toEditGoods opens it from a cart line
            Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditProductActivity.class)
                    .putExtra("PRODUCT_ID", 101L).putExtra("FROM_EDIT_GOODS", true);
            // PRODUCT_ID 101 is the id the backend gives LS-01; with FROM_EDIT_GOODS the screen
            // takes the path used when it is opened from a cart line.
            EditProductActivity activity = Robolectric.buildActivity(EditProductActivity.class, edit).setup().get();
            // Lets Flutter-side work finish so the form is loaded before its name is changed.
            FlutterHost.idle();
            ((EditText) activity.findViewById(R.id.et_name)).setText("Linen shirt slim");
            activity.findViewById(R.id.btn_finish).performClick();
            // The finish click opens a confirmation dialog; the test waits until it is an androidx
            // AlertDialog before pressing its positive button.
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            FlutterHost.idle();
            // The screen closes itself once the server save it confirmed has finished.
            assertTrue(activity.isFinishing());

            UpdateBaseDataManager.getInstance().productSync(null); // as MainActivity does on the edit's event
            // The new name shows up locally only after this second sync, which proves it was saved
            // on the server.
            CartJobsTest.await(() -> "Linen shirt slim".equals(synced("LS-01").getName()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pcre4_createProductRouteOpensTheFlutterFormWhereTheShopEditsProductsThere() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startup();
            // Dart's attribute config: the shop creates and edits its products on the Flutter form
            Map<String, Object> config = new HashMap<>();
            config.put("key", "customized_batch_attribute_product");
            // Value 1 turns on the Flutter form for creating and editing products.
            config.put("value", 1);
            FlutterHost.dart().deliver(DATA_SYNC, "attribute_config_array", new HashMap<>(Collections.singletonMap("data", Collections.singletonList(config))));
            // Opening a Flutter page first gives pushNative a page to push from.
            FlutterHost.open("/more");

            // Pushing the native create route returns the intent it led to, so the test can read
            // the target and its parameters.
            Intent form = FlutterHost.pushNative("/create_product", new HashMap<>(Collections.singletonMap("item_ref", "NW-09")));

            // The native route is redirected to the Flutter create/edit page rather than to
            // ProductCreateActivity.
            assertEquals("/create_edit", form.getStringExtra(FlutterBoostActivity.EXTRA_URL));
            Map<?, ?> params = (Map<?, ?>) form.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
            assertEquals("product_air_add", params.get("key"));
            assertEquals("NW-09", params.get("item_ref"));
            // goods_group_id is passed as a string made from the startup config's group id, so
            // this relies on startup() having run.
            assertEquals(String.valueOf(DataManager.getInstance().getConfig().getGoodsGroupId()), ((Map<?, ?>) params.get("extra")).get("goods_group_id"));
        } finally {
            // An empty attribute config is delivered in finally so later tests open the native
            // forms again.
            FlutterHost.dart().deliver(DATA_SYNC, "attribute_config_array", Collections.singletonMap("data", Collections.emptyList()));
            backend.stop();
        }
    }

    @Test
    public void pcre5_conflictScreenSavesTheNewItemRef() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        Product stored = new Product();
        stored.setId(101L);
        stored.setItem_ref("LS-01");
        stored.setName("Linen shirt");
        // The stored product has the id the assertion reads back; the conflict entry below has
        // only a ref and name.
        SessionHelper.INSTANCE.insertOrReplaceProduct(stored);
        // what MainActivity keeps from the roam answer before it opens the screen
        Product conflict = new Product();
        conflict.setItem_ref("LS-01");
        conflict.setName("Linen shirt");
        // The conflict list is stored before the screen is built so the screen reads it when it is
        // created.
        MMKVHelper.INSTANCE.setGoodsConflict(Collections.singletonList(conflict));

        GoodsConflictActivity activity = Robolectric.buildActivity(GoodsConflictActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        // populateItems makes the ListView create its rows, without which getChildAt(0) has no row
        // to return.
        shadowOf(list).populateItems();
        EditText itemRef = list.getChildAt(0).findViewById(R.id.et_item_ref);
        itemRef.setText("LS-01B");
        activity.findViewById(R.id.btn_finish).performClick();
        // Runs work posted to the main looper by the save before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("LS-01B", SessionHelper.INSTANCE.getProduct(101L).getItem_ref());
        // RESULT_OK is set only once the save has finished.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pcre6_bindsThePickedProductToThePosition() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Product stored = new Product();
            stored.setId(101L);
            stored.setItem_ref("LS-01");
            stored.setName("Linen shirt");
            SessionHelper.INSTANCE.insertOrReplaceProduct(stored);
            ProductPositionActivity activity = Robolectric.buildActivity(ProductPositionActivity.class).setup().get();
            // Position A-3 is set first, so the save later has a position to bind the product to.
            activity.positionEditText.setText("A-3");
            ((RadioButton) activity.findViewById(R.id.rb_item_ref)).setChecked(true);
            activity.codeEditText.setText("LS-01");
            // A search action on the code field with the item-ref option checked starts the
            // product picker instead of adding a product directly.
            activity.codeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductPositionSearchActivity.class.getName(), picker.getComponent().getClassName());
            // The picker's result carries only the product id; the screen looks it up in the
            // database, so product 101 must be stored beforehand.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ProductPositionSearchActivity.PRODUCT_ID, 101L));
            assertEquals(1, activity.getProductList().size());

            activity.toolbar.getRightTextView().performClick();
            // The list empties once the save has finished.
            CartJobsTest.await(() -> activity.getProductList().isEmpty());

            // The cleared position field shows the screen is reset for binding the next position.
            assertEquals("", activity.positionEditText.getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pcre3_editScreenSavesTheChangedNameAndKeepsTheRest() {
        Product stored = new Product();
        stored.setId(101L);
        stored.setItem_ref("LS-01");
        stored.setName("Linen shirt");
        stored.setPrice_1(39.9);
        SessionHelper.INSTANCE.insertOrReplaceProduct(stored);

        EditProductActivity activity = Robolectric.buildActivity(EditProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProductActivity.class).putExtra("PRODUCT_ID", 101L)).setup().get();
        // Lets the screen finish loading product 101 before the name is changed, so the save
        // starts from the stored values.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Linen shirt slim");
        activity.findViewById(R.id.btn_finish).performClick();

        Product saved = SessionHelper.INSTANCE.getProduct(101L);
        assertEquals("Linen shirt slim", saved.getName());
        // Ref and price are not touched in the form, so they must come back as stored: LS-01 and
        // 39.9.
        assertEquals("LS-01", saved.getItem_ref());
        assertEquals(39.9, saved.getPrice_1(), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pcre3_editInARoamedPurchaseWithPurchasePricesHiddenKeepsTheCostPrice() {
        // This product is given only to the roam, not inserted with insertOrReplaceProduct, so the
        // edit screen must find it through the roamed document.
        Product shared = new Product();
        shared.setId(101L);
        shared.setItem_ref("LS-01");
        shared.setName("Linen shirt");
        shared.setPrice_in(18.5);
        // a document another shop shared, taken into the cart as a purchase; the staff may not see purchase prices
        Shopcart.getInstance().roam(new ArrayList<>(Collections.singletonList(shared)), new ArrayList<>(), false, "R-77");
        // finally leaves roam mode so the shared cart state does not carry into later tests.
        try {
            EditProductActivity activity = Robolectric.buildActivity(EditProductActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EditProductActivity.class).putExtra("PRODUCT_ID", 101L)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.et_name)).setText("Linen shirt slim");
            activity.findViewById(R.id.btn_finish).performClick();

            assertEquals("Linen shirt slim", SessionHelper.INSTANCE.getProduct(101L).getName());
            // price_in 18.5 must survive the save even though the form does not show purchase
            // prices in this mode.
            assertEquals(18.5, SessionHelper.INSTANCE.getProduct(101L).getPrice_in(), 0.001);
        } finally {
            Shopcart.getInstance().exitRoam(false);
        }
    }

    @Test
    public void pcre5_eachRowRenamesItsOwnProduct() {
        GoodsConflictActivity activity = conflictOfTwoProducts();
        ListView list = activity.findViewById(R.id.lv);
        shadowOf(list).populateItems();
        ((EditText) list.getChildAt(0).findViewById(R.id.et_item_ref)).setText("LS-01B");
        activity.findViewById(R.id.btn_finish).performClick();

        // getProductById is used here; the earlier conflict test reads the same product with
        // getProduct.
        assertEquals("LS-01B", SessionHelper.INSTANCE.getProductById(101L).getItem_ref());
        assertEquals("CH-02", SessionHelper.INSTANCE.getProductById(102L).getItem_ref());
    }

    @Test
    public void pcre5_aRowScrolledOntoTheNextProductRenamesOnlyThatProduct() {
        // Row 0's view is reused as the convertView for position 1, as the ListView does when it
        // recycles a row during a scroll.
        GoodsConflictActivity activity = conflictOfTwoProducts();
        ListView list = activity.findViewById(R.id.lv);
        // the first product's row leaves the screen and comes back for the second
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        ((EditText) row.findViewById(R.id.et_item_ref)).setText("CH-02B");
        activity.findViewById(R.id.btn_finish).performClick();

        // LS-01 unchanged shows the reused view stopped editing product 101 once it was bound to
        // product 102.
        assertEquals("LS-01", SessionHelper.INSTANCE.getProductById(101L).getItem_ref());
        assertEquals("CH-02B", SessionHelper.INSTANCE.getProductById(102L).getItem_ref());
    }

    /** The shirt and the trousers stored, both sent back by the server as conflicting: the conflict screen on them. */
    private static GoodsConflictActivity conflictOfTwoProducts() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        // Each entry holds an id, a ref and a name; the ids are parsed to long for the stored
        // products.
        String[][] goods = {{"101", "LS-01", "Linen shirt"}, {"102", "CH-02", "Chino trousers"}};
        java.util.List<Product> conflicts = new java.util.ArrayList<>();
        for (String[] g : goods) {
            Product stored = new Product();
            stored.setId(Long.parseLong(g[0]));
            stored.setItem_ref(g[1]);
            stored.setName(g[2]);
            SessionHelper.INSTANCE.insertOrReplaceProduct(stored);
            // Each conflict entry copies only the ref and name of the stored product, with no id.
            Product conflict = new Product();
            conflict.setItem_ref(g[1]);
            conflict.setName(g[2]);
            conflicts.add(conflict);
        }
        // Stored before the screen is built, because the screen reads the conflict list on create.
        MMKVHelper.INSTANCE.setGoodsConflict(conflicts);

        GoodsConflictActivity activity = Robolectric.buildActivity(GoodsConflictActivity.class).setup().get();
        return activity;
    }

    /** The startup sync's config (the shop's goods group, which the ref check sends), as MainPresenter stores it. */
    static void startup() {
        // blockingFirst waits for the first response and throws if the call fails, so a test stops
        // here when the server is not reachable.
        StartupResponse startup = Zennelia.Account().sync(new Zennelia.ParamsBuilder().build()).blockingFirst();
        // Storing the response through DataManager makes the config (the goods group id among it)
        // visible to the screens and the route test.
        DataManager.getInstance().onStartup(startup.getVersion(), startup, false);
    }

    /** The product of this ref in the app's database, or null. */
    static Product synced(String itemRef) {
        // The lookup can return more than one product, so the loop returns the first one whose ref
        // equals the given one exactly, and null when none does.
        for (Product product : SessionHelper.INSTANCE.getProductLikeItemRef(itemRef)) {
            if (itemRef.equals(product.getItem_ref())) {
                return product;
            }
        }
        return null;
    }

    @Test
    public void pcre7_holdingARowToDragAfterADeleteKeepsTheScreen() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors are collected in a list instead of reaching the default handler, so a crash
        // during the drag shows up in the assertion.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ProductShareActivity activity = Robolectric.buildActivity(ProductShareActivity.class).setup().get();
            // three products picked
            List<Product> picked = new ArrayList<>();
            // Only refs are set; the three products have no ids or names.
            for (String ref : new String[]{"LS-01", "CH-02", "PO-03"}) {
                Product product = new Product();
                product.setItem_ref(ref);
                picked.add(product);
            }
            // The picked products are posted on RxBus under event code 10030; the idle below lets
            // the screen's subscriber add them and lay out the rows.
            RxBus.getInstance().post(new BaseEvent<>(10030, picked));
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = activity.findViewById(R.id.lv);
            // The last row's view is captured before the delete, so the long click hits a row
            // whose adapter position has since moved from 2 to 1.
            View last = rows.findViewHolderForAdapterPosition(2).itemView;

            // the first is deleted, then the last is held to drag it
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the delete's posted work so the list has two rows before the long click.
            shadowOf(Looper.getMainLooper()).idle();
            last.performLongClick();

            // crashes.toString() is the failure message, so any collected errors are listed when
            // the assertion fails.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Passing null resets the Rx error handler, so later tests are not affected by this
            // one's list.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void pcre7_sharingTheImageToWeChatWithoutWeChatAsksToInstallIt() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        // Runs without a backend; the share image path below does not have to exist for the dialog
        // to open.
        ProductShareActivity activity = Robolectric.buildActivity(ProductShareActivity.class).setup().get();
        // the share image is made: the screen offers WeChat friends or moments
        activity.onSuccess(RuntimeEnvironment.getApplication().getCacheDir() + "/share_temp.jpg");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        // With WeChat not installed, choosing the first option shows the install tip, read through
        // ConstantKeyManager because the screen takes its text from the same place.
        assertEquals(ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip), ShadowToast.getTextOfLatestToast());
    }
}
