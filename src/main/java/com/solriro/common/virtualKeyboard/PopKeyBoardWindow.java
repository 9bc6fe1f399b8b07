/*
 * Full-screen popup that hosts a MoneyView above a VirtualKeyboardView and connects the keyboard
 * to the money view's text field. Tapping the shadow area or the cancel button dismisses it;
 * confirm handling and keyboard options are left to the caller through the getters.
 */
package com.solriro.common.virtualKeyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solriro.common.R;

public class PopKeyBoardWindow extends PopupWindow {

    View view;
    MoneyView moneyView;
    VirtualKeyboardView keyboardView;
    View shadowLayout;
    private Context mContext;

    public PopKeyBoardWindow(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        view = View.inflate(mContext, R.layout.duokecommon_dialog_money_keyboard, null);
        moneyView = (MoneyView) view.findViewById(R.id.money_view);
        shadowLayout = view.findViewById(R.id.shadow_layout);
        keyboardView = (VirtualKeyboardView) view.findViewById(R.id.keyboard_view);

        // Setting a listener makes the money view clickable, so it consumes its own taps; the
        // listener does nothing else.
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        moneyView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs during construction, before a caller can reach the keyboard, so the field's
        // listeners follow the keyboard's default settings.
        keyboardView.registerEditText(moneyView.getEditText());

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives input while it is shown.
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setBackgroundDrawable(new ColorDrawable(0x90000000));

    }

    public VirtualKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public MoneyView getMoneyView() {
        return moneyView;
    }

    public void show(View parent) {
        // Shows at the bottom centre of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
