/*
 * Lists the products whose item references conflict, loaded from the stored goods-conflict list,
 * and lets the user edit each reference through GoodsConflictAdapter. Confirming writes the
 * products the adapter cached back through SessionHelper and returns RESULT_OK. Cancelling just
 * closes the screen.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;

public class GoodsConflictActivity extends BaseActivity {


    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.btn_finish)
    ImageView btnOk;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cancel_finish_layout)
    View layout;
    @BindView(R.id.conflict_hint)
    TextView conflictHint;
    @BindView(R.id.lv)
    ListView lv;

    GoodsConflictAdapter adapter;

    List<Product> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_conflict;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getString(R.string.order_changeItemRef));
        layout.setBackgroundColor(Color.WHITE);
        list = MMKVHelper.INSTANCE.getGoodsConflict();
        adapter = new GoodsConflictAdapter(list, mContext, R.layout.item_goods_conflict);
        lv.setAdapter(adapter);
        // The hint text is formatted with the adapter's row count.
        conflictHint.setText(getString(R.string.public_goods_conflict, adapter.getCount()));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only products the adapter has cached, meaning rows bound at least once, are
                // saved; typed edits were already written into those objects as the user typed.
                SessionHelper.INSTANCE.insertOrReplaceProducts(adapter.getModifiedProductList());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
