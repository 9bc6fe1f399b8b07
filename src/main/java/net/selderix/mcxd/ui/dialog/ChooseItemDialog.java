/*
 * Shows a list of strings with an optional title and message, and reports which row was tapped.
 * The constructor prepares the window and binds the title, message and list views. setItem() must
 * then be called to supply the rows and the listener, and it installs a fresh adapter. The inner
 * adapter is non-static, so it reads the dialog's current listener at click time and passes the
 * dialog itself along with the tapped position.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DensityUtil;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;

public class ChooseItemDialog extends Dialog {

    public interface ChooseItemDialogClickListener {

        void onItemClick(ChooseItemDialog dialog, int which);
    }

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.message)
    TextView tvMessage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChooseItemDialogClickListener listener;

    public ChooseItemDialog(@NonNull Context context) {
        super(context);

        // This must come before setContentView below, because window features cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is the screen width less 40dp; for example, 1080px at density 3 gives 1080 -
        // 120 = 960px.
        lp.width = DensityUtil.getScreenW(context) - DensityUtil.dip2px(context, 40);
        window.setAttributes(lp);
        // The back key and outside taps do not close the dialog, and nothing in this class
        // dismisses it.
        setCancelable(false);
        setContentView(R.layout.dialog_choose_item);
        ButterKnife.bind(this);
    }

    public void setItem(List<String> list, String title, String message, ChooseItemDialogClickListener listener) {
        this.listener = listener;
        // A null or empty title or message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        // Each call replaces the adapter, so rows from an earlier call are discarded.
        ChooseItemAdapter adapter = new ChooseItemAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
    }

    public class ChooseItemAdapter extends MRecyclerBaseAdapter<String, ChooseItemAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text)
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public ChooseItemAdapter(Context context, List<String> dataList) {
            super(context, dataList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dialog_choose_item;
        }

        @Override
        public void OnItemClick(ViewHolder holder, String data, int position) {
            super.OnItemClick(holder, data, position);
            // The position passed as which is the index into the list given to setItem. With no
            // listener, the tap only runs the base behaviour.
            if (listener != null) {
                listener.onItemClick(ChooseItemDialog.this, position);
            }
        }

        @Override
        public ViewHolder getHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        public void getItemView(ViewHolder holder, String data, int position) {
            holder.tv.setText(data);
        }
    }
}
