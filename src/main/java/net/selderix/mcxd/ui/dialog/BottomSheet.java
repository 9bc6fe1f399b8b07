package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.bean.Option;
import net.selderix.mcxd.bean.en.SignStatus;
import net.selderix.mcxd.ui.dialog.adapter.OptionAdapter;
import net.selderix.mcxd.util.OrderUtils;

/**
 * Grid of the actions an order allows, anchored to the bottom of the screen. The order's own
 * actions come from OrderUtils.getOrderFunction in its menu order; the share, attachment, transfer
 * and contract actions follow. Opened from an order's detail page it offers only the actions that
 * page handles. The chosen option id goes to OnOptionClickListener with the order.
 */
public class BottomSheet extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick(boolean isLongClick, int optionId, HistoryOrder order);
    }

    /**
     * The options an order detail page handles.
     */
    private static final Set<Integer> DETAIL_OPTIONS = new HashSet<>(java.util.Arrays.asList(
            Option.FUNCTION_EDIT, Option.FUNCTION_PRINT_ORDER, Option.FUNCTION_SHARE, Option.FUNCTION_CREATE_RELEVANCE,
            Option.FUNCTION_COMPLETE, Option.FUNCTION_SHARE_MORE, Option.FUNCTION_TRANSFER_WAIT_IN,
            Option.FUNCTION_SHARE_LONG_PIC, Option.FUNCTION_SHARE_PDF, Option.FUNCTION_SHARE_EXCEL,
            Option.FUNCTION_SHARE_PICKING_LIST, Option.FUNCTION_DISABLE, Option.FUNCTION_START_ELECTRONIC_CONTRACT));

    private final OnOptionClickListener listener;
    private final HistoryOrder order;
    private final List<Option> options = new ArrayList<>();
    private boolean fromOrderDetail;
    private int orderType;

    public BottomSheet(Context context, OnOptionClickListener listener, HistoryOrder order) {
        super(context, R.style.BottomSheet);
        this.listener = listener;
        this.order = order;
        this.orderType = order == null ? 0 : order.getType();
    }

    /**
     * Call before show().
     */
    public void fromOrderDetail(boolean fromOrderDetail, int orderType) {
        this.fromOrderDetail = fromOrderDetail;
        this.orderType = orderType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        RecyclerView rvOption = findViewById(R.id.rv_option);
        rvOption.setLayoutManager(new GridLayoutManager(getContext(), AppTypeUtils.isForeign() ? 4 : 5));
        if (order != null) {
            setData();
        }
        rvOption.setAdapter(new OptionAdapter(getContext(), options, listener, this, order));
    }

    private void setData() {
        Context context = getContext();
        options.clear();
        List<KeyValue<Integer, String>> functions = new ArrayList<>();
        OrderUtils.getOrderFunction(context, functions, order);
        for (KeyValue<Integer, String> function : functions) {
            add(function.key, function.value);
        }
        if (!fromOrderDetail) {
            add(Option.FUNCTION_DETAIL, context.getString(R.string.order_detail));
        }
        add(Option.FUNCTION_SHARE_MORE, context.getString(R.string.Order_multiShareOrder));
        if (OrderUtils.isSupportAddAttachment(orderType)) {
            add(Option.FUNCTION_ATTACHMENT, context.getString(R.string.order_add_image_attachment));
        }
        if (OrderUtils.isTransferWaitIn(order, true)) {
            add(Option.FUNCTION_TRANSFER_WAIT_IN, context.getString(R.string.order_receiveGoods));
        }
        if (OrderUtils.supportLongImageShare(orderType)) {
            add(Option.FUNCTION_SHARE_LONG_PIC, context.getString(R.string.share_long_picture));
        }
        if (OrderUtils.supportPdfShare(order)) {
            add(Option.FUNCTION_SHARE_PDF, context.getString(R.string.share_pdf));
        }
        if (order.isDefaultOrRetailOrder() || order.isAdvance()) {
            add(Option.FUNCTION_SHARE_EXCEL, context.getString(R.string.share_excel));
        }
        if (order.isSupportEditCreateOrderTime()) {
            add(Option.FUNCTION_CREATE_TIME, context.getString(R.string.order_editCreateTime));
        }
        if (order.isDefaultOrRetailOrder() || order.isPreSellOrder()) {
            add(Option.FUNCTION_SHARE_PICKING_LIST, context.getString(R.string.share_picking_list));
        }
        if (order.isCan_disable() && !order.isDisable()) {
            add(Option.FUNCTION_DISABLE, context.getString(R.string.public_disable));
        }
        SignStatus signStatus = order.getSignStatus();
        if (signStatus == SignStatus.UNSIGNED || signStatus == SignStatus.REVOKED) {
            add(Option.FUNCTION_START_ELECTRONIC_CONTRACT, context.getString(R.string.start_electronic_contract));
        }
    }

    /**
     * Adds an option once; on a detail page only the options that page handles.
     */
    private void add(int id, String name) {
        if (fromOrderDetail && !DETAIL_OPTIONS.contains(id)) return;
        for (Option option : options) {
            if (option.getItemId() == id) return;
        }
        options.add(new Option(name, iconOf(id), id));
    }

    private static int iconOf(int id) {
        switch (id) {
            case Option.FUNCTION_EDIT:
                return R.mipmap.ic_menu_create;
            case Option.FUNCTION_PAY:
                return R.mipmap.ic_payment_status;
            case Option.FUNCTION_COPY:
                return R.mipmap.ic_save;
            case Option.FUNCTION_PRINT_ORDER:
                return R.mipmap.ic_printer_red;
            case Option.FUNCTION_REMARK:
                return R.mipmap.icon_remark;
            case Option.FUNCTION_SHARE:
                return R.mipmap.order_share_wx;
            case Option.FUNCTION_ORDER_STATUS:
                return R.mipmap.ic_shipping_status;
            case Option.FUNCTION_CANCEL_RELEVANCE:
                return R.mipmap.ic_revocation;
            case Option.FUNCTION_CREATE_RELEVANCE:
                return R.mipmap.ic_order_type;
            case Option.FUNCTION_TAG:
                return R.mipmap.ic_tag;
            case Option.FUNCTION_COMPLETE:
                return R.mipmap.ic_order_status;
            case Option.FUNCTION_PRINT_LOGISTICS:
                return R.mipmap.print_p;
            case Option.FUNCTION_DETAIL:
                return R.mipmap.ic_orderblank;
            case Option.FUNCTION_ATTACHMENT:
                return R.mipmap.img_upload;
            case Option.FUNCTION_TRANSFER_WAIT_IN:
                return R.mipmap.ic_shopcart_in;
            case Option.FUNCTION_CREATE_TIME:
                return R.mipmap.ic_date;
            case Option.FUNCTION_DISABLE:
                return R.mipmap.icon_delete;
            case Option.FUNCTION_START_ELECTRONIC_CONTRACT:
                return R.mipmap.ic_invoice;
            case Option.FUNCTION_SHARE_MORE:
                return R.mipmap.order_share;
            default:
                return R.mipmap.ic_menu_share;
        }
    }
}
