/*
 * Feeds a RecyclerView one row per payment term, showing the term's text and a check image on the
 * row whose type matches the current term. Rows are inflated here, and Holder finds their views
 * through ButterKnife. A tap passes that row's PaymentTerm to the listener, if one is set. The
 * list and current term are kept as given to the constructor.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.PaymentTerm;

public class PaymentTermAdapter extends RecyclerView.Adapter<PaymentTermAdapter.Holder> {
    private Context context;
    private String query = "";
    private List<PaymentTerm> paymentTermList;
    private PaymentTerm currentPaymentTerm;
    private OnItemClickListener onItemClickListener;
    private int filterColor;

    public PaymentTermAdapter(Context context, List<PaymentTerm> paymentTermList,
                              PaymentTerm currentPaymentTerm) {
        this.context = context;
        this.paymentTermList = paymentTermList;
        this.currentPaymentTerm = currentPaymentTerm;
        filterColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public int getItemCount() {
        return paymentTermList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final PaymentTerm paymentTerm = paymentTermList.get(position);
        holder.tvPaymentTerm.setText(paymentTerm.getTypeText());
        // The listener is read at click time rather than at bind time, so a listener set after
        // binding still receives taps for this row's captured term.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(paymentTerm);
                }
            }
        });
        // Matching compares getType values, so currentPaymentTerm and its type must be non-null or
        // this throws. INVISIBLE keeps the image's space, so the text lines up across rows.
        holder.selectImage.setVisibility(currentPaymentTerm.getType().equals(paymentTerm.getType()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own root params, so full-width,
        // wrap-content params are set below.
        View view = View.inflate(context, R.layout.item_payment_term, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        LinearLayout rootView;
        @BindView(R.id.tv_payment_term)
        TextView tvPaymentTerm;
        @BindView(R.id.img_select)
        ImageView selectImage;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(PaymentTerm paymentTerm);
    }
}
