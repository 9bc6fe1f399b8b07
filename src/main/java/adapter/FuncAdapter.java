/*
 * Shows Function items, one layout per row, and passes a tapped row's item to the FuncListener
 * given at construction; binding is left to the base adapter, and this class only attaches a click
 * handler on each bind.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.FuncListener;
import com.tinet.oskit.model.Function;
import com.tinet.threepart.tools.DoubleClickUtil;

import holder.FuncViewHolder;

public class FuncAdapter extends BaseListAdapter<Function, FuncViewHolder> {

    /**
     * May be null, in which case taps are ignored.
     */
    private FuncListener funcListener;

    public FuncAdapter(FuncListener funcListener) {
        this.funcListener = funcListener;
    }

    @Override
    public FuncViewHolder createViewHolder(View view, int viewType) {
        return new FuncViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_func;
    }

    @Override
    public void onBindViewHolder(@NonNull final FuncViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that DoubleClickUtil reports as too fast on this row returns early, so the
                // listener is not called for it.
                if (DoubleClickUtil.isFastClick(holder.itemView)) {
                    return;
                }
                if (funcListener != null) {
                    funcListener.onClick(getItem(position));
                }
            }
        };
        // Set on every bind, so a recycled row replaces the previous item's handler.
        holder.itemView.setOnClickListener(o);
    }
}
