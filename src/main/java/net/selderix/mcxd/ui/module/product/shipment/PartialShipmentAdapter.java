/*
 * Drives a pinned-section list for shipping or receiving goods. Type 0 rows are pinned headers
 * showing a goods name and position; type 1 rows show one SKU, or a multi-size group, with a
 * checkbox, plus and minus buttons, and a shipped/pending/stock summary. Each edit path (stepper,
 * checkbox, quantity dialog, clear dialog, group dialog dismissal) changes the shipped quantity on
 * the shared SkuInfo objects. It then redraws that row through notifyItemChanged and calls
 * checkReset on the owning activity. Without setListView, every redraw refreshes the whole list.
 * The mutable fromDialog and allSameAttribute flags change how later rows render.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.ui.widget.IconTextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PartialShipmentItem;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.widget.FormSizeView;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;
import net.selderix.mcxd.ui.widget.partialShipment.PartialColorGroupLayout;
import net.selderix.mcxd.ui.widget.shopcart.TextDrawable;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public class PartialShipmentAdapter extends MultiBaseAdapter<PartialShipmentItem> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Supplies resources and the dialog context, and receives checkReset after every quantity
     * change.
     */
    private PartialShipmentActivity mContext;
    /**
     * Also picks the pending-quantity color, and is passed on to the size grid and the group
     * dialog.
     */
    private boolean isShip;//true：出库，false：入库
    private InputMethodManager imm;
    /**
     * When set, the image is hidden, the size name replaces the color name, and even type 0
     * holders go through the SKU-row branch.
     */
    private boolean fromDialog;
    private ListView listView;
    /**
     * Shared by all rows. A multi-size row recomputes it in setAttribute, and rows rendered later
     * read whatever the last such row, or fromDialog, left here.
     */
    private boolean allSameAttribute = false;

    public PartialShipmentAdapter(List<PartialShipmentItem> datas, PartialShipmentActivity context, boolean isShip) {
        super(datas, context);
        this.mContext = context;
        this.isShip = isShip;
        // Used to show the keyboard for the quantity dialog and to hide it when that dialog
        // closes.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Puts the mark badge at one level only. It goes on a multi-size row when all its sizes share
     * an attribute; otherwise it goes on single-size rows.
     */
    private void setAttribute(PartialShipmentItem item, boolean isSize, ViewHolder holder) {
        // With no mark, any badge left by a recycled row is removed.
        if (TextUtils.isEmpty(item.sku.getSku_mark())) {
            holder.tvColorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            if (isSize) {
                allSameAttribute = OrderUtils.isAllSameAttribute(item.getSkuInfoList());
                if (allSameAttribute) {
                    setTag(item.sku.getSku_mark(), holder.tvColorName);
                } else {
                    holder.tvColorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                if (allSameAttribute) {
                    holder.tvColorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    setTag(item.sku.getSku_mark(), holder.tvColorName);
                }
            }
        }
    }

    /**
     * Builds a square rounded badge showing the first character of text and places it to the right
     * of textView. text must be non-empty because of substring(0, 1).
     */
    private void setTag(String text, TextView textView) {
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        // The side is 70% of the line height. For example, ascent -20 and descent 6 give 26 * 0.7
        // = 18.2, truncated to 18 px.
        int height = (int) ((fontMetrics.descent - fontMetrics.ascent) * 0.7f);
        Drawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .width(height)
                .height(height)
                .bold()
                .endConfig()
                .roundRect((int) DimensionUtils.dip2px(2))
                .build(text.substring(0, 1), ContextCompat.getColor(mContext, R.color.attribute_color));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Redraws only the visible row for position by passing its current child view to getView. Rows
     * off screen are skipped and pick up the change when scrolled back in.
     */
    public void notifyItemChanged(int position) {
        if (listView == null) {
            notifyDataSetChanged();
            return;
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        // Data positions are shifted by the list's header views. For example, with 1 header, first
        // visible 3 and position 4, pos is 5 and the child index is 2.
        int pos = position + listView.getHeaderViewsCount();
        if (pos >= start && pos <= end) {
            View view = listView.getChildAt(pos - start);
            getView(position, view, listView);
        }
    }

    /**
     * ListView requires every type from getItemType to lie in 0..1, matching this count.
     */
    @Override
    public int getViewTypeCount() {
        //分两种类型，文本headerView和普通内容
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while scrolling.
        return viewType == 0;
    }

    @Override
    public BaseViewHolder getHolder(View convertView, int itemViewType) {
        // These type codes must match getLayoutId, getItemType and the codes the holders pass to
        // their base constructor.
        switch (itemViewType) {
            case 0:
                return new TextHolder(convertView);
            case 1:
                return new ViewHolder(convertView);
            default:
                return null;
        }
    }

    @Override
    public int getItemType(int position, PartialShipmentItem entity) {
        return entity.getType();
    }

    @Override
    public int getLayoutId(int itemViewType) {
        switch (itemViewType) {
            case 0:
                return R.layout.item_partial_shipment_text;
            case 1:
                return R.layout.item_ship;
            default:
                return 0;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void getItemView(BaseViewHolder baseHolder, PartialShipmentItem item) {
        // Header rows take the else branch unless fromDialog is set, in which case every holder is
        // cast to ViewHolder.
        if (fromDialog || baseHolder.type != 0) {
            boolean hasSize = false;//是否多码
            ViewHolder holder = (ViewHolder) baseHolder;
            if (item.getSkuInfoList() != null) {
                // A list of exactly one SKU is a single-size row. A null list leaves hasSize false
                // and keeps the item's current sku.
                hasSize = item.getSkuInfoList().size() != 1;
                if (!hasSize) {//单码
                    item.setSku(item.getSkuInfoList().get(0));
                }
            }
            if (hasSize) {//多码
                holder.sizeLayout.setSizeItemList(item.getSkuInfoList(), isShip);
                // For groups, item.sku becomes the first size so the image, color name, mark and
                // the code below have a SKU to read.
                item.setSku(item.getSkuInfoList().get(0));
            }
            holder.checkBox.setEnableStroke(true);
            holder.checkBox.setBackgroundUnCheckedColor(mContext.getResources().getColor(R.color.grayEA));
            holder.checkBox.setMinScale(1f);
            // Sets the checkbox state from group totals or the single SKU, before the visibility
            // and listeners below.
            changeCheckBoxStates(holder.checkBox, item, hasSize);
            visibilityLayout(holder, hasSize);
            holder.image.setVisibility(fromDialog ? View.GONE : View.VISIBLE);
            if (!fromDialog) {
                holder.image.loadView(Util.getFixedImageUri(item.sku.getPic_url(), true), R.mipmap.zennelia_default_150);
            }
            // Shows the size name inside the dialog, the color name without size for groups, and
            // the full color name for single rows.
            holder.tvColorName.setText(fromDialog ? item.sku.getSize_name() : hasSize ? item.sku.getColor_name_not_size() : item.sku.getColor_name());
            setAttribute(item, hasSize, holder);
            // tvPacket shows units per pack, e.g. "x12"; tvNumber shows the quantity entered for
            // this shipment.
            final String unit = PrecisionStrategyHelper.bigDecimalToString(item.sku.getNum_per_pack(), PrecisionAndStrategy.getUNIT_QUANTITY(), true);
            holder.tvPacket.setText(String.format("x%s", unit));
            final String intentionNum = PrecisionStrategyHelper.bigDecimalToString(item.sku.getShippedQuantity(), PrecisionAndStrategy.getQUANTITY(), true);
            holder.tvNumber.setText(intentionNum);

            // count marks where the pending span starts: 0 when the old-shipped prefix is hidden,
            // otherwise its length plus one for the slash.
            int count = 0;
            SpannableStringBuilder spanText = new SpannableStringBuilder();
            if (!DataCenterManager.INSTANCE.getUserSettingObject().isOpen("only_show_remaining_pending")) {
                // 旧已出数量
                String oldShipped = PrecisionStrategyHelper.bigDecimalToString(item.sku.getShipped_quantity_old(), PrecisionAndStrategy.getQUANTITY(), true);
                spanText.append(oldShipped);
                spanText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, oldShipped.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanText.append("/");
                spanText.setSpan(new ForegroundColorSpan(Color.BLACK), oldShipped.length(), oldShipped.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                count = oldShipped.length() + 1;
            }
            // 应出(收)数量
            String text = PrecisionStrategyHelper.bigDecimalToString(item.sku.getQuantity().abs(), PrecisionAndStrategy.getQUANTITY(), true);
            // With the setting on, pending is |quantity| minus old shipped. With quantity 20, old
            // 5 and the setting off, the text reads "5/20/" plus stock with 20 colored; with it
            // on, it reads "15/" plus stock.
            if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("only_show_remaining_pending")) {
                text = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(item.sku.getQuantity().abs(), item.sku.getShipped_quantity_old()), PrecisionAndStrategy.getQUANTITY(), true);
            }
            spanText.append(text);
            spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, isShip ? R.color.should_ship : R.color.should_receive)), count, count + text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // 库存
            spanText.append("/");
            // Span offsets follow the append order, so reordering the appends shifts the colors.
            spanText.setSpan(new ForegroundColorSpan(Color.BLACK), count + text.length(), count + text.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            String stock = Shopcart.getInstance().getPartialShipmentStock(item.sku.getStock(), item.sku.getNum_per_pack());
            spanText.append(stock);
            spanText.setSpan(new ForegroundColorSpan(Color.BLACK), count + text.length() + 1, count + text.length() + 1 + stock.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvShipping.setText(spanText);
            // Plus is allowed only while old + current is at most |quantity| - 1, so the total
            // never passes the required amount. For example, with quantity 10, old 4 and current
            // 5, the sum 9 is at most 9, so current becomes 6; the next tap sees 10 and is
            // ignored.
            holder.btnAdd.setOnClickListener(v -> {
                BigDecimal bigDecimal = BigDecimalUtils.safeAdd(item.sku.getShipped_quantity_old(), item.sku.getShippedQuantity());
                if (BigDecimalUtils.lessThanEquals(bigDecimal, BigDecimalUtils.safeSubtract(item.sku.getQuantity().abs(), BigDecimal.ONE))) {
                    item.sku.setShipped_quantity(BigDecimalUtils.safeAdd(item.sku.getShippedQuantity(), BigDecimal.ONE));
                    notifyItemChanged(holder.position);
                    mContext.checkReset();
                }
            });
            // Minus is allowed while old + current is at least 1, so current can go negative down
            // to -old. For example, with old 3 and current 0, taps give -1, -2, -3, then stop at a
            // total of 0.
            holder.btnSub.setOnClickListener(v -> {
                if (BigDecimalUtils.moreThanEquals(BigDecimalUtils.safeAdd(item.sku.getShippedQuantity(), item.sku.getShipped_quantity_old()), BigDecimal.ONE)) {
                    item.sku.setShipped_quantity(BigDecimalUtils.safeSubtract(item.sku.getShippedQuantity(), BigDecimal.ONE));
                    notifyItemChanged(holder.position);
                    mContext.checkReset();
                }
            });
            // Copy used by the click lambdas.
            boolean finalHasSize = hasSize;
            // Taps within 300 ms are dropped. Group rows open the size detail dialog, single rows
            // the quantity input dialog.
            RxView.clicks(holder.rootView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (finalHasSize) {
                            showGroupDetail(item, holder.position);
                        } else {
                            showSingleDialog(item, holder.position);
                        }
                    });
            // Only single rows get long-press clear; group rows drop the long-click listener a
            // recycled row may carry.
            if (!hasSize) {
                RxView.longClicks(holder.rootView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> showClearDialog(item, holder.position));
            } else {
                holder.rootView.setOnLongClickListener(null);
            }
            // Disabled after its state was set above, so taps reach only layoutCheckBox, which
            // toggles it by hand.
            holder.checkBox.setEnabled(false);
            holder.layoutCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking fills each shipped quantity with |quantity| - old; unchecking
                    // zeroes it. In a group every size is set.
                    holder.checkBox.setChecked(!holder.checkBox.IsChecked());
                    if (finalHasSize) {
                        for (SkuInfo info : item.getSkuInfoList()) {
                            setItemShippedQuantity(info, holder.checkBox.IsChecked());
                        }
                    } else {
                        setItemShippedQuantity(item.sku, holder.checkBox.IsChecked());
                    }
                    notifyItemChanged(holder.position);
                    mContext.checkReset();
                }
            });
            // Without a picture URL, the image click listener a recycled row may carry is removed.
            if (!TextUtils.isEmpty(item.sku.getPic_url())) {
                RxView.clicks(holder.image)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(o ->
                                FlutterJumpHelper.jumpImageBrowser(mContext, item.sku.getFullImgs(), "", 0));
            } else {
                holder.image.setOnClickListener(null);
            }
        } else {
            // Header rows show the goods name and the position name.
            TextHolder textHolder = (TextHolder) baseHolder;
            textHolder.textView.setText(item.getGoodsName());
            textHolder.tvPosition.setText(item.getPositionName());
        }
    }

    /**
     * The allSameAttribute given here is what single rows use in setAttribute until a multi-size
     * row recomputes it.
     */
    public void fromDialog(boolean fromDialog, boolean allSameAttribute) {
        this.fromDialog = fromDialog;
        this.allSameAttribute = allSameAttribute;
    }

    /**
     * For groups, old shipped, current shipped and |quantity| are summed over every size. For
     * example, sizes (2, 3, 5) and (0, 4, 4) give 2 + 7 = 9, which equals 9, so the group is
     * checked.
     */
    private void changeCheckBoxStates(SmoothCheckBox checkBox, PartialShipmentItem data, boolean isSizeItem) {
        if (isSizeItem) {
            BigDecimal oldShipped = BigDecimal.ZERO;
            BigDecimal shipped = BigDecimal.ZERO;
            BigDecimal quantity = BigDecimal.ZERO;
            for (SkuInfo sizeSkuInfo : data.getSkuInfoList()) {
                oldShipped = BigDecimalUtils.safeAdd(oldShipped, sizeSkuInfo.getShipped_quantity_old());
                shipped = BigDecimalUtils.safeAdd(shipped, sizeSkuInfo.getShippedQuantity());
                quantity = BigDecimalUtils.safeAdd(quantity, sizeSkuInfo.getQuantity().abs());
            }
            setItemCheckBoxStates(checkBox, oldShipped, shipped, quantity);
        } else {
            setItemCheckBoxStates(checkBox, data.sku.getShipped_quantity_old(), data.sku.getShippedQuantity(), data.sku.getQuantity().abs());
        }
    }

    /**
     * Group rows hide the per-SKU summary and steppers with INVISIBLE, which keeps their space,
     * and show the size grid and its divider.
     */
    private void visibilityLayout(ViewHolder holder, boolean isSizeItem) {
        holder.sizeLayout.setVisibility(isSizeItem ? View.VISIBLE : View.GONE);
        holder.sizeLine.setVisibility(isSizeItem ? View.VISIBLE : View.GONE);
        holder.tvShipping.setVisibility(isSizeItem ? View.INVISIBLE : View.VISIBLE);
        holder.unused1.setVisibility(isSizeItem ? View.INVISIBLE : View.VISIBLE);
        holder.btnSub.setVisibility(isSizeItem ? View.INVISIBLE : View.VISIBLE);
        holder.btnAdd.setVisibility(isSizeItem ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * arrears receives the old shipped amount at both call sites. The box is checked when arrears
     * + alreadyDelivered equals quantity.
     */
    private void setItemCheckBoxStates(SmoothCheckBox checkBox, BigDecimal arrears, BigDecimal alreadyDelivered, BigDecimal quantity) {
        if (BigDecimalUtils.equals(BigDecimalUtils.safeAdd(arrears, alreadyDelivered), quantity)) {
            // Everything was already shipped before, so the box shows checked, gray and disabled.
            if (BigDecimalUtils.equalZero(alreadyDelivered)) {
                checkBox.setBackgroundCheckedColor(mContext.getResources().getColor(R.color.grayEA));
                checkBox.setChecked(true, false);
                checkBox.setEnabled(false);
            } else {
                checkBox.setBackgroundCheckedColor(mContext.getResources().getColor(R.color.primaryBlue));
                checkBox.setChecked(true, false);
                checkBox.setEnabled(true);
            }
        } else {
            // A negative current amount shows gray. In either unchecked case the box stays
            // enabled.
            if (BigDecimalUtils.lessThanZero(alreadyDelivered)) {
                checkBox.setBackgroundCheckedColor(mContext.getResources().getColor(R.color.grayEA));
            } else {
                checkBox.setBackgroundCheckedColor(mContext.getResources().getColor(R.color.primaryBlue));
            }
            checkBox.setChecked(false, false);
            checkBox.setEnabled(true);
        }
    }

    /**
     * For example, with quantity 10 and old 4, checking sets 6, and unchecking sets 0.
     */
    private void setItemShippedQuantity(SkuInfo data, boolean isCheck) {
        if (isCheck) {
            data.setShipped_quantity(BigDecimalUtils.safeSubtract(data.getQuantity().abs(), data.getShipped_quantity_old()));
        } else {
            data.setShipped_quantity(BigDecimal.ZERO);
        }
    }

    /**
     * Asks for a quantity and clamps it to the range from -old to |quantity| - old. For example,
     * with quantity 10 and old 4, input 8 gives 6, -7 gives -4, and 3 stays 3. Empty input changes
     * nothing.
     */
    private void showSingleDialog(PartialShipmentItem shipmentItem, int position) {
        View view = View.inflate(mContext, R.layout.alert_edit_layout, null);
        EditText editText = view.findViewById(R.id.et);
        //预订单不允许输入负数
        if (Shopcart.getInstance().current().isAdvanceOrder()) {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            // Other orders accept a sign, so a negative correction can be entered.
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), editText, PrecisionHelper.getCommonPrecision(12));
        new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.public_quantity)).setMessage(R.string.public_edit_ship_count).setView(view).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String string = editText.getText().toString();
                if (!string.isEmpty()) {
                    BigDecimal bigDecimal = PrecisionStrategyHelper.stringToBigDecimal(string, BigDecimal.ZERO);
                    // Zero is stored as is; otherwise the upper and lower bounds are checked
                    // before the input is accepted.
                    if (BigDecimalUtils.equalZero(bigDecimal)) {
                        shipmentItem.sku.setShipped_quantity(bigDecimal);
                    } else if (BigDecimalUtils.moreThan(bigDecimal, BigDecimalUtils.safeSubtract(shipmentItem.sku.getQuantity().abs(),  shipmentItem.sku.getShipped_quantity_old()))) {
                        // 最大值 必出数量 - 旧已出数量
                        shipmentItem.sku.setShipped_quantity(BigDecimalUtils.safeSubtract(shipmentItem.sku.getQuantity().abs(),  shipmentItem.sku.getShipped_quantity_old()));
                    } else if (BigDecimalUtils.lessThan(bigDecimal,  shipmentItem.sku.getShipped_quantity_old().negate())) {
                        // 最小值 -旧已出数量
                        shipmentItem.sku.setShipped_quantity(shipmentItem.sku.getShipped_quantity_old().negate());
                    } else if (BigDecimalUtils.lessThanEquals(bigDecimal, BigDecimalUtils.safeSubtract(shipmentItem.sku.getQuantity().abs(), shipmentItem.sku.getShipped_quantity_old())) && BigDecimalUtils.moreThanEquals(bigDecimal, shipmentItem.sku.getShipped_quantity_old().negate())) {
                        shipmentItem.sku.setShipped_quantity(bigDecimal);
                    } else {
                        shipmentItem.sku.setShipped_quantity(bigDecimal);
                    }
                    // Uses the position captured when the dialog opened.
                    notifyItemChanged(position);
                    mContext.checkReset();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the keyboard however the dialog was closed.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }).setNegativeButton(R.string.public_cancel, null).show();
        // The keyboard is requested 100 ms after show() rather than at once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * After confirmation, only the current shipped amount is zeroed; the old shipped amount is
     * kept.
     */
    private void showClearDialog(PartialShipmentItem data, int position) {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.public_clear)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        data.sku.setShipped_quantity(BigDecimal.ZERO);
                        notifyItemChanged(position);
                        mContext.checkReset();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    /**
     * The group layout edits the size SKUs in place. On dismissal the row and the activity
     * refresh, however the dialog was closed.
     */
    private void showGroupDetail(PartialShipmentItem data, int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        PartialColorGroupLayout layout = new PartialColorGroupLayout(mContext, isShip);
        layout.load(data, allSameAttribute);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyItemChanged(position);
                mContext.checkReset();
            }
        });
        dialog.setView(layout);
        dialog.show();
    }

    /**
     * Passes type code 1 to the base holder, matching getHolder and getLayoutId.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.root)
        LinearLayout rootView;
        @BindView(R.id.layout_checkbox)
        LinearLayout layoutCheckBox;
        @BindView(R.id.item_checkbox)
        SmoothCheckBox checkBox;
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        //应收(出)数量
        @BindView(R.id.tv_shipping)
        TextView tvShipping;
        //出库 输入数量
        @BindView(R.id.tv_number)
        TextView tvNumber;
        //出库 乘件数
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.unused_1)
        LinearLayout unused1;

        @BindView(R.id.btn_sub)
        IconTextView btnSub;
        @BindView(R.id.btn_add)
        IconTextView btnAdd;
        @BindView(R.id.size_layout)
        FormSizeView sizeLayout;
        @BindView(R.id.size_line)
        View sizeLine;

        public ViewHolder(View view) {
            super(view, 1);
        }
    }

    /**
     * Passes type code 0, the pinned header type.
     */
    public static class TextHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textView;
        @BindView(R.id.position_text)
        TextView tvPosition;

        public TextHolder(View view) {
            super(view, 0);
        }
    }
}
