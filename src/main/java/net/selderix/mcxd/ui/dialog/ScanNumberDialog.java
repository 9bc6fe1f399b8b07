/*
 * Wraps an edit field in one AlertDialog built in the constructor. OK runs apply, which validates
 * the entry, records it in number, works out the line's new quantity and writes it to the order
 * item and the Shopcart. Every dismissal, by OK or cancel, hides the keyboard and then calls the
 * optional dismiss action. The caller creates the dialog, may set that action, calls show, and
 * reads getNumber once the dialog is dismissed.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.keyboard.CalculateStringUtils;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.NumberValidationUtils;

import io.reactivex.functions.Consumer;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

/**
 * Corrects the quantity the last scan counted. The field starts at that count (lastNumber); the
 * difference between the entry and it is added to the line (isPlus) or taken off it (subtract
 * mode), e.g. a scan that added 1 corrected to 3 adds 2 more. With isStockNumb false the entry is
 * the line's new quantity. getNumber gives the entry, or lastNumber when nothing was applied.
 */
public class ScanNumberDialog {

    private final Context context;
    private final boolean notifyCart;
    private final int position;
    private final ColorGroupItem colorGroupItem;
    private final OrderItem orderItem;
    private final boolean isStockNumb;
    private final boolean isPlus;
    private final double lastNumber;
    private final AlertDialog dialog;
    private final EditText editText;
    /**
     * Null until apply accepts an entry; while it is null, getNumber falls back to lastNumber.
     */
    private Double number;
    private Consumer<Object> onDisMissAction;

    public ScanNumberDialog(Context context, boolean notifyCart, int position, Product product, ColorGroupItem colorGroupItem,
                            OrderItem orderItem, Sku sku, boolean isStockNumb, boolean isPlus, double lastNumber) {
        this.context = context;
        this.notifyCart = notifyCart;
        this.position = position;
        this.colorGroupItem = colorGroupItem;
        this.orderItem = orderItem;
        this.isStockNumb = isStockNumb;
        this.isPlus = isPlus;
        this.lastNumber = lastNumber;
        View view = View.inflate(context, R.layout.alert_edit_layout, null);
        editText = view.findViewById(R.id.et);
        editText.setText(Util.subZeroAndDot(String.valueOf(lastNumber)));
        // Selecting the prefilled count lets the first keystroke replace it.
        editText.selectAll();
        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.public_quantity) + ": " + product.getItem_ref() + " " + sku.getColor_name())
                .setView(view)
                .setPositiveButton(R.string.public_OK, (d, which) -> apply())
                .setNegativeButton(R.string.public_cancel, null)
                .setOnDismissListener(d -> {
                    Util.hideKeyBoard(editText);
                    if (onDisMissAction != null) {
                        // Consumer.accept may throw a checked exception, so it is caught and
                        // printed and the dismissal itself still completes.
                        try {
                            onDisMissAction.accept(d);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
        editText.requestFocus();
    }

    public void setOnDisMissAction(Consumer<Object> onDisMissAction) {
        this.onDisMissAction = onDisMissAction;
    }

    public double getNumber() {
        return number != null ? number : lastNumber;
    }

    private void apply() {
        String result = CalculateStringUtils.transform2calculate(editText.getText().toString());
        // An entry that transforms to nothing changes nothing, though the dialog still closes
        // because the OK button dismisses it.
        if (result.isEmpty()) return;
        double num;
        try {
            // A plain number is parsed directly and any other text goes to
            // CalculateStringUtils.eval. An exception from either path aborts without touching the
            // line.
            num = NumberValidationUtils.INSTANCE.isNumber(result) ? Double.parseDouble(result) : CalculateStringUtils.eval(result);
        } catch (Exception e) {
            L.e("解析输入框数据失败: " + e.getMessage());
            return;
        }
        // When OrderUtils.checkDocReturnOrder accepts the current order's type, a negative result
        // is refused with a message and nothing is stored.
        if (num < 0 && OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().getType())) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.order_no_permission_to_return))
                    .setPositiveButton(context.getString(R.string.Public_okay), null)
                    .show();
            return;
        }
        if (Shopcart.getInstance().isBeyondCartSku(context, colorGroupItem.getProduct_id())) {
            return;
        }
        // Recorded only after both checks pass, so a refused entry leaves getNumber at lastNumber.
        number = num;
        boolean isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        double newNum = num;
        if (isStockNumb) {
            // Inventory orders work from the line's stock number, other orders from its num.
            // Example: with lastNumber 1, a current value of 5 and an entry of 3, plus mode gives
            // 5 + (3 - 1) = 7 and subtract mode gives 5 - 2 = 3.
            double current = isInventoryOrder ? orderItem.getStockNumber() : orderItem.getNum();
            newNum = isPlus ? current + (num - lastNumber) : current - (num - lastNumber);
        }
        // OrderItemSetNumber receives this rounded value, not the raw sum.
        newNum = BigDecimalUtils.doubleScale(newNum, PrecisionHelper.getCommonPrecision(12));
        int ret = OrderUtils.OrderItemSetNumber(context, colorGroupItem, orderItem, newNum, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE),
                OrderUtils.isAutoAttributeGroup(colorGroupItem), DataManager.getInstance().isUniqueAttributeEnable(), true, false);
        // The item is saved to the cart in every case. notifyCart only decides whether views are
        // told, and a return of 1 from OrderItemSetNumber asks for the attribute-change refresh
        // instead of a plain count update.
        Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
        if (notifyCart) {
            if (ret == 1) {
                Shopcart.getInstance().insertOrReplaceAndAttributeChange(orderItem, position);
            } else {
                Shopcart.getInstance().notifyCountChanged(colorGroupItem.getProduct_id(), position);
            }
        }
    }
}
