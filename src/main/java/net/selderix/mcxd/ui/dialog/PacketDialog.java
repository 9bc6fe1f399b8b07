/*
 * Lets the user pick a pack size for a product from a single-choice list whose rows are labelled
 * "x" plus the size. The current packet starts selected. On OK the choice is written to Shopcart.
 * The constructor sets type: 0 writes the product's global package, 1 the colour group item's
 * packet and 2 the order item's packet. init builds the rows from DataManager's supported
 * packages, and show opens the dialog only if CheckHelper calls back.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.CheckHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;
import net.selderix.mcxd.util.OrderUtils;

public class PacketDialog {
    private AlertDialog dialog;
    private Product currentProduct;
    private List<String> list;
    private ColorGroupItem colorGroupItem;
    private OrderItem orderItem;
    /**
     * A value of -1 means no row is selected, and getSelectPacket then returns 1.
     */
    private int position = -1;
    /**
     * Optional action run when the dialog closes, set through setOnDisMissAction.
     */
    Consumer<Object> onDisMissAction;
    private int packet;
    private Context mContext;
    private List<Integer> packetList;

    private int pos;
    /**
     * Selects which Shopcart setter the OK button calls.
     */
    private int type;
    private boolean notice;


    public PacketDialog(Context mContext, Product currentProduct, int pos) {
        this.currentProduct = currentProduct;
        this.mContext = mContext;
        // Uses the product's global packet from Shopcart if one is set, otherwise the OrderUtils
        // default. The Integer is unboxed into an int.
        this.packet = Shopcart.getInstance().getGlobalPacket(currentProduct) == null ? OrderUtils.getPacket(null, null, currentProduct) : Shopcart.getInstance().getGlobalPacket(currentProduct);
        this.pos = pos;
        this.type = 0;
        init();
    }

    public PacketDialog(Context mContext, Product currentProduct, ColorGroupItem colorGroupItem, int pos) {
        this.currentProduct = currentProduct;
        this.colorGroupItem = colorGroupItem;
        this.mContext = mContext;
        this.pos = pos;
        this.packet = OrderUtils.getPacket(null, colorGroupItem, currentProduct);
        this.type = 1;
        init();
    }

    public PacketDialog(Context mContext, Product currentProduct, OrderItem orderItem, boolean notice, int pos) {
        this.currentProduct = currentProduct;
        this.orderItem = orderItem;
        this.mContext = mContext;
        this.notice = notice;
        this.pos = pos;
        this.packet = OrderUtils.getPacket(orderItem, null, currentProduct);
        this.type = 2;
        init();
    }

    public Integer getSelectPacket() {
        // With packetList [6, 12] and position 1 it returns 12. With position -1 or out of range
        // it returns 1.
        if (position >= 0 && packetList != null && packetList.size() > position) {
            return packetList.get(position);
        }
        return 1;
    }

    private ListView getListView() {
        ListView view = (ListView) View.inflate(mContext, R.layout.layout_attribute_listview, null);
        view.setAdapter(new MBaseAdapter<String, AttributeDialog.ViewHolder>(list, mContext, R.layout.item_text_check) {
            @Override
            public AttributeDialog.ViewHolder getHolder(View v, int viewType) {
                return new AttributeDialog.ViewHolder(v);
            }

            @Override
            public void getItemView(AttributeDialog.ViewHolder holder, final String datas) {
                holder.itemTitle.setText(datas);
                // The tick shows only on the row whose index equals the selected position.
                holder.itemChecked.setVisibility(holder.position == PacketDialog.this.position ? View.VISIBLE : View.GONE);
                // Tapping a row stores its index and redraws the list, so the tick moves to that
                // row.
                RxView.clicks(holder.itemLayout)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            PacketDialog.this.position = holder.position;
                            notifyDataSetChanged();
                        });
            }
        });
        return view;
    }

    private void init() {
        // The supported sizes are looked up from the product's default packet, not from the packet
        // chosen in the constructor.
        packetList = DataManager.getInstance().getSupportPackages(OrderUtils.getPacket(null, null, currentProduct));
        list = new ArrayList<>();
        if (packetList != null) {
            List<Integer> rowPackets = new ArrayList<>();
            for (int i = 0; i < packetList.size(); i++) {
                Integer size = packetList.get(i);
                // Null sizes are skipped, and position indexes the filtered list, so it stays in
                // line with list and, once reassigned, with packetList. For example, [null, 6, 12]
                // with packet 12 gives [6, 12] and position 1.
                if (size != null) {
                    // The Integer is unboxed for a numeric compare. If a size appears twice, the
                    // later match wins.
                    if (size == packet)
                        position = rowPackets.size();
                    rowPackets.add(size);
                    list.add(String.format("x%s", size));
                }
            }
            packetList = rowPackets;
        }
        dialog = new AlertDialog.Builder(mContext)
                .setView(getListView())
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (type == 0) {
                            Shopcart.getInstance().setGlobalPackage(currentProduct, getSelectPacket());
                        } else if (type == 1) {
                            // Type 1 always passes true as the last argument, while type 2 passes
                            // the notice flag.
                            Shopcart.getInstance().setPacket(colorGroupItem, getSelectPacket().intValue(), pos, true);
                        } else if (type == 2) {
                            Shopcart.getInstance().setPacket(orderItem, getSelectPacket().intValue(), pos, notice);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (onDisMissAction != null) {
                            // Any exception from the action is printed and swallowed, so dismissal
                            // goes on.
                            try {
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .create();
    }


    /**
     * hide keeps the dialog object, so show can display it again.
     */
    public void hide() {
        if (dialog != null)
            dialog.hide();
    }

    public void setOnDisMissAction(Consumer<Object> action) {
        this.onDisMissAction = action;
    }

    public void show() {
        CheckHelper helper = new CheckHelper();
        // The dialog opens only if CheckHelper invokes this callback, based on whether the product
        // has a size ratio.
        helper.checkChangePackageEnable(mContext, currentProduct.hasSizeRatio(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (dialog != null)
                    dialog.show();
                return null;
            }
        });
    }


    /**
     * Holder for one list row, with title, check mark and row layout bound by ButterKnife.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
