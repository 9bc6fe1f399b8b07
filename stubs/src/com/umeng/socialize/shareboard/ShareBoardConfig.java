// Stand-in for the Umeng share SDK's share board settings; only the dismiss listener matters for the plain board.
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int SHAREBOARD_POSITION_BOTTOM = 1;

    public PopupWindow.OnDismissListener onDismissListener;

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setShareboardPostion(int position) {
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setTitleVisibility(boolean visible) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }
}
