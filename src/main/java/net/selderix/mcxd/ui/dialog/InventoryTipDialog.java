/*
 * Shows a fixed layout whose two buttons both close the dialog. Only the forget button also writes
 * the tip flag to MMKVHelper before closing, so the setting is saved even though the dialog goes
 * away at once.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.sp.MMKVHelper;

/**
 * Tip shown when a stock-take order is started: "I know" closes it, "don't remind me" also turns
 * the tip off for good (MMKVHelper.setInventoryTip(false)).
 */
public class InventoryTipDialog extends Dialog {

    @BindView(R.id.inventory_tip_forget)
    Button forgetButton;
    @BindView(R.id.inventory_tip_iknow)
    Button iKnowButton;
    @BindView(R.id.inventory_tip_image)
    FrescoImageView frescoImageView;

    public InventoryTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inventory_tip);
        // Binding must follow setContentView, because the bound buttons are looked up in that
        // layout and are null before it.
        ButterKnife.bind(this);
        iKnowButton.setOnClickListener(v -> dismiss());
        forgetButton.setOnClickListener(v -> {
            MMKVHelper.INSTANCE.setInventoryTip(false);
            dismiss();
        });
    }
}
