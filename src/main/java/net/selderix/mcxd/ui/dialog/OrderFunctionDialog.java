/*
 * Shows a centred dialog that lists order functions in a RecyclerView, one row per KeyValue, with
 * divider lines in the line colour. setData refills the rows and passes this dialog and the
 * listener to the adapter. The listener then receives a long-click flag, the row position and the
 * dialog, so it can dismiss the dialog itself.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.ui.dialog.adapter.OrderFunctionAdapter;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;

public class OrderFunctionDialog extends Dialog {
    private List<KeyValue<Integer, String>> mList;
    private RecyclerView recyclerView;
    private OrderFunctionAdapter adapter;
    private OnItemClickListener mListener;
    private Context mContext;

    public OrderFunctionDialog(@NonNull Context context) {
        super(context, R.style.OrderDialog);
        mContext = context;
        // The content view has to be set before initView, because findViewById searches it.
        setContentView(R.layout.dialog_order_function);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
    }

    private void initView() {
        // setData fills this list in place and then notifies the adapter.
        mList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new OrderFunctionAdapter(mContext, mList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1
                , ContextCompat.getColor(mContext, R.color.line)));
    }

    /**
     * The rows are cleared and then refilled from a copy of the entries, so later changes to the
     * caller's list do not show. A null list would throw in addAll.
     */
    public void setData(List<KeyValue<Integer, String>> list, OnItemClickListener mListener) {
        this.mListener = mListener;
        mList.clear();
        mList.addAll(list);
        adapter.setOnClickListener(this, mListener);
        adapter.notifyDataSetChanged();
    }

    /**********************************************************
     点击Item回调接口
     *********************************************************/
    public interface OnItemClickListener {
        /**
         * isLongClick tells a long press from a tap, and the dialog is passed so the handler can
         * close it.
         */
        void onClick(boolean isLongClick, int position, OrderFunctionDialog dialog);
    }

}
