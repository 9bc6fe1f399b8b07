/*
 * Implements a collapsible bottom bar for a partial shipment screen. A header arrow opens or
 * closes a lower panel by animating its height, and switches and paired check boxes choose whether
 * and how shipment notes and tags are printed. The constructor inflates and binds the layout,
 * computes the panel heights from the rows that are visible, and restores earlier choices from
 * local settings. setData must then supply the activity, the order and the listener before
 * checkReset, the copies dialog or the remark editor run, since they read mContext and detail.
 * checkReset sums line quantities into shipping and receiving totals, shows them as
 * current/remaining and sets the ship box, while changeShipStates fills or clears every line's
 * shipped quantity and asks the listener to refresh.
 */
package net.selderix.mcxd.ui.widget.partialShipment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.ui.widget.IconTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.SingleBean;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;
import net.selderix.mcxd.ui.module.common.SingleSelectedActivity;
import net.selderix.mcxd.ui.module.common.TextActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class PartialBarLayout extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.control_view)
    IconTextView controlView;
    @BindView(R.id.print_switch)
    SwitchCompat printSwitch;
    @BindView(R.id.tv_print_num)
    TextView tvPrintNum;
    @BindView(R.id.print_num_layout)
    RelativeLayout printNumLayout;
    @BindView(R.id.print_image)
    ImageView printImage;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.all_product_layout)
    RelativeLayout allProductLayout;
    @BindView(R.id.this_product_layout)
    RelativeLayout thisProductLayout;
    @BindView(R.id.tv_this_product_name)
    TextView thisProductNameTextView;
    @BindView(R.id.product_number)
    TextView mNumber;
    @BindView(R.id.this_product_checkbox)
    SmoothCheckBox thisProductCheckbox;
    @BindView(R.id.all_product_checkbox)
    SmoothCheckBox allProductCheckbox;
    @BindView(R.id.bottom_product_layout)
    LinearLayout bottomProductLayout;

    @BindView(R.id.ship_text)
    TextView shipText;
    @BindView(R.id.ship_check)
    SmoothCheckBox shipCheck;
    @BindView(R.id.ship_check_layout)
    RelativeLayout shipCheckLayout;

    @BindView(R.id.remark_layout)
    RelativeLayout remarkLayout;
    @BindView(R.id.remark_image)
    ImageView remarkImage;
    @BindView(R.id.remark)
    TextView remark;

    @BindView(R.id.position_layout)
    RelativeLayout positionLayout;
    @BindView(R.id.position_text)
    TextView positionText;
    @BindView(R.id.remark_text)
    TextView remarkText;
    //标签打印
    @BindView(R.id.layout_tag_print)
    RelativeLayout tagPrintLayout;
    @BindView(R.id.switch_tag_print)
    SwitchCompat tagPrintSwitch;

    @BindView(R.id.layout_tag_print_detail)
    LinearLayout tagPrintDetailLayout;
    //根据数量打印
    @BindView(R.id.layout_print_by_num)
    RelativeLayout numPrintLayout;
    @BindView(R.id.check_box_print_by_num)
    SmoothCheckBox numPrintCheckbox;

    //按配比打印
    @BindView(R.id.layout_print_by_sku)
    RelativeLayout skuPrintLayout;
    @BindView(R.id.checkbox_print_by_sku)
    SmoothCheckBox skuPrintCheckbox;

    /**
     * Panel height in pixels with the print options hidden. It starts at 135dp and grows by 45dp
     * for the tag row and for the position row, and by 90dp while tag print is on.
     */
    private int height;
    /**
     * Panel height with the print options shown, kept equal to height plus bottomHeight. Every
     * change to height must also be made here or be followed by a recompute.
     */
    private int totalHeight;
    /**
     * Extra height of the print options: 150dp, or 105dp when AppTypeUtils.isForeign() hides the
     * copies row.
     */
    private int bottomHeight;
    /**
     * Whether the panel is expanded. The arrow click flips it, and it sets the arrow's rotation.
     */
    private boolean isOpen;
    /**
     * Mirrors the print switch and decides whether the open size is height or totalHeight.
     */
    private boolean isPrint;
    private PartialShipmentActivity mContext;
    private List<SingleBean> beanList;
    private OrderDetail detail;
    private PartialBarStateChangeListener listener;
    /**
     * Number of shipment copies picked in the dialog (1 to 4). Each pick is saved to local
     * settings and shown in tvPrintNum.
     */
    private int shipmentPrintNum;
    /**
     * True until the first animator is built. That first one runs for 5ms so the panel jumps to
     * its starting size, and later ones run for 200ms.
     */
    private boolean firstInit = true;
    /**
     * Built the first time showPrintDialog runs and reused after that. Picking a row in its list
     * dismisses it.
     */
    private AlertDialog printNumDialog;

    public PartialBarLayout(Context context) {
        this(context, null);
    }

    public PartialBarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView binds the views and sets the heights before initClick attaches
     * listeners, and initPosition fills beanList before any sort call reads it. The last call
     * restores the saved choice between all products and this product.
     */
    public PartialBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        initClick();
        initPosition();
        checkedAllProduct(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("part_ship_is_print_all_product"));
    }

    private void animClose(int from, int to) {
        ValueAnimator valueAnimator = createDropAnim(bottomLayout, from, to);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private void animOpen(int from, int to) {
        ValueAnimator valueAnimator = createDropAnim(bottomLayout, from, to);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.start();
    }

    /**
     * Spins the arrow about its X axis over 300ms: 180 degrees when open, back to 0 when closed.
     */
    private void arrowAnimation() {
        controlView.animate().rotationX(isOpen ? 180f : 0f).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Toggles the ship box, then rewrites every non-null line. When checked, each line's shipped
     * quantity becomes the remainder |quantity| minus the amount shipped earlier; for example,
     * quantity -10 with 4 shipped before gives 6. When unchecked, each line's shipped quantity
     * becomes zero.
     */
    private void changeShipStates() {
        shipCheck.setChecked(!shipCheck.IsChecked());
        // full is false only while checkReset is running, so the lines are rewritten only from a
        // real tap.
        if (full) {
            if (shipCheck.IsChecked()) {
                for (SkuInfo skuInfo : detail.getSkuInfo()) {
                    if (skuInfo != null) {
                        skuInfo.setShipped_quantity(BigDecimalUtils.safeSubtract(skuInfo.getQuantity().abs(), skuInfo.getShipped_quantity_old()));
                    }
                }
            } else {
                for (SkuInfo skuInfo : detail.getSkuInfo()) {
                    if (skuInfo != null) {
                        skuInfo.setShipped_quantity(BigDecimal.ZERO);
                    }
                }
            }
            if (null != listener)
                listener.notifyAdapter();
            // Recomputes the totals text and the ship box from the quantities just written.
            checkReset();
        }
        full = true;
    }

    /**
     * Keeps the print-scope pair exclusive: checking all products unchecks this product, and the
     * reverse.
     */
    private void checkedAllProduct(boolean checked) {
        allProductCheckbox.setChecked(checked);
        thisProductCheckbox.setChecked(!checked);
    }

    /**
     * Keeps the tag-mode pair exclusive: by number or by ratio, never both from this call.
     */
    private void checkedTagPrint(boolean isCheckedByNum) {
        numPrintCheckbox.setChecked(isCheckedByNum);
        skuPrintCheckbox.setChecked(!isCheckedByNum);
    }

    /**
     * Returns an int animator that writes each animated value into the target's layout height, so
     * the panel resizes frame by frame instead of jumping at the end.
     */
    private ValueAnimator createDropAnim(final View target, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = value;
            target.setLayoutParams(layoutParams);
        });
        if (!firstInit) {
            valueAnimator.setDuration(200);
        } else {
            valueAnimator.setDuration(5);
        }
        firstInit = false;
        return valueAnimator;
    }

    /**
     * Both branches run the same height animation from start to end. isShow only picks which
     * helper starts it.
     */
    private void doAnimation(int start, int end, boolean isShow) {
        if (isShow) {
            animOpen(start, end);
        } else {
            animClose(start, end);
        }
    }

    /**
     * Builds the list for the copies dialog. Each row shows one number, with a check mark on the
     * current shipmentPrintNum.
     */
    private ListView getListView(final List<Integer> list) {
        ListView listView = (ListView) View.inflate(mContext, R.layout.layout_attribute_listview, null);
        listView.setAdapter(new MBaseAdapter<Integer, ViewHolder>(list, mContext, R.layout.item_text_check) {
            @Override
            public ViewHolder getHolder(View view, int viewType) {
                return new ViewHolder(view);
            }

            @Override
            public void getItemView(ViewHolder holder, final Integer bean) {
                holder.itemTitle.setText(String.valueOf(bean));
                holder.itemChecked.setVisibility(bean == shipmentPrintNum ? View.VISIBLE : View.GONE);
                // A tap, at most one per 500ms, stores and shows the number and saves it. It then
                // redraws the rows so the check mark moves, and closes the dialog.
                RxView.clicks(holder.itemLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                    shipmentPrintNum = bean;
                    tvPrintNum.setText(String.valueOf(shipmentPrintNum));
                    LocalSettingHelper.INSTANCE.setShipmentPrintNum(shipmentPrintNum);
                    notifyDataSetChanged();
                    if (null != printNumDialog) {
                        printNumDialog.dismiss();
                    }
                });
            }
        });
        return listView;
    }

    /**
     * Gives every ship and scope box the same look: a stroke, gray when unchecked, blue when
     * checked, and a minimum scale of 1.
     */
    private void initCheckBox(SmoothCheckBox smoothCheckBox) {
        smoothCheckBox.setEnableStroke(true);
        smoothCheckBox.setBackgroundUnCheckedColor(getContext().getResources().getColor(R.color.grayEA));
        smoothCheckBox.setMinScale(1f);
        smoothCheckBox.setBackgroundCheckedColor(getContext().getResources().getColor(R.color.primaryBlue));
    }

    /**
     * Sends most clicks to onClick. The ship, sort and copies rows go through RxView instead, and
     * on the ship row a second tap within 300ms is dropped so it cannot toggle twice.
     */
    private void initClick() {
        controlView.setOnClickListener(this);
        printSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning print on resizes the panel, shows the scope options and saves the state.
                // It also turns tag print off; the tag switch listener does the reverse, so a user
                // tap leaves at most one of the two on.
                printChange(isChecked);
                bottomProductLayout.setVisibility(isChecked ? VISIBLE : GONE);
                L.e("打印发货单开关:" + isChecked);
                LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("part_ship_is_print_order", isChecked);
                if (isChecked && tagPrintSwitch.isChecked()) {
                    tagPrintSwitch.setChecked(false);
                }
            }
        });

        allProductLayout.setOnClickListener(this);
        thisProductLayout.setOnClickListener(this);
        numPrintLayout.setOnClickListener(this);
        skuPrintLayout.setOnClickListener(this);

        numPrintCheckbox.setOnClickListener(this);
        // Only the by-number box is saved. The by-ratio box is always set as its opposite when
        // restored.
        numPrintCheckbox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("part_ship_is_print_tag_by_num", isChecked);
        });
        skuPrintCheckbox.setOnClickListener(this);

        remarkLayout.setOnClickListener(this);
        shipCheck.setOnClickListener(this);
        allProductCheckbox.setOnClickListener(this);
        // Saves the all-products choice, which the constructor reads back on the next start.
        allProductCheckbox.setOnCheckedChangeListener((checkBox, isChecked) -> {
            LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("part_ship_is_print_all_product", isChecked);
        });
        thisProductCheckbox.setOnClickListener(this);


        // A tap on the ship box itself reaches this handler through onClick and performClick.
        RxView.clicks(shipCheckLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            changeShipStates();
        });
        RxView.clicks(positionLayout).subscribe(o -> {
            selectedPosition();
        });
        RxView.clicks(printNumLayout).subscribe(o -> {
            selectedPrintNum();
        });

        // Restores the last copy count so the label matches the dialog's check mark.
        shipmentPrintNum = LocalSettingHelper.INSTANCE.getShipmentPrintNum();
        tvPrintNum.setText(String.valueOf(shipmentPrintNum));
    }

    /**
     * Works out height and bottomHeight in pixels from the rows that are visible. Example: with
     * the tag row shown and not foreign, height is 135+45=180dp and bottomHeight is 150dp, so
     * totalHeight is 330dp before the position row or the tag details add more.
     */
    private void initHeight() {

        height = DensityUtil.dip2px(getContext(), 135);
        bottomHeight = DensityUtil.dip2px(getContext(), 150);

        if (AppTypeUtils.isForeign()) {
            printNumLayout.setVisibility(GONE);
            bottomHeight -= DensityUtil.dip2px(getContext(), 45);
        }

        // The tag row is shown when the app is not foreign, plugin 175 is on and the permission
        // allows tag printing, or whenever inModeReload is true.
        if ((!AppTypeUtils.isForeign()
                && DataManager.getInstance().getPluginStatus(175)
                &&
                ConfigCenterManager.INSTANCE.getPermission().isAddPrintTagEnable()
        )

                || DataManager.getInstance().inModeReload()
        ) {
            height += DensityUtil.dip2px(getContext(), 45);

            tagPrintLayout.setVisibility(VISIBLE);
            // If the saved tag state is on, setChecked here runs the listener at once, which adds
            // 90dp to height. totalHeight is reassigned below from height, so it includes that
            // space too.
            initTagPrint();

            initCheckBox(numPrintCheckbox);
            initCheckBox(skuPrintCheckbox);
        } else {
            tagPrintLayout.setVisibility(GONE);
        }
        totalHeight = height + bottomHeight;
    }

    /**
     * Sort options in display order: ascending (id 1, selected at first), descending (id 2) and
     * default (id 0). getSortType and setPositionText index this list by position, so position 2
     * maps to id 0.
     */
    private void initPosition() {
        beanList = new ArrayList<>();
        beanList.add(new SingleBean(1, getContext().getString(R.string.ship_position_sort_ascending), true));
        beanList.add(new SingleBean(2, getContext().getString(R.string.ship_position_sort_descending), false));
        //默认
        beanList.add(new SingleBean(0, getContext().getString(R.string.ship_position_sort_normal), false));
    }

    /**
     * Turning tag print on adds 90dp for the detail rows to both heights, restores the saved
     * by-number or by-ratio choice and turns the print switch off. Turning it off takes the 90dp
     * back. Either way, the detail rows are then shown or hidden.
     */
    private void initTagPrint() {
        tagPrintSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("part_ship_is_print_tag", isChecked);
            if (isChecked) {
                height += DensityUtil.dip2px(getContext(), 90);
                totalHeight += DensityUtil.dip2px(getContext(), 90);
                //初始化打印设置
                checkedTagPrint(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("part_ship_is_print_tag_by_num"));
                if (printSwitch.isChecked()) {
                    setPrintState(false);
                }
            } else {
                height -= DensityUtil.dip2px(getContext(), 90);
                totalHeight -= DensityUtil.dip2px(getContext(), 90);
            }
            tagPrintDetailLayout.setVisibility(isChecked ? VISIBLE : GONE);
            // Using the heights just changed, this animates up from height to totalHeight while
            // printing, and otherwise down from totalHeight to height.
            doAnimation(isPrint ? height : totalHeight, isPrint ? totalHeight : height, isPrint);
        });
        // Setting the saved state last means the listener above is already attached and handles
        // it.
        tagPrintSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("part_ship_is_print_tag"));
    }

    /**
     * Inflates into this view and binds the fields before anything touches them. initHeight needs
     * the bound rows so it can hide or show them.
     */
    private void initView() {
        inflate(getContext(), R.layout.partial_bar_layout, this);
        ButterKnife.bind(this);
        initCheckBox(shipCheck);
        initCheckBox(allProductCheckbox);
        initCheckBox(thisProductCheckbox);
        controlView.setRotationX(0);
        initHeight();
    }

    /**
     * Type 1 marks a sale order. With no order set, this returns false.
     */
    private boolean isSaleOrder() {
        return null != detail && 1 == detail.getType();
    }

    /**
     * Records the switch state and swaps the icon. It then animates up from height to totalHeight
     * when printing is on, and down from totalHeight to height when it is off.
     */
    private void printChange(boolean isPrint) {
        this.isPrint = isPrint;
        printImage.setImageResource(isPrint ? R.mipmap.shipment_print_p : R.mipmap.shipment_print_n);
        doAnimation(this.isPrint ? height : totalHeight, this.isPrint ? totalHeight : height, this.isPrint);
    }

    /**
     * Opens the sort picker for mContext with the current beanList and its selection flags.
     */
    private void selectedPosition() {
        SingleSelectedActivity.openForResult(mContext, mContext.getString(R.string.public_sort), beanList);

    }

    /**
     * showPrintDialog builds the dialog only on the first call, so show has a dialog to open.
     */
    private void selectedPrintNum() {
        showPrintDialog();
        printNumDialog.show();
    }

    /**
     * Offers copy counts 1 to 4, because the loop stops before 5. The dialog is kept in
     * printNumDialog and reused on later calls.
     */
    private void showPrintDialog() {

        if (printNumDialog == null) {
            List<Integer> list = new ArrayList<>();
            for (int i = 1; i < 5; i++) {
                list.add(i);
            }
            ListView listView = getListView(list);
            printNumDialog = new AlertDialog.Builder(mContext)
                    .setView(listView)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_confirm, null)
                    .create();
        }
    }

    /**
     * Opens the text editor with the current remark and the localized remark title. The result
     * returns to mContext under request code 771.
     */
    private void startTextActivity() {
        mContext.startActivityForResult(TextActivity.getTextIntent(getContext(),
                "", remark.getText().toString(), getKeyText(R.string.public_remark)), 771);

    }

    /**
     * Splits the lines into two groups. For a sale order, positive quantities count as shipping
     * and the rest as receiving; for other orders, negative quantities count as shipping. Each
     * group sums |quantity|, the amount shipped earlier and the current shipped amount.
     */
    public void checkReset() {
        if (null == detail) return;
        // full stays false while the sums are rebuilt and is set back to true at the end.
        full = false;

        BigDecimal allSum = BigDecimal.ZERO;
        BigDecimal shipOldSum = BigDecimal.ZERO;
        BigDecimal shipSum = BigDecimal.ZERO;

        BigDecimal allSumReceive = BigDecimal.ZERO;
        BigDecimal shipOldSumReceive = BigDecimal.ZERO;
        BigDecimal shipSumReceive = BigDecimal.ZERO;

        boolean enough = true;

        for (SkuInfo skuInfo : detail.getSkuInfo()) {
            if (null != skuInfo) {
                if ((isSaleOrder() && BigDecimalUtils.moreThanZero(skuInfo.getQuantity())) ||
                        (!isSaleOrder() && BigDecimalUtils.lessThanZero(skuInfo.getQuantity()))) {
                    allSum = BigDecimalUtils.safeAdd(allSum, skuInfo.getQuantity().abs());
                    shipOldSum = BigDecimalUtils.safeAdd(shipOldSum, skuInfo.getShipped_quantity_old());
                    shipSum = BigDecimalUtils.safeAdd(shipSum, skuInfo.getShippedQuantity());
                } else {
                    allSumReceive = BigDecimalUtils.safeAdd(allSumReceive, skuInfo.getQuantity().abs());
                    shipOldSumReceive = BigDecimalUtils.safeAdd(shipOldSumReceive, skuInfo.getShipped_quantity_old());
                    shipSumReceive = BigDecimalUtils.safeAdd(shipSumReceive, skuInfo.getShippedQuantity());
                }
            }
        }
        // Each line of text shows current over remaining, where remaining is the total minus the
        // amount shipped earlier. Example: a total of 10, with 4 earlier and 6 current, shows 6/6
        // and counts as enough, because 4+6 equals 10.
        StringBuilder sb = new StringBuilder();
        // When the activity has both shipping and receiving, both groups must be covered. With
        // neither, the text stays empty and enough stays true.
        if (mContext.isHasShipping() && mContext.isHasReceive()) {
            boolean shippedEnough = BigDecimalUtils.equals(allSum, BigDecimalUtils.safeAdd(shipOldSum, shipSum));
            enough = shippedEnough;
            boolean receiveEnough = BigDecimalUtils.equals(allSumReceive, BigDecimalUtils.safeAdd(shipOldSumReceive, shipSumReceive));
            if (!receiveEnough) {
                enough = false;
            }
            sb.append(mContext.getString(R.string.order_deliverGoods));
            sb.append(":");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(shipSum, PrecisionAndStrategy.getQUANTITY(), true));
            sb.append("/");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(allSum, shipOldSum), PrecisionAndStrategy.getQUANTITY(), true));
            sb.append("\n");

            sb.append(mContext.getString(R.string.order_receiveGoods));
            sb.append(":");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(shipSumReceive, PrecisionAndStrategy.getQUANTITY(), true));
            sb.append("/");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(allSumReceive, shipOldSumReceive), PrecisionAndStrategy.getQUANTITY(), true));
        } else if (mContext.isHasShipping()) {
            boolean shippedEnough = BigDecimalUtils.equals(allSum, BigDecimalUtils.safeAdd(shipOldSum, shipSum));
            enough = shippedEnough;
            sb.append(mContext.getString(R.string.order_deliverGoods));
            sb.append("：");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(shipSum, PrecisionAndStrategy.getQUANTITY(), true));
            sb.append("/");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(allSum, shipOldSum), PrecisionAndStrategy.getQUANTITY(), true));
        } else if (mContext.isHasReceive()) {
            boolean receiveEnough = BigDecimalUtils.equals(allSumReceive, BigDecimalUtils.safeAdd(shipOldSumReceive, shipSumReceive));
            enough = receiveEnough;
            sb.append(mContext.getString(R.string.order_receiveGoods));
            sb.append(":");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(shipSumReceive, PrecisionAndStrategy.getQUANTITY(), true));
            sb.append("/");
            sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(allSumReceive, shipOldSumReceive), PrecisionAndStrategy.getQUANTITY(), true));
        }
        mNumber.setText(sb.toString());
        // The ship box shows whether every group in use is fully covered.
        if (enough) {
            shipCheck.setChecked(true);
        } else {
            shipCheck.setChecked(false);
        }
        full = true;
    }

    public boolean getAllProductCheck() {
        return allProductCheckbox.IsChecked();
    }

    public String getKeyText(@StringRes int stringRes) {
        return getContext().getResources().getString(stringRes);
    }

    /**
     * Pairs the remark text with a print code: 0 when print is off, 1 for all products and 2 for
     * this product only.
     */
    public Tuple2<String, String> getParams() {
        String print = "0";
        if (isPrint) {
            if (allProductCheckbox.IsChecked()) {
                print = "1";
            } else {
                print = "2";
            }
        }
        return new Tuple2<>(remark.getText().toString(), print);
    }

    /**
     * 获取打印标签的方式
     *
     * @return 0:表示不打印 1:表示按照数量打印 2:表示按配比打印
     */
    public int getPrintTagMode() {
        // If the switch is on but neither box is checked, this falls through to 0.
        if (tagPrintSwitch.isChecked()) {
            if (numPrintCheckbox.IsChecked()) {
                return 1;
            }
            if (skuPrintCheckbox.IsChecked()) {
                return 2;
            }
        }
        return 0;
    }

    public boolean getShipCheck() {
        // Returns the print switch state; the ship box is not read here.
        return printSwitch.isChecked();
    }

    public int getShipmentPrintNum() {
        return shipmentPrintNum;
    }

    /**
     * Maps a picker position to its sort id. A position past the end gives 0, the same id as the
     * default entry.
     */
    public int getSortType(int position) {
        if (null != beanList && beanList.size() > position)
            return beanList.get(position).getId();
        return 0;
    }

    public boolean getTagPrintCheck() {
        return tagPrintSwitch.isChecked();
    }

    /**
     * 根据数量打印时
     **/
    public boolean getTagPrintNumCheck() {
        return numPrintCheckbox.IsChecked();
    }

    /**
     * 是否加载位置排序
     */
    public void isPositionSortSetting(boolean isSetting) {
        // Showing the sort row adds 45dp to height and recomputes totalHeight from it. The label
        // is then reset to position 0, ascending.
        positionLayout.setVisibility(isSetting ? View.VISIBLE : View.GONE);
        if (isSetting) {
            height += DensityUtil.dip2px(getContext(), 45);
            totalHeight = height + bottomHeight;
        }
        setPositionText(0);
    }

    @Override
    public void onClick(View v) {
        // A click on a check box is sent on to its row with performClick, so the row and its box
        // share one handler that sets both boxes of the pair.
        switch (v.getId()) {
            case R.id.control_view:
                isOpen = !isOpen;
                arrowAnimation();
                // Opening grows the panel from 0 to its full size and closing shrinks it back to
                // 0. The full size is totalHeight while printing and height otherwise.
                int from = isOpen ? 0 : (isPrint ? totalHeight : height);
                int to = isOpen ? (isPrint ? totalHeight : height) : 0;
                doAnimation(from, to, isOpen);
                break;
            case R.id.remark_layout:
                startTextActivity();
                break;
            case R.id.ship_check:
                shipCheckLayout.performClick();
                break;
            case R.id.this_product_checkbox:
                thisProductLayout.performClick();
                break;
            case R.id.all_product_checkbox:
                allProductLayout.performClick();
                break;
            case R.id.all_product_layout:
                checkedAllProduct(true);
                break;
            case R.id.this_product_layout:
                checkedAllProduct(false);
                break;
            case R.id.layout_print_by_num:
                checkedTagPrint(true);
                break;
            case R.id.layout_print_by_sku:
                checkedTagPrint(false);
                break;
            case R.id.check_box_print_by_num:
                numPrintLayout.performClick();
                break;
            case R.id.checkbox_print_by_sku:
                skuPrintLayout.performClick();
                break;
        }
    }

    /**
     * Only stores the references and recomputes nothing, so the totals appear only once checkReset
     * runs.
     */
    public void setData(PartialShipmentActivity context, OrderDetail detail, PartialBarStateChangeListener listener) {
        this.mContext = context;
        this.detail = detail;
        this.listener = listener;
    }

    /**
     * Positions past the end of beanList leave the label unchanged.
     */
    public void setPositionText(int position) {
        if (null != beanList && beanList.size() > position)
            positionText.setText(beanList.get(position).getName());
    }

    /**
     * 设置打印状态
     *
     * @param state true：打印 false：表示不打印
     */

    public void setPrintState(boolean state) {
        L.i("setPrintState 打印状态：" + state);
        isPrint = state;
        printSwitch.setChecked(state);
        printImage.setImageResource(state ? R.mipmap.shipment_print_p : R.mipmap.shipment_print_n);
        animClose(state ? totalHeight : height, 0);
        bottomProductLayout.setVisibility(state ? VISIBLE : GONE);
    }

    public void setRemark(String remark) {
        remarkImage.setImageResource(TextUtils.isEmpty(remark) ? R.mipmap.icon_no_remark : R.mipmap.icon_remark);
        // An empty remark changes the icon and clears any earlier text.
        if (!TextUtils.isEmpty(remark)) {
            this.remark.setText(remark);
        } else {
            this.remark.setText("");
        }
    }

    public void setShipText(String text) {
        shipText.setText(text);
    }

    /**
     * Finds where sortType sits in beanList, marks only that entry as selected and shows its name.
     * An unknown id selects position 0; for example, sortType 0 selects position 2, the default
     * entry.
     */
    public void setSortType(int sortType) {
        int setPosition = 0;
        if (null != beanList && beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getId() == sortType) setPosition = i;
            }
        }
        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).setSelected(i == setPosition);
        }
        this.setPositionText(setPosition);
    }

    public void setThisProductNameText(String spuName) {
        thisProductNameTextView.setText(spuName);
    }

    /**
     * Row holder for the copies dialog. PartialBarLayout$ViewHolder_ViewBinding fills its three
     * fields.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Set to false only while checkReset runs; changeShipStates skips its line update when it
     * finds this false.
     */
    boolean full = true;

    /**
     * Lets the host refresh its line list after changeShipStates rewrites the shipped quantities.
     */
    public interface PartialBarStateChangeListener {
        void notifyAdapter();
    }

}
