/*
 * Shows a list dialog of print templates for an order and passes the chosen template code, with a
 * shop id, to a PrintModeClickListener. The shop id starts as the configured shop from
 * DataManager. When the same-product-group shop list has more than one entry, a custom title shows
 * the selected shop's name. Tapping that title dismisses the dialog and opens a shop picker, whose
 * choice updates selectShopId and rebuilds the template list through show(). Sale orders
 * (orderType 1) get four templates and all other types get two.
 */
package net.selderix.mcxd.ui.dialog.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Shop;

/**
 * 纪录单 打印模式选择对话框
 */
public class OrderPrintModeDialog {

    private Context context;
    private int orderType;
    private PrintModeClickListener listener;
    /**
     * Holds the template dialog most recently built by show() so the title tap can dismiss it; it
     * stays null until show() has run once.
     */
    private AlertDialog dialog;
    private long shopId;
    /**
     * Starts equal to shopId and changes only through the shop picker, so it carries over to every
     * later show() call on the same instance.
     */
    private long selectShopId;

    public OrderPrintModeDialog(Context context, int orderType, PrintModeClickListener listener) {
        this.context = context;
        this.orderType = orderType;
        this.listener = listener;
        // The configured shop id is read once, at construction; later config changes do not reach
        // this dialog.
        this.shopId = DataManager.getInstance().getConfig().getShopId();
        this.selectShopId = shopId;
    }

    private String getResourceString(int strId) {
        return context.getResources().getString(strId);
    }

    /**
     * Returns the name of the first shop whose id equals selectShopId, or an empty name when no
     * shop matches, for example when the configured shop is not in the group list.
     */
    private String getSelectShopName(final List<Shop> shops) {
        String shopName = "";
        for (Shop s : shops) {
            if (selectShopId == s.getId()) {
                shopName = s.getName();
                break;
            }
        }
        return shopName;
    }

    /**
     * Dismissing first keeps the picker from stacking over the template dialog; picking a shop
     * then calls show() again, which builds a fresh dialog.
     */
    View.OnClickListener titleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            selectShop();
        }
    };

    // 订单类型 1 为销售单
    private boolean isSaleOrder() {
        return 1 == orderType;
    }

    /**
     * Names are added in the same order as shops, so the tapped index maps straight back through
     * shops.get(which); the cancel button closes the picker and leaves selectShopId unchanged.
     */
    public void selectShop() {
        final List<Shop> shops = DataManager.getInstance().getSameProductGroupShops();
        List<String> shopNames = new ArrayList<>();
        for (Shop s : shops) {
            shopNames.add(s.getName());
        }
        String[] shopArr = shopNames.toArray(new String[shopNames.size()]);
        new AlertDialog.Builder(context)
                .setItems(shopArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Shop s = shops.get(which);
                        selectShopId = s.getId();
                        show();
                    }
                })
                .setPositiveButton(R.string.public_cancel, null)
                .show();
    }

    public void show() {
        final List<Shop> shops = DataManager.getInstance().getSameProductGroupShops();
        // 店铺数大于一
        boolean isMoreShops = shops.size() > 1;
        // 非销售单两种模板
        String[] items = new String[]{getResourceString(R.string.public_order), getResourceString(R.string.public_billOfGoods)};
        // The template position decides the code sent, so the same item can send the same code at
        // a different index: public_billOfGoods is index 2 here and index 1 below, and both send
        // "5".
        if (isSaleOrder()) {
            // 销售单四种模板
            items = new String[]{getResourceString(R.string.public_order), getResourceString(R.string.public_wayBill),
                    getResourceString(R.string.public_billOfGoods), getResourceString(R.string.public_invoice)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // orderType is fixed in the constructor, so this check always matches the
                        // item array that was built above.
                        if (isSaleOrder()) {
                            // 销售单
                            switch (which) {
                                case 0:
                                    listener.printMode("1", selectShopId);
                                    break;
                                case 1:
                                    listener.printMode("7", selectShopId);
                                    break;
                                case 2:
                                    listener.printMode("5", selectShopId);
                                    break;
                                case 3:
                                    listener.printMode("3", selectShopId);
                                    break;
                            }
                        } else {
                            // 非销售单
                            switch (which) {
                                case 0:
                                    listener.printMode("1", selectShopId);
                                    break;
                                case 1:
                                    listener.printMode("5", selectShopId);
                                    break;
                            }
                        }
                    }
                })
                .setPositiveButton(R.string.public_cancel, null);
        // With one shop or none there is no title, so the shop cannot be changed and selectShopId
        // stays the configured one.
        if (isMoreShops) {
            String shopName = getSelectShopName(shops);
            View titleView = View.inflate(context, R.layout.dialog_customer_title, null);
            TextView nameTextView = (TextView) titleView.findViewById(R.id.tv_name);
            nameTextView.setText(shopName);
            nameTextView.setOnClickListener(titleListener);
            builder.setCustomTitle(titleView);
        }
        // The reference is kept for titleListener, which dismisses this dialog before the picker
        // opens.
        dialog = builder.show();
    }

    /**
     * type is one of the code strings from the switch in show(), and shopId is the shop selected
     * at the moment of the tap.
     */
    public interface PrintModeClickListener {
        void printMode(String type, long shopId);
    }
}
