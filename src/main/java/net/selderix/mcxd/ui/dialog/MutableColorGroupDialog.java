/*
 * Shows a paged dialog with one page per colour group item. The user steps between pages with
 * previous and next buttons and changes quantities with the minus and plus keys. A caller first
 * builds the pages with load, which makes ColorGroupDetailLayout pages, or loadStock, which makes
 * ColorGroupStockLayout pages. Both set viewList and currentSize, and the caller then opens the
 * dialog with show or showStock. Each page move changes currentPosition, asks the target page to
 * load its content after a short delay, then turns the pager and updates which buttons are
 * enabled.
 */
package net.selderix.mcxd.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solriro.zennelia.common.utils.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.listener.SkuListListener;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BasePagerAdapter;
import net.selderix.mcxd.ui.widget.KeyBoardListenerDialog;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.shopcart.ColorGroupDetailLayout;
import net.selderix.mcxd.ui.widget.shopcart.ColorGroupStockLayout;

public class MutableColorGroupDialog extends KeyBoardListenerDialog {
    /**
     * Pages of the pager, rebuilt by each load or loadStock call. It stays null until one of them
     * runs with a non-empty list.
     */
    private List<View> viewList;

    private Context mContext;
    private NoScrollViewPager viewPager;
    private TextView upColor;
    private TextView nextColor;
    /**
     * Index of the page being shown, moved by the two buttons and by show and showStock.
     */
    private int currentPosition;
    /**
     * Item count from the last load or loadStock call; it bounds currentPosition.
     */
    private int currentSize;
    /**
     * Handed to stock pages when they load; only showStock sets it.
     */
    private long warehouseId;

    public MutableColorGroupDialog(@NonNull Context context) {
        this(context, R.style.PromptDialog);
    }

    public MutableColorGroupDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mutable_color_group, null);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        upColor = (TextView) view.findViewById(R.id.up_color);
        nextColor = (TextView) view.findViewById(R.id.next_color);
        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is the screen width less a 20dp margin converted by DensityUtil, with a fully
        // transparent background so only the inflated layout draws.
        wl.width = DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 20);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // throttleFirst drops further taps within 500 ms of the first one, so a quick double tap
        // moves only one page.
        RxView.clicks(upColor)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    currentPosition--;
                    loadNextView();
                });

        RxView.clicks(nextColor)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    currentPosition++;
                    loadNextView();
                });

    }

    /**
     * Loads the content of one page 30 ms later on the pager's queue. A position out of range
     * falls back to page 0, so position 5 with 3 pages loads page 0. With no pages it returns at
     * once.
     */
    private void loadChildView(int position) {
        if (currentSize < 1)
            return;
        final int finalPosition = position >= currentSize || position < 0 ? 0 : position;
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = viewList.get(finalPosition);
                // Detail pages load without arguments, while stock pages get warehouseId, which
                // showStock must have set beforehand.
                if (view instanceof ColorGroupDetailLayout) {
                    ((ColorGroupDetailLayout) view).load();
                } else if (view instanceof ColorGroupStockLayout) {
                    ((ColorGroupStockLayout) view).load(warehouseId);
                }
            }
        }, 30);
    }

    /**
     * The 30 ms content load is queued before the 150 ms page switch, so the page has its data by
     * the time the pager turns to it.
     */
    private void loadNextView() {
        loadChildView(currentPosition);
        upColor.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentItem();
            }
        }, 150);
    }

    private void numDecrease() {
        // Only detail pages react to the minus key; stock pages ignore it.
        View view = viewList.get(currentPosition);
        if (view instanceof ColorGroupDetailLayout)
            ((ColorGroupDetailLayout) view).numDecrease();
    }

    private void numIncrease() {
        View view = viewList.get(currentPosition);
        if (view instanceof ColorGroupDetailLayout)
            ((ColorGroupDetailLayout) view).numIncrease();
    }

    private void setCurrentItem() {
        // A position past the last page leaves both the pager and the buttons unchanged.
        if (currentPosition >= currentSize)
            return;
        viewPager.setCurrentItem(currentPosition);
        checkColorEnable();
    }

    public void checkColorEnable() {
        // Previous is disabled on the first page and next on the last, so with a single page both
        // are disabled.
        upColor.setEnabled(currentPosition != 0);
        nextColor.setEnabled(currentPosition != currentSize - 1);
    }

    public void load(boolean canRepeatSb, List<Integer> supportPackages, Product product,
                     List<ColorGroupItem> colorsList, SkuListListener listener) {
        // currentSize is updated before the early return, so an empty list sets it to 0 and later
        // page loads do nothing. colorsList itself must not be null.
        currentSize = colorsList.size();
        if (product == null || currentSize < 1)
            return;
        viewList = new ArrayList<>();
        for (int i = 0; i < colorsList.size(); i++) {
            ColorGroupItem colorItem = colorsList.get(i);
            // Each page's closeHost dismisses this dialog, so a page can close the whole dialog.
            ColorGroupDetailLayout layout = new ColorGroupDetailLayout(mContext) {
                @Override
                public void closeHost() {
                    MutableColorGroupDialog.this.dismiss();
                }
            };
            layout.setData(product, colorItem, listener, false, canRepeatSb, supportPackages);
            viewList.add(layout);
        }
        // A new adapter replaces any pages from an earlier load or loadStock call.
        viewPager.setAdapter(new BasePagerAdapter(viewList));
    }

    /**
     * Works like load but builds stock pages, each holding its colour item and the warehouseId
     * given here.
     */
    public void loadStock(List<ColorGroupItem> colorsList, BigDecimal warehouseId) {
        currentSize = colorsList.size();
        if (currentSize < 1)
            return;
        viewList = new ArrayList<>();
        for (int i = 0; i < colorsList.size(); i++) {
            ColorGroupItem colorItem = colorsList.get(i);
            ColorGroupStockLayout layout = new ColorGroupStockLayout(mContext);
            layout.setStockData(colorItem, warehouseId);
            viewList.add(layout);
        }
        viewPager.setAdapter(new BasePagerAdapter(viewList));
    }

    @Override
    public void onSingleKeyClicked(int keyCode, KeyEvent event) {
        super.onSingleKeyClicked(keyCode, event);
        // Minus on the main row or the keypad decreases, and plus on the keypad or equals on the
        // main row increases. The parent handler runs first.
        switch (keyCode) {
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
            case KeyEvent.KEYCODE_MINUS:
                numDecrease();
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
            case KeyEvent.KEYCODE_EQUALS:
                numIncrease();
                break;

        }
    }

    /**
     * load or loadStock must have run first. Only a detail page takes focus.
     */
    public void requestFirstFocus() {
        View firstView = viewList.get(0);
        if (firstView instanceof ColorGroupDetailLayout)
            ((ColorGroupDetailLayout) firstView).firstItemRequestFocus();
    }

    public void show(int position) {
        // A position at or past currentSize resets to 0. The pager is set before show(), so the
        // dialog opens on that page, and the page then loads its content.
        currentPosition = position >= currentSize ? 0 : position;
        setCurrentItem();
        show();
        loadChildView(position);
    }

    public void showStock(int position, Long warehouseId) {
        // The Long is unboxed into a long field, so it must not be null. It is stored before the
        // page loads, which happens 30 ms later.
        this.warehouseId = warehouseId;
        currentPosition = position >= currentSize ? 0 : position;
        setCurrentItem();
        show();
        loadChildView(position);
    }
}
