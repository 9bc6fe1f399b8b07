/*
 * Builds and immediately shows an AlertDialog where the user enters a quantity for one SKU of an
 * order item, for a whole colour group, or for a place-order control SKU. Every constructor
 * inflates the same edit layout, attaches the custom keyboard and shows info lines above the
 * field. Confirm handlers parse the text as a plain number or as an expression. The result is then
 * written to the cart through OrderUtils and Shopcart, or passed to a callback as a BigDecimal.
 * Button listeners are replaced after show(), so the dialog closes only when a handler calls
 * dismiss, and every listener shares the editText and dialog fields.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.keyboard.CalculateStringUtils;
import com.solriro.common.keyboard.v2.GMKeyboardDialog;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.NumberValidationUtils;
import com.solriro.zennelia.common.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.HashSet;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

import unnamed.ConfirmButtonListener;
import unnamed.PackageButtonListener;

/**
 * Each constructor shows the dialog before returning, so getAlertDialog, hide and show always act
 * on a dialog that is already on screen or was shown once.
 */
public class SkuNumberDialog {

    /**
     * Input field of the inflated layout; every constructor assigns it before any listener can
     * fire, and the static getEditText exposes it to the anonymous listener classes.
     */
    private EditText editText;
    /**
     * Assigned from the builder near the end of each constructor; the keyboard and Enter-key
     * lambdas read this field only when they fire, so they work only after create() has run.
     */
    private AlertDialog dialog;
    /**
     * Assigned first in every constructor, because init and getKeyText resolve strings through it.
     */
    private Context context;
    /**
     * Raw quantity stored by setNumber before scaling and before any stock offset; it is left
     * unchanged when setNumber returns early at the negative-return check.
     */
    private Double number;

    /**
     * Localised labels for the title and the info lines, filled by init.
     */
    private String packageNumStr, itemNumStr, numStr, colorStr, inventoryStr;
    /**
     * Must run after context is assigned, since getKeyText reads it.
     */
    private void init() {
        packageNumStr = getKeyText(R.string.item_packageNum);
        itemNumStr = getKeyText(R.string.item_Num);
        numStr = getKeyText(R.string.public_quantity);
        colorStr = getKeyText(R.string.public_color);
        inventoryStr = getKeyText(R.string.item_inventory);
    }

    /**
     * Called with the current position after the confirm click, when Enter is released while Ctrl
     * is held.
     */
    public interface SkuNumberDialogListener {
        void setNextSkuNum(int position);
    }

    /**
     * Per-SKU variant. isStockNumb and isStockPackage choose the relative adjustment modes in
     * setNumber, and the listeners on the confirm and package buttons receive this instance plus
     * every flag that the later quantity update needs.
     */
    public SkuNumberDialog(Context context, boolean notifyCart, int position, Product product, ColorGroupItem colorGroupItem, OrderItem orderItem, Sku sku, boolean isStockNumb,
                           boolean isStockPackage, String remark, String shotOrderNum, boolean isMatrixAdd, SkuNumberDialogListener skuNumberDialogListener) {
        this.context = context;
        init();
        // The cart's current order kind decides which stock string is shown here and, later in
        // setNumber, whether the stock number or the ordinary number is the base for adjustments.
        boolean isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        // Pack size comes from the order item when it has one, otherwise from the colour group.
        Integer num_per_pack = orderItem.getNum_per_pack() == null ? colorGroupItem.getNum_per_pack() : orderItem.getNum_per_pack();

        String inventory = isInventoryOrder ? Shopcart.getInstance().getStockString(sku, num_per_pack) : Shopcart.getInstance().getLinkStockString(orderItem, true, null, sku, num_per_pack);

        LocalSettingHelper localSettingHelper = LocalSettingHelper.INSTANCE;
        // With the hide-stock plugin on, and outside inventory orders, the exact figure is
        // replaced by a status word. A string containing a minus sign, or exactly "0", becomes out
        // of stock and anything else becomes available, e.g. "12" shows available and "-3" shows
        // out of stock.
        if (localSettingHelper.getLocalPluginSetting(Plugin.ID_HIDE_STOCK) && !isInventoryOrder) {
            inventory = inventory.contains("-") || inventory.equals("0") ? getKeyText(R.string.item_outOfStock) : getKeyText(R.string.item_availableInStore);
        }

        View view = View.inflate(context, R.layout.alert_edit_layout, null);
        editText = (EditText) view.findViewById(R.id.et);

        // Attaches the custom keyboard to the field. Its submit callback clicks the positive
        // button, so submitting from the keyboard follows the same path as tapping OK. The
        // precision value is the same one given to editTextWrapper and used for scaling later.
        new GMKeyboardDialog(PrecisionHelper.getCommonPrecision(12),
                localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"), text -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).setEditText(editText);
        // Restricts what can be typed; whether decimals are accepted depends on
        // PrecisionHelper.isDecimalPrecision.
        EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), editText, PrecisionHelper.getCommonPrecision(12),true);
        // A given existing quantity is formatted with the quantity precision strategy. A bare "0"
        // is then cleared so the field starts empty, and the text is selected so the first key
        // typed replaces it.
        if (shotOrderNum != null) {
            editText.setText(PrecisionStrategyHelper.stringToString(shotOrderNum, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), false, false));
            checkZero(editText);
            editText.selectAll();
        }

        int gray_7E = ContextCompat.getColor(context, R.color.gray7E);
        int gray_4A = ContextCompat.getColor(context, R.color.dark_gray);

        // Each line is label, colon, value and newline; SpanUtils colours it with the two greys,
        // and the value is passed separately so it can be set apart from its label.
        SpannableStringBuilder message = new SpannableStringBuilder();
        message
                .append(SpanUtils.setForeground(("\n" + itemNumStr + ": " + product.getItem_ref() + "\n"), product.getItem_ref(), gray_4A, gray_7E))
                .append(SpanUtils.setForeground((colorStr + ": " + sku.getColor_name() + "\n"), sku.getColor_name(), gray_4A, gray_7E));

        // The pack-size line appears only when DataManager allows goods units, and the stock line
        // only when the permission config allows viewing stock.
        if (DataManager.getInstance().canUserGoodUnit())
            message.append(SpanUtils.setForeground((packageNumStr + ": " + num_per_pack + "\n"), String.valueOf(num_per_pack), gray_4A, gray_7E));

        ConfigCenterManager configCenterManager = ConfigCenterManager.INSTANCE;
        if (configCenterManager.getPermission().isViewStockEnable())
            message.append(SpanUtils.setForeground((inventoryStr + ": " + inventory + "\n"), inventory, gray_4A, gray_7E));

        // OK is registered with a null listener and gets its real click listener after show().
        // Replacing the button's own listener stops AlertDialog from closing by itself, so each
        // handler decides when to dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(numStr)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(R.string.public_OK, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal, from OK, Cancel or back, clears focus and hides the soft
                        // keyboard, then runs the optional action; an exception from that action
                        // is printed and swallowed so dismissal still completes.
                        getEditText(SkuNumberDialog.this).clearFocus();
                        Util.hideKeyBoard(getEditText(SkuNumberDialog.this));
                        if (onDisMissAction != null) {
                            try {
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null);
        // The neutral package button is added only when this check passes, labelled with the pack
        // size, e.g. "x6".
        boolean enableNumByPackage = isEnableNumByPackage(product, num_per_pack);
        if (enableNumByPackage) {
            builder.setNeutralButton(String.format(context.getString(R.string.num_by_package), ("x" + num_per_pack)), null);
        }
        this.dialog = builder.create();

        // When the item-quantity keyboard setting is on, the dialog window is anchored at the top
        // of the screen.
        if (localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"))
            dialog.getWindow().setGravity(Gravity.TOP);
        // Touches outside do not cancel the dialog; back and Cancel still close it.
        dialog.setCanceledOnTouchOutside(false);
        // Shown here so that the buttons exist for the getButton calls below; AlertDialog returns
        // null for them before show().
        dialog.show();

        // Must come after show() for the same reason.
        adjustButtonSpacing();

        // Focus is requested 100 ms later on the field's handler, after show() has returned,
        // rather than inline.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEditText(SkuNumberDialog.this).requestFocus();
            }
        }, 100);

        // Hardware Enter acts on key-up only, so one press confirms once. The confirm click runs
        // first, and only then does Ctrl+Enter ask the listener to move on from this position.
        // Returning true consumes the event, so no newline reaches the field.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                if (event.isCtrlPressed()) {
                    if (null != skuNumberDialogListener)
                        skuNumberDialogListener.setNextSkuNum(position);
                }
                return true;
            }
            return false;
        });

        // Listeners are set only now because the buttons exist only after show(); each one is
        // built with this dialog instance and the flags for the quantity update.
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(new ConfirmButtonListener(this, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder));
        Button packageButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        packageButton.setOnClickListener(new PackageButtonListener(this, num_per_pack, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder, context));
    }

    /**
     * Shortcut with both stock modes off, an empty remark, no matrix add and no next-SKU listener.
     */
    public SkuNumberDialog(Context context, boolean notifyCart, int position, Product product, ColorGroupItem colorGroupItem, OrderItem orderItem, Sku sku, String shotOrderNum) {
        this(context, notifyCart, position, product, colorGroupItem, orderItem, sku, false,
                false, "", shotOrderNum, false, null);
    }

    /**
     * Same as the per-SKU constructor with both stock modes off.
     */
    public SkuNumberDialog(Context context, boolean notifyCart, int position, Product product, ColorGroupItem colorGroupItem, OrderItem orderItem, Sku sku, String remark,
                           String shotOrderNum, boolean isMatrixAdd, SkuNumberDialogListener l) {
        this(context, notifyCart, position, product, colorGroupItem, orderItem, sku, false,
                false, remark, shotOrderNum, isMatrixAdd, l);
    }

    /**
     * Optional action run with a null argument whenever the dialog is dismissed. It is read at
     * dismiss time, so setting it after construction still takes effect.
     */
    Consumer<Object> onDisMissAction;

    /**
     * Colour-group variant: the entered quantity goes to the whole group through setColorGroupNum
     * instead of to one order item, and no stock line is shown.
     */
    public SkuNumberDialog(Context context, int position, Product product, ColorGroupItem colorGroupItem, String remark, SkuNumberDialogListener skuNumberDialogListener) {
        this.context = context;
        init();
        View view = View.inflate(context, R.layout.alert_edit_layout, null);
        EditText editText = (EditText) view.findViewById(R.id.et);
        this.editText = editText;
        LocalSettingHelper localSettingHelper = LocalSettingHelper.INSTANCE;

        new GMKeyboardDialog(PrecisionHelper.getCommonPrecision(12),
                localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"), text -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).setEditText(editText);

        // When this set holds exactly one value, that value prefills the field; with several
        // values or none the field starts empty. For example {2.0} prefills 2, while {2.0, 5.0}
        // leaves the field blank.
        HashSet<Double> skuSet = colorGroupItem.getSkuNumSet();

        EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), editText, PrecisionHelper.getCommonPrecision(12), true);

        if (skuSet.size() == 1) {
            editText.setText(PrecisionStrategyHelper.stringToString(String.valueOf(skuSet.iterator().next()), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), false, false));
            checkZero(editText);
            editText.selectAll();
        }

        // Same Enter and Ctrl+Enter handling as the per-SKU dialog.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                if (event.isCtrlPressed()) {
                    if (null != skuNumberDialogListener)
                        skuNumberDialogListener.setNextSkuNum(position);
                }

                return true;
            }
            return false;
        });

        int gray_7E = ContextCompat.getColor(context, R.color.gray7E);
        int gray_4A = ContextCompat.getColor(context, R.color.dark_gray);

        // Pack size for the group, derived by OrderUtils.getPacket with no order item; it is used
        // in the message and as the divisor for the package button.
        int packageNum = OrderUtils.getPacket(null, colorGroupItem, product);

        SpannableStringBuilder message = new SpannableStringBuilder();
        message
                .append(SpanUtils.setForeground(("\n" + itemNumStr + ": " + product.getItem_ref() + "\n"), product.getItem_ref(), gray_4A, gray_7E))
                .append(SpanUtils.setForeground((colorStr + ": " + colorGroupItem.getColor_name_not_size() + "\n"), colorGroupItem.getColor_name_not_size(), gray_4A, gray_7E));

        if (DataManager.getInstance().canUserGoodUnit())
            message.append(SpanUtils.setForeground((packageNumStr + ": " + packageNum + "\n"), String.valueOf(packageNum), gray_4A, gray_7E));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(numStr)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(R.string.public_OK, null)
                .setOnDismissListener(dialog -> {
                    // Inside this lambda, this is the wrapper object, so the field is reached
                    // directly instead of through getEditText.
                    this.editText.clearFocus();
                    Util.hideKeyBoard(this.editText);
                    if (onDisMissAction != null) {
                        try {
                            onDisMissAction.accept(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null);
        boolean enableNumByPackage = isEnableNumByPackage(product, packageNum);
        if (enableNumByPackage) {
            builder.setNeutralButton(String.format(context.getString(R.string.num_by_package), ("x" + packageNum)), null);
        }

        dialog = builder.create();

        if (localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"))
            dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        adjustButtonSpacing();

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEditText(SkuNumberDialog.this).requestFocus();
            }
        }, 100);

        // The input is first rewritten by transform2calculate, then parsed: a plain number goes
        // through parseDouble, and anything else is evaluated as an expression. A failed
        // evaluation logs and returns with the dialog still open, while empty input applies
        // nothing and only dismisses.
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(v -> {
            String result = CalculateStringUtils.transform2calculate(this.editText.getText().toString());
            L.i("结果: " + result);
            if (!result.isEmpty()) {
                double num = 0;
                if (NumberValidationUtils.INSTANCE.isNumber(result)) {
                    try {
                        // If parseDouble throws although isNumber accepted the text, num stays 0
                        // and 0 is applied.
                        num = Double.parseDouble(result);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        num = CalculateStringUtils.eval(result);
                    } catch (Exception e) {
                        L.e("解析输入框数据失败: " + e.getMessage());
                        return;
                    }
                }
                setColorGroupNum(num, colorGroupItem, position);
            }
            dialog.dismiss();
        });

        // Package entry needs a whole multiple of the pack size. With packageNum 6, an input of 18
        // applies 18 / 6 = 3, while 20 leaves a remainder of 2, shows a toast and keeps the dialog
        // open for correction.
        Button packageButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        packageButton.setOnClickListener(v -> {
            String result = CalculateStringUtils.transform2calculate(this.editText.getText().toString());
            L.i("结果: " + result);
            if (!result.isEmpty()) {
                double num = 0;
                if (NumberValidationUtils.INSTANCE.isNumber(result)) {
                    try {
                        num = Double.parseDouble(result);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        num = CalculateStringUtils.eval(result);
                    } catch (Exception e) {
                        L.e("解析输入框数据失败: " + e.getMessage());
                        return;
                    }
                }
                // With packageNum 0 the double remainder is NaN, which compares unequal to 0, so
                // the toast branch runs and no division happens.
                if (num % packageNum != 0) {
                    ToastUtils.showShort(context, context.getString(R.string.num_by_package_illegal));
                } else {
                    setColorGroupNum(num / packageNum, colorGroupItem, position);
                    dialog.dismiss();
                }
            }
        });
    }

    private boolean isEnableNumByPackage(Product product, int packageNum) {
        return false;
    }

    /**
     * Static accessor through which the anonymous listener classes reach this wrapper's field.
     */
    public static EditText getEditText(SkuNumberDialog dialog) {
        return dialog.editText;
    }

    public AlertDialog getAlertDialog() {
        return dialog;
    }

    /**
     * Needs context to be set; Resources.getString throws if the id is not a string resource.
     */
    public String getKeyText(@StringRes int id) {
        return context.getResources().getString(id);
    }

    /**
     * Receives the entered quantity already scaled to the common precision, or zero if conversion
     * to BigDecimal threw.
     */
    public interface OnConfirmClickListener {
        public void confirm(BigDecimal quantity);
    }

    /**
     * Variant for a place-order control SKU. It shows the reference, pack quantity and sellable
     * quantity, offers only OK and Cancel, and hands the result to the callback without touching
     * the cart.
     */
    public SkuNumberDialog(Context context, PlaceOrderControlSku placeOrderControlSku, OnConfirmClickListener onConfirmClickListener, String shotOrderNum) {
        this.context = context;
        init();

        View view = View.inflate(this.context, R.layout.alert_edit_layout, null);
        editText = (EditText) view.findViewById(R.id.et);

        LocalSettingHelper localSettingHelper = LocalSettingHelper.INSTANCE;
        new GMKeyboardDialog(PrecisionHelper.getCommonPrecision(12),
                localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"), text -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).setEditText(editText);
        EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), editText, PrecisionHelper.getCommonPrecision(12),true);
        if (shotOrderNum != null) {
            editText.setText(PrecisionStrategyHelper.stringToString(shotOrderNum, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), false, false));
            checkZero(editText);
            editText.selectAll();
        }

        SpannableStringBuilder message = new SpannableStringBuilder();
        // The reference line joins item ref, colour and size with commas and skips empty parts;
        // ref A1 with colour Red and an empty size gives "A1,Red".
        String ref = placeOrderControlSku.getItem_ref();
        if (!TextUtils.isEmpty(placeOrderControlSku.getColor_name()))
            ref += ("," + placeOrderControlSku.getColor_name());

        if (!TextUtils.isEmpty(placeOrderControlSku.getSize_name()))
            ref += ("," + placeOrderControlSku.getSize_name());

        ref += "\n";

        message.append("\n" + ref);

        // The unit number is parsed as an int, with 1 passed as the default.
        int cartonQuantity = BigDecimalUtils.stringToInt(placeOrderControlSku.getUnit_number(), 1);
        message.append(packageNumStr + ": x" + cartonQuantity + "\n");

        //inventory
        BigDecimal canBuyQuantity = BigDecimalUtils.safeDivide(BigDecimalUtils.stringToBigdecimal(placeOrderControlSku.getSaleable_one_num()), BigDecimalUtils.stringToBigdecimal(placeOrderControlSku.getUnit_number(), BigDecimal.ONE));
        // The stock figure is sellable single units divided by the unit number (default one),
        // formatted with the quantity strategy; 120 sellable units with a unit number of 12 shows
        // 10.
        message.append(inventoryStr + ": " + PrecisionStrategyHelper.bigDecimalToString(canBuyQuantity, PrecisionAndStrategy.getQUANTITY(), true, false) + "\n");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                .setTitle(numStr)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(R.string.public_OK, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getEditText(SkuNumberDialog.this).clearFocus();
                        Util.hideKeyBoard(getEditText(SkuNumberDialog.this));
                        if (onDisMissAction != null) {
                            try {
                                onDisMissAction.accept(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null);
        // No neutral button is added in this variant, so there is no package entry path here.
        dialog = builder.create();
        if (localSettingHelper.getLocalKeySettingEnable("item_quantity_keyboard"))
            dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        adjustButtonSpacing();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEditText(SkuNumberDialog.this).requestFocus();
            }
        }, 100);

        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Unlike the other confirm handlers, this one parses the raw text without
        // transform2calculate. Empty input dismisses without calling the callback, and a failed
        // evaluation logs and keeps the dialog open.
        confirmButton.setOnClickListener(v -> {
            String result = SkuNumberDialog.this.editText.getText().toString();
            L.i("结果: " + result);
            if (!result.isEmpty()) {
                double num = 0;
                if (NumberValidationUtils.INSTANCE.isNumber(result)) {
                    try {
                        num = Double.parseDouble(result);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        num = CalculateStringUtils.eval(result);
                    } catch (Exception e) {
                        L.e("解析输入框数据失败: " + e.getMessage());
                        return;
                    }
                }
                // Rounded to the common precision before conversion, the same scaling the cart
                // paths apply.
                num = BigDecimalUtils.doubleScale(num, PrecisionHelper.getCommonPrecision(12));
                BigDecimal bigDecimal = BigDecimal.ZERO;
                try {
                    bigDecimal = BigDecimalUtils.doubleToBigDecimal(num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // With no callback the value is dropped and the dialog just closes.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.confirm(bigDecimal);
                }
            }
            dialog.dismiss();
        });
    }

    /**
     * Applies margins after show(): 16 dp left of OK, 16 dp right of Cancel, and 8 dp on both
     * sides of a visible neutral button. Each value is multiplied by the display density, so a
     * density of 2.0 gives 32 px and 16 px. Null buttons or null layout params are skipped.
     */
    private void adjustButtonSpacing() {
        if (dialog == null) return;
        
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        
        if (positiveButton != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
            if (params != null) {
                params.leftMargin = (int) (16 * context.getResources().getDisplayMetrics().density); // 16dp转换为像素
                positiveButton.setLayoutParams(params);
            }
        }
        
        if (negativeButton != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) negativeButton.getLayoutParams();
            if (params != null) {
                params.rightMargin = (int) (16 * context.getResources().getDisplayMetrics().density); // 16dp转换为像素
                negativeButton.setLayoutParams(params);
            }
        }
        
        if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) neutralButton.getLayoutParams();
            if (params != null) {
                params.leftMargin = params.rightMargin = (int) (8 * context.getResources().getDisplayMetrics().density); // 8dp转换为像素
                neutralButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Clears the field only when its text is exactly "0"; text such as "0.0" or "00" is kept.
     */
    private void checkZero(EditText editText) {
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if ("0".equals(s)) {
                editText.setText("");
            }
        }
    }

    /**
     * Returns the raw value last stored by setNumber, or null if none has been stored.
     */
    public Double getNumber() {
        return number;
    }

    /**
     * Hides the window without dismissing it, so the dismiss listener and onDisMissAction do not
     * run and show() can bring the same dialog back.
     */
    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void setOnDisMissAction(Consumer<Object> onDisMissAction) {
        this.onDisMissAction = onDisMissAction;
    }

    /**
     * Re-shows the dialog and raises the soft keyboard for the field 100 ms later; does nothing if
     * no dialog exists.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.showKeyBoard(getEditText(SkuNumberDialog.this), 0);
                }
            }, 100);
        }
    }

    /**
     * Confirm path for the per-SKU dialog: parsing is the same as in the colour-group handler,
     * then setNumber writes the value. A failed expression evaluation returns before dismiss and
     * keeps the dialog open; empty input dismisses without changes.
     */
    private void applyNumber(boolean notifyCart, int position, ColorGroupItem colorGroupItem,
                             OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder, View v) {
        String result = CalculateStringUtils.transform2calculate(editText.getText().toString());
        L.i("结果: " + result);
        if (!result.isEmpty()) {
            double num = 0;
            if (NumberValidationUtils.INSTANCE.isNumber(result)) {
                try {
                    num = Double.parseDouble(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    num = CalculateStringUtils.eval(result);
                } catch (Exception e) {
                    L.e("解析输入框数据失败: " + e.getMessage());
                    return;
                }
            }
            setNumber(num, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder);
        }
        dialog.dismiss();
    }

    /**
     * Package path: the parsed count must be a whole multiple of num_per_pack. With a pack size of
     * 12, an input of 36 passes 3 to setNumber, while 30 shows a toast and leaves the dialog open.
     */
    private void applyPackageNumber(Integer num_per_pack, boolean notifyCart, int position, ColorGroupItem colorGroupItem,
                                    OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder, Context context, View v) {
        String result = CalculateStringUtils.transform2calculate(editText.getText().toString());
        L.i("结果: " + result);
        if (!result.isEmpty()) {
            double num = 0;
            if (NumberValidationUtils.INSTANCE.isNumber(result)) {
                try {
                    num = Double.parseDouble(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    num = CalculateStringUtils.eval(result);
                } catch (Exception e) {
                    L.e("解析输入框数据失败: " + e.getMessage());
                    return;
                }
            }
            if (num % num_per_pack != 0) {
                ToastUtils.showShort(context, context.getString(R.string.num_by_package_illegal));
            } else {
                setNumber(num / num_per_pack, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder);
                dialog.dismiss();
            }
        }
    }

    /**
     * A negative quantity on a cart whose type OrderUtils.checkDocReturnOrder accepts shows a
     * refusal alert and closes the input dialog without applying anything. Otherwise the value is
     * scaled to the common precision and handed to ColorGroupItemSetNumber together with the
     * auto-attribute and unique-attribute settings.
     */
    private void setColorGroupNum(double num, ColorGroupItem colorGroupItem, int position) {
        if (num < 0 && OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().getType())) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.order_no_permission_to_return))
                    .setPositiveButton(context.getString(R.string.Public_okay), null)
                    .show();
            dialog.dismiss();
            return;
        }

        num = BigDecimalUtils.doubleScale(num, PrecisionHelper.getCommonPrecision(12));

        OrderUtils.ColorGroupItemSetNumber(context, colorGroupItem, position, num, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), OrderUtils.isAutoAttributeGroup(colorGroupItem), DataManager.getInstance().isUniqueAttributeEnable(), false, true);
    }

    /**
     * Writes a quantity to one order item, after the same negative-quantity refusal that
     * setColorGroupNum applies.
     */
    private void setNumber(double num, boolean notifyCart, int position, ColorGroupItem colorGroupItem, OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder) {
        if (num < 0 && OrderUtils.checkDocReturnOrder(Shopcart.getInstance().current().getType())) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.order_no_permission_to_return))
                    .setPositiveButton(context.getString(R.string.Public_okay), null)
                    .show();
            dialog.dismiss();
            return;
        }
        // Stored raw, before scaling or any stock offset.
        number = num;
        double newNum = BigDecimalUtils.doubleScale(num, PrecisionHelper.getCommonPrecision(12));
        // The input is applied relative to the current quantity, offset by one
        if (isStockNumb) {
            // Package mode adds input minus one to the current amount, or gives 0 when the input
            // is below 1. With a current amount of 10, input 3 gives 12 and input 0 gives 0. The
            // current amount is the stock number in inventory orders, otherwise the ordinary
            // number.
            if (isStockPackage) {
                double adjustNum = num - 1;
                newNum = adjustNum >= 0 ? (isInventoryOrder ? orderItem.getStockNumber() : orderItem.getNum()).doubleValue() + adjustNum : 0;
            } else {
                // Other stock mode subtracts input minus one, never less than zero: a current 10
                // with input 3 gives 8, and input 0 leaves 10. Neither stock-mode result is
                // rescaled.
                double originNum = isInventoryOrder ? orderItem.getStockNumber() : orderItem.getNum();
                double adjustNum = num - 1;
                newNum = originNum - ((adjustNum >= 0) ? adjustNum : 0);
            }
        }

        // If the cart reports this product as beyond its SKU limit, nothing is written, although
        // number has already been updated by this point.
        if (Shopcart.getInstance().isBeyondCartSku(context, colorGroupItem.getProduct_id())){
            return;
        }

        // A return value of 1 selects the attribute-change notification below, and any other value
        // selects a count-change notification.
        int ret = OrderUtils.OrderItemSetNumber(context, colorGroupItem, orderItem, newNum, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), OrderUtils.isAutoAttributeGroup(colorGroupItem), DataManager.getInstance().isUniqueAttributeEnable(), true, isMatrixAdd);
        // The item is saved without notice on every path that reaches here; a notification follows
        // only when notifyCart is set.
        Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);

        if (notifyCart) {
            if (ret == 1) {
                Shopcart.getInstance().insertOrReplaceAndAttributeChange(orderItem, position);
            } else {
                Shopcart.getInstance().notifyCountChanged(colorGroupItem.getProduct_id(), position);
            }
        }
    }

    /**
     * Static bridge that lets code outside the class run the private confirm path on the given
     * dialog instance.
     */
    public static void confirmNumber(SkuNumberDialog parent, boolean notifyCart, int position, ColorGroupItem colorGroupItem,
                                     OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder, View v) {
        parent.applyNumber(notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder, v);
    }

    /**
     * Static bridge to the private package-count path of the given dialog instance, with the pack
     * size used as the divisor.
     */
    public static void confirmPackageNumber(SkuNumberDialog parent, Integer num_per_pack, boolean notifyCart,
                                            int position, ColorGroupItem colorGroupItem, OrderItem orderItem, boolean isStockNumb, boolean isStockPackage, boolean isMatrixAdd, boolean isInventoryOrder, Context context, View v) {
        parent.applyPackageNumber(num_per_pack, notifyCart, position, colorGroupItem, orderItem, isStockNumb, isStockPackage, isMatrixAdd, isInventoryOrder, context, v);
    }
}
