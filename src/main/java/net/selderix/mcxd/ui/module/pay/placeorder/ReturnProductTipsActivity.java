/*
 * Lists products flagged by a return check, each with its reference, color and reason, and lets
 * the user open a product's sale history or continue anyway. The list arrives through a sticky
 * event, which stores it and attaches a new adapter that reads that field. The toolbar's right
 * button is enabled only when DataManager allows continuing. Pressing it sets the ignore flag in
 * CashSession and returns RESULT_OK with continue set to true.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashSession;
import net.selderix.mcxd.ui.module.product.history.ProductSaleHistory2Activity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ReturnProductTipsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    private List<ReturnProductCheckInfo> infos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_product_tips;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();

        toolbar.getRightButton().setEnabled(DataManager.getInstance().isReturnControlContinue());
        toolbar.setOnRightClickListener(view -> {
            CashSession.getInstance().setIgnoreReturnControl(true);
            Intent intent = new Intent();
            intent.putExtra("continue", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void initAdapter() {
        // A new adapter is made per event; it reads the infos field directly, so it shows the last
        // delivered list.
        Adapter adapter = new Adapter();
        rv.setAdapter(adapter);
    }

    @Override
    public void onReceiveStickyEvent(int eventId, BaseEvent event) {
        switch (eventId) {
            case Event.EVENT_RETURN_PRODUCT:
                // infos is assigned before initAdapter, so getItemCount never reads it unset.
                infos = (List<ReturnProductCheckInfo>) event.getData();
                initAdapter();
                break;
        }
    }

    public class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_return_product_tips, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ReturnProductCheckInfo info = infos.get(position);
            holder.tvItemRef.setText(info.getItem_ref());
            holder.tvColorName.setText(info.getColor_name());
            holder.tvInfo.setText(info.getReason());

            // A tap opens the sale history screen for this row's reference, passing the current
            // cart customer's name and the row's sale history.
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReturnProductTipsActivity.this, ProductSaleHistory2Activity.class);
                    intent.putExtra("item_ref", info.getItem_ref());
                    intent.putExtra("customer_name", Shopcart.getInstance().customer().getName());
                    // The list is wrapped in an ArrayList because putParcelableArrayListExtra
                    // accepts only that type.
                    intent.putParcelableArrayListExtra("histories", new ArrayList<>(info.getSale_history()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_ref)
        TextView tvItemRef;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_info)
        TextView tvInfo;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Binding in the constructor fills the three fields before onBindViewHolder reads
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
