/*
 * Shows LabeInfo entries as rows of one layout and passes a tapped entry to the LabelListener from
 * the constructor; each bind reuses the base binding and then attaches a new click handler.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.tinet.onlineservicesdk.R;
import com.tinet.oskit.listener.LabelListener;
import com.tinet.oslib.model.bean.LabeInfo;
import com.tinet.threepart.tools.DoubleClickUtil;

import holder.LabelViewHolder;

public class LabelAdapter extends BaseListAdapter<LabeInfo, LabelViewHolder> {

    /**
     * Optional; when null, taps do nothing.
     */
    private LabelListener labelListener;

    public LabelAdapter(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    @Override
    public LabelViewHolder createViewHolder(View view, int viewType) {
        return new LabelViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.frg_session_label_tv;
    }

    @Override
    public void onBindViewHolder(@NonNull final LabelViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that DoubleClickUtil flags as too fast on this row returns early, so the
                // listener is not called for it.
                if (DoubleClickUtil.isFastClick(holder.itemView)) {
                    return;
                }
                if (labelListener != null) {
                    // The item is looked up by the position captured when this row was bound.
                    labelListener.onClick(getItem(position));
                }
            }
        };
        holder.itemView.setOnClickListener(o);
    }
}
