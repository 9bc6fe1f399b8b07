/*
 * Shows a centered confirmation dialog with a cancel and a confirm button. Cancel only dismisses
 * the dialog, while confirm runs the listener given to the constructor, so the caller decides what
 * confirming does and whether the dialog closes. The views are bound in onCreate, so both click
 * handlers are attached only when the dialog is first created.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennelia.camera.util.Utils;

import net.selderix.mcxd.R;

public class AppLockDialog extends Dialog {
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;

    private View.OnClickListener mListener;

    public AppLockDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.SpecialDialogStyle);
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_lock);
        getWindow().setGravity(Gravity.CENTER);

        int screenW = Utils.getScreenW(getContext());
        int margin = Utils.dip2px(getContext(), 80.0F);
        // The width is the screen width minus 80dp converted to pixels, which leaves about 40dp on
        // each side of the centered window; the height wraps the content.
        getWindow().setLayout(screenW - margin, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; before it, cancel and confirm are still null.
        ButterKnife.bind(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirm.setOnClickListener(mListener);
    }
}
