/*
 * Builds an amount field and three channel buttons in code, and shows or hides each one from the
 * cash config read once at construction. Each button click is passed to whichever listener was set
 * through the chained setters, so listeners may be set after construction, but a click before that
 * does nothing. The scan button reports to the config's statistics listener before calling its own
 * listener. getMoney parses the trimmed field text for callers that need a number.
 */
package com.solriro.zennelia.pay.moudle.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayManager;

/**
 * The aggregate payment dialog: the amount to collect, and how: Alipay or WeChat (the customer
 * scans a QR code) or scanning the customer's payment code. The channels follow the cash config's
 * pay type (1 WeChat, 2 Alipay, 3 both) and scan switch; the amount is editable when the config
 * allows it.
 */
public class PayDialog extends Dialog {

    public interface OnAlipayListener {
        void onAlipay();
    }

    public interface OnWechatListener {
        void onWechat();
    }

    public interface OnScanListener {
        void onScan();
    }

    private final EditText amount;
    private OnAlipayListener alipayListener;
    private OnWechatListener wechatListener;
    private OnScanListener scanListener;

    public PayDialog(Activity activity) {
        super(activity);
        PayCashConfig config = PayManager.getInstance().getPayCashConfig();
        // With no config, pay type 3 is used, so both QR channels show; type 1 hides the Alipay
        // button, type 2 hides WeChat, and any other value shows both.
        int payType = config == null ? 3 : config.getPayType();
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        amount = new EditText(activity);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setGravity(Gravity.CENTER);
        amount.setTextSize(24);
        // Without a config the amount stays editable.
        amount.setEnabled(config == null || config.isEnableEdit());
        root.addView(amount);
        Button alipay = channel(activity, root, "Alipay", Color.rgb(0x16, 0x77, 0xff));
        // The listener field is read at click time rather than captured here, so a later
        // setAlipayListener still takes effect.
        alipay.setOnClickListener(v -> {
            if (alipayListener != null) alipayListener.onAlipay();
        });
        alipay.setVisibility(payType == 1 ? View.GONE : View.VISIBLE);
        Button wechat = channel(activity, root, "WeChat Pay", Color.rgb(0x07, 0xc1, 0x60));
        wechat.setOnClickListener(v -> {
            if (wechatListener != null) wechatListener.onWechat();
        });
        wechat.setVisibility(payType == 2 ? View.GONE : View.VISIBLE);
        Button scan = channel(activity, root, "Scan payment code", Color.DKGRAY);
        scan.setOnClickListener(v -> {
            // The statistics call runs even when no scan listener is set.
            if (config != null && config.getStatisticsListener() != null) config.getStatisticsListener().scan();
            if (scanListener != null) scanListener.onScan();
        });
        // The scan button shows when there is no config or when the config enables scanning.
        scan.setVisibility(config == null || config.isEnableScan() ? View.VISIBLE : View.GONE);
        setContentView(root);
    }

    /**
     * Adds the button to root at full width with an 8 dp top margin and returns it so the caller
     * can attach its click handler and visibility; buttons appear in the order they are added.
     */
    private static Button channel(Activity activity, LinearLayout root, String text, int color) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        root.addView(button, params);
        return button;
    }

    public PayDialog setAmount(String text) {
        amount.setText(text);
        // Puts the cursor after the last character so further typing appends.
        amount.setSelection(amount.getText().length());
        return this;
    }

    /** The amount as typed. */
    public String getAmount() {
        return amount.getText().toString().trim();
    }

    /** The amount as a number; 0 when it is empty or not a number. */
    public Double getMoney() {
        try {
            // Text such as "12.5" gives 12.5; empty text throws NumberFormatException and so
            // yields 0.
            return Double.valueOf(getAmount());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public PayDialog setAlipayListener(OnAlipayListener listener) {
        this.alipayListener = listener;
        return this;
    }

    public PayDialog setWechatListener(OnWechatListener listener) {
        this.wechatListener = listener;
        return this;
    }

    public PayDialog setScanListener(OnScanListener listener) {
        this.scanListener = listener;
        return this;
    }
}
