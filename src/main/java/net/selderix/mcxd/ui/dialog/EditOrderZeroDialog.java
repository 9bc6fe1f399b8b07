/*
 * Shows a dialog built from dialog_edit_order_zero that hands the magnitude of a caller-set amount
 * to a ToZeroViewHolder and reports the user's choice through an OrderZeroListener. Callers set
 * the listener and the amount before the dialog is created. onCreate inflates the layout, binds
 * the views, routes the three buttons to onClick and calls refresh. Picking a zero, confirming or
 * declining each notifies the listener if one is set, then dismisses. The back button only
 * dismisses.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;

import unnamed.DecimalUtils;

public class EditOrderZeroDialog extends Dialog implements View.OnClickListener {

    private OrderZeroListener listener;
    private ToZeroViewHolder viewHolder;
    private BigDecimal amount;


    @BindView(R.id.to_zero_layout)
    View view;
    @BindView(R.id.confirm_drop)
    TextView confirmDrop;
    @BindView(R.id.no_drop)
    TextView noDrop;
    @BindView(R.id.tv_back)
    TextView tvBack;


    protected EditOrderZeroDialog(Context context) {
        super(context);
    }

    public void setListener(OrderZeroListener listener) {
        this.listener = listener;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_order_zero);
        // This must follow setContentView, because binding looks the ids up in the inflated
        // content and throws if a required view is missing.
        ButterKnife.bind(this);
        // The holder wraps the bound layout, so it can only be built once bind has filled view.
        this.viewHolder = new ToZeroViewHolder(view);

        confirmDrop.setOnClickListener(this);
        noDrop.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        refresh();
    }

    public void refresh() {
        // Only the magnitude is shown, so -3.5 and 3.5 display alike. amount must be set before
        // the dialog is created, or abs() throws NullPointerException.
        viewHolder.setAmount(amount.abs());
        viewHolder.setOnZeroClickListener(this::onZeroPicked);
        MutableTuple2 tuple = DecimalUtils.digitInfo(amount.abs(), null);
        // The first tuple element is cast to Integer and passed with the fixed 7.
        viewHolder.setDigits(7, ((Integer) tuple._1).intValue());
        viewHolder.update();
    }

    private void onZeroPicked(View v) {
        if (listener != null)
            listener.onZeroSelected();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_drop:
                if (listener != null)
                    listener.onConfirmDrop(viewHolder.getZeroAmount());
                viewHolder.saveSelection();
                if (viewHolder.shouldReset())
                    viewHolder.reset();
                dismiss();
                break;
            case R.id.no_drop:
                if (listener != null)
                    listener.onNoDrop();
                dismiss();
                break;
            case R.id.tv_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OrderZeroListener {
        void onZeroSelected();

        void onNoDrop();

        void onConfirmDrop(BigDecimal zeroAmount);
    }
}
