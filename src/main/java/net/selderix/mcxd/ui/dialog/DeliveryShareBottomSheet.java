/*
 * A bottom-anchored dialog that shows share options in a grid and hands taps to the supplied
 * option listener. onCreate() sets the layout and stretches the window to full width at the
 * bottom. It then binds the grid, builds the adapter over the options list and fills the list
 * through setData().
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Option;
import net.selderix.mcxd.ui.dialog.adapter.OptionAdapter;

public class DeliveryShareBottomSheet extends Dialog{
    @BindView(R.id.rv_option)
    RecyclerView rvOption;
    private OptionAdapter adapter;

    private List<Option> options = new ArrayList<>();

    private BottomSheet.OnOptionClickListener listener;

    public DeliveryShareBottomSheet(Context context, BottomSheet.OnOptionClickListener listener) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_bottom_sheet);

        Window window = getWindow();
        if (window != null) {
            // Full width, content height and pinning to the bottom edge give the sheet its look.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        ButterKnife.bind(this);
        adapter = new OptionAdapter(getContext(), options, listener, this);

        // Four columns for the foreign build, five otherwise.
        int spanCount = AppTypeUtils.isForeign() ? 4 : 5;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        rvOption.setLayoutManager(manager);
        rvOption.setAdapter(adapter);

        setData();
    }

    /**
     * This needs the adapter, so it may only run after onCreate(). It clears options first, so
     * repeated calls do not duplicate entries.
     */
    public void setData() {
        Context context = getContext();
        options.clear();
        // The foreign build gets only the multi-share entry; otherwise the WX share entry comes
        // before it.
        if (AppTypeUtils.isForeign()) {
            options.add(new Option(context.getString(R.string.Order_multiShareOrder), R.mipmap.order_share, 14));
        } else {
            options.add(new Option(context.getString(R.string.Order_WXShareOrder), R.mipmap.order_share_wx, 6));
            options.add(new Option(context.getString(R.string.Order_multiShareOrder), R.mipmap.order_share, 14));

        }
        adapter.notifyDataSetChanged();
    }
}
