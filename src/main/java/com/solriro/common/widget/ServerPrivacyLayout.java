/*
 * Lays out two link TextViews side by side and centred. A tap on either one is forwarded to the
 * listener, passing the link's own text as the page title and null as the URL. Subclasses change
 * only the text size, by overriding textSize().
 */
package com.solriro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "User Agreement" and "Privacy Policy" links of the login page; a tap tells the listener
 * which page to open.
 */
public class ServerPrivacyLayout extends LinearLayout {

    private OnServerPrivacyLayoutClickListener listener;

    public ServerPrivacyLayout(Context context) {
        // Chains to the two-argument constructor, so both constructors build the same links.
        this(context, null);
    }

    public ServerPrivacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TextView server = link("User Agreement");
        TextView privacy = link("Privacy Policy");
        // The listener is read at tap time, so it may be set after construction; taps before it is
        // set do nothing.
        server.setOnClickListener(v -> {
            if (listener != null) {
                listener.onServerClick(server.getText().toString(), null);
            }
        });
        privacy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrivacyClick(privacy.getText().toString(), null);
            }
        });
    }

    private TextView link(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
        // textSize() is called from the constructor through link(), so an override runs before the
        // subclass's own fields are set and should return a constant, as MiniServerPrivacyLayout
        // does. The value is in sp.
        view.setTextSize(textSize());
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // Each link is added as soon as it is made, so the link created first appears first.
        addView(view);
        return view;
    }

    protected float textSize() {
        return 14;
    }

    public void setOnServerPrivacyLayoutClickListener(OnServerPrivacyLayoutClickListener listener) {
        this.listener = listener;
    }
}
