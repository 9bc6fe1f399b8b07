/*
 * Adds grid spacing to RecyclerView items: each item gets `space` pixels on its left and bottom.
 * The first item of each row, found from its layout position modulo itemNum, gets no left gap.
 */
package net.selderix.mcxd.ui.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solriro.zennelia.common.utils.DensityUtil;

import net.selderix.mcxd.App;

/**
 * recyclerView间距
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Defaults to 5dp converted to pixels with the App context. The two-argument constructor
     * replaces it with a raw pixel value.
     */
    private int space = DensityUtil.dip2px(App.getContext(), 5);
    private int itemNum;

    public SpaceItemDecoration(int itemNum) {
        this.itemNum = itemNum;
    }

    public SpaceItemDecoration(int space, int itemNum) {
        this.space = space;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;

        // 每行第一个不留左间距
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
            // With itemNum 3, positions 0, 3 and 6 lose the left gap, and 4 % 3 = 1 keeps it. An
            // itemNum of 0 throws ArithmeticException here.
            outRect.left = 0;
        }
    }
}
