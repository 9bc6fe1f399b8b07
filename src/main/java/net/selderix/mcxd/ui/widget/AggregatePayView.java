package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.selderix.mcxd.R;

/**
 * Compound view for the aggregate payment panel. All child fields stay null until the
 * three-argument constructor has inflated and bound the layout.
 */
public class AggregatePayView extends RelativeLayout{
    @BindView(R.id.layout_aggregate)
    RelativeLayout layoutAggregate;
    @BindView(R.id.tv_aggregate_price)
    TextView tvAggregatePrice;
    @BindView(R.id.aggregate_pay_alipay)
    ImageView alipayImageView;
    @BindView(R.id.aggregate_pay_wechat)
    ImageView wechatImageView;
    @BindView(R.id.btn_refund)
    StateButton btnRefund;

    /**
     * Instantiates a new aggregate pay view.
     *
     * @param context the context
     */
    public AggregatePayView(Context context) {
        this(context,null);
    }

    /**
     * Instantiates a new aggregate pay view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AggregatePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new aggregate pay view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public AggregatePayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the ids inside the
     * layout just added to this view.
     */
    private void initView(){
        inflate(getContext(), R.layout.view_aggregate_pay, this);
        ButterKnife.bind(this);
    }
    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, as passed to setVisibility.
     */
    public void setAlipayVisibility(int visible){
        alipayImageView.setVisibility(visible);
    }
    public void setWechatVisibility(int visible){
        wechatImageView.setVisibility(visible);
    }
    public void setPayMoney(String money){
        tvAggregatePrice.setText(money);
    }
    public void setRefundVisibility(int visible){
        btnRefund.setVisibility(visible);
    }

    /**
     * Replaces any listener set earlier on the refund button.
     */
    public void setonRefundClickListener(OnClickListener listener){
        btnRefund.setOnClickListener(listener);
    }
}
