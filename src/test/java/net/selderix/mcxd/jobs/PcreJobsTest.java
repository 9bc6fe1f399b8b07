package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Collections;

import backend.ShopBackend;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.product.edit.EditProductActivity;
import net.selderix.mcxd.ui.module.product.edit.GoodsConflictActivity;
import net.selderix.mcxd.ui.module.product.position.ProductPositionActivity;
import net.selderix.mcxd.ui.module.product.position.ProductPositionSearchActivity;
import net.selderix.mcxd.ui.module.share.ProductShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of product create/edit/position/share (PCRE), as jobs.md lists them. */
@RunWith(RobolectricTestRunner.class)
public class PcreJobsTest {

    @Test
    public void pcre5_conflictScreenSavesTheNewItemRef() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        Product stored = new Product();
        stored.setId(101L);
        stored.setItem_ref("LS-01");
        stored.setName("Linen shirt");
        SessionHelper.INSTANCE.insertOrReplaceProduct(stored);
        // what MainActivity keeps from the roam answer before it opens the screen
        Product conflict = new Product();
        conflict.setItem_ref("LS-01");
        conflict.setName("Linen shirt");
        MMKVHelper.INSTANCE.setGoodsConflict(Collections.singletonList(conflict));

        GoodsConflictActivity activity = Robolectric.buildActivity(GoodsConflictActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        shadowOf(list).populateItems();
        EditText itemRef = list.getChildAt(0).findViewById(R.id.et_item_ref);
        itemRef.setText("LS-01B");
        activity.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("LS-01B", SessionHelper.INSTANCE.getProduct(101L).getItem_ref());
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
            activity.positionEditText.setText("A-3");
            ((RadioButton) activity.findViewById(R.id.rb_item_ref)).setChecked(true);
            activity.codeEditText.setText("LS-01");
            activity.codeEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductPositionSearchActivity.class.getName(), picker.getComponent().getClassName());
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ProductPositionSearchActivity.PRODUCT_ID, 101L));
            assertEquals(1, activity.getProductList().size());

            activity.toolbar.getRightTextView().performClick();
            CartJobsTest.await(() -> activity.getProductList().isEmpty());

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
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Linen shirt slim");
        activity.findViewById(R.id.btn_finish).performClick();

        Product saved = SessionHelper.INSTANCE.getProduct(101L);
        assertEquals("Linen shirt slim", saved.getName());
        assertEquals("LS-01", saved.getItem_ref());
        assertEquals(39.9, saved.getPrice_1(), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pcre5_eachRowRenamesItsOwnProduct() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        String[][] goods = {{"101", "LS-01", "Linen shirt"}, {"102", "CH-02", "Chino trousers"}};
        java.util.List<Product> conflicts = new java.util.ArrayList<>();
        for (String[] g : goods) {
            Product stored = new Product();
            stored.setId(Long.parseLong(g[0]));
            stored.setItem_ref(g[1]);
            stored.setName(g[2]);
            SessionHelper.INSTANCE.insertOrReplaceProduct(stored);
            Product conflict = new Product();
            conflict.setItem_ref(g[1]);
            conflict.setName(g[2]);
            conflicts.add(conflict);
        }
        MMKVHelper.INSTANCE.setGoodsConflict(conflicts);

        GoodsConflictActivity activity = Robolectric.buildActivity(GoodsConflictActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        shadowOf(list).populateItems();
        ((EditText) list.getChildAt(0).findViewById(R.id.et_item_ref)).setText("LS-01B");
        activity.findViewById(R.id.btn_finish).performClick();

        assertEquals("LS-01B", SessionHelper.INSTANCE.getProductById(101L).getItem_ref());
        assertEquals("CH-02", SessionHelper.INSTANCE.getProductById(102L).getItem_ref());
    }

    @Test
    public void pcre7_sharingTheImageToWeChatWithoutWeChatAsksToInstallIt() {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the screen's starter, does (Fresco)
        ProductShareActivity activity = Robolectric.buildActivity(ProductShareActivity.class).setup().get();
        // the share image is made: the screen offers WeChat friends or moments
        activity.onSuccess(RuntimeEnvironment.getApplication().getCacheDir() + "/share_temp.jpg");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        assertEquals(ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip), ShadowToast.getTextOfLatestToast());
    }
}
